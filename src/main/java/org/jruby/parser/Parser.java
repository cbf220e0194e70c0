/*
 * Parses a Ruby program from one source string into org.jruby.ast nodes, pulling tokens from a
 * Lexer through a one-token lookahead buffer. Control runs from parseProgram through compstmt,
 * stmt, exprStatement, expr, parseArg, parseRange, parseBinary and parseUnary down to primary and
 * postfix, each level calling the next tighter one. The lexer calls back into the parser for code
 * and variables inside strings. In turn the parser sets the lexer's state before reading method
 * names after def, alias and undef. Nested constructs change context held in fields (local scope,
 * noDo, jump level, def and rescue flags), and each construct saves and restores that context in a
 * finally block, so a thrown error leaves none of it changed.
 */
package org.jruby.parser;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jruby.Ruby;
import org.jruby.ast.*;
import org.jruby.lexer.Lexer;
import org.jruby.lexer.SyntaxException;
import org.jruby.lexer.Token;
import org.jruby.runtime.Block;
import org.jruby.runtime.DynamicScope;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.builtin.IRubyObject;

import static org.jruby.lexer.Token.*;

/**
 * Turns Ruby source into a syntax tree: a hand-written recursive-descent parser over the Lexer,
 * with Ruby 1.8's operator precedence, command calls without parentheses, do-blocks binding to
 * the outermost command, multiple assignment and the statement modifiers. It tracks which names
 * are local variables (a bare name that is not one is a method call) and how many block scopes
 * out each one lives.
 */
public class Parser implements Lexer.Callback {
    /**
     * Parses source (one char per byte) from file, starting at line; scope tells which names are
     * already locals (for eval). Raises SyntaxError naming file and line.
     */
    public static Node parse(Ruby runtime, String source, String file, int line, DynamicScope scope) {
        // A fresh parser is made for each call because all parse state lives in its fields; its
        // lexer is still needed afterwards to map the error offset to a line.
        Parser parser = new Parser(source, file, line, scope);
        try {
            return parser.parseProgram();
        } catch (SyntaxException e) {
            throw runtime.newSyntaxError(file + ":" + parser.lexer.lineOf(e.getPosition()) + ": " + e.getMessage());
        }
    }

    /** The local variables of one scope: a method, class or top-level body, or a block (which sees its parent's). */
    private static final class LocalScope {
        /**
         * The enclosing scope; lookups walk into it only while the scope they leave is a block.
         */
        final LocalScope parent;
        /**
         * True for blocks and for every inner level of an eval scope chain; depthOf stops climbing
         * at the first scope where this is false.
         */
        final boolean block;
        /**
         * Non-null only for scopes built by of() from the DynamicScope an eval runs in; names
         * declared while parsing go into names instead.
         */
        final DynamicScope dynamic;
        final Set<String> names = new HashSet<String>();

        LocalScope(LocalScope parent, boolean block, DynamicScope dynamic) {
            this.parent = parent;
            this.block = block;
            this.dynamic = dynamic;
        }

        boolean has(String name) {
            if (names.contains(name)) return true;
            // Beyond the names declared while parsing, an eval level reports a name only when its
            // DynamicScope defines it and the parent DynamicScope does not. A name the parent also
            // reports is therefore found one level further out, and gets the matching depth.
            if (dynamic == null || !dynamic.isDefined(name)) return false;
            return dynamic.getParent() == null || !dynamic.getParent().isDefined(name);
        }

        static LocalScope of(DynamicScope scope) {
            // Without an eval scope there is a single empty top-level scope that is not a block.
            if (scope == null) return new LocalScope(null, false, null);
            // Builds the chain from the outermost level in. Every level that has a parent is
            // marked as a block so lookups reach the outer levels; only the outermost is not.
            LocalScope parent = scope.getParent() == null ? null : of(scope.getParent());
            return new LocalScope(parent, parent != null, scope);
        }
    }

    /** Several arguments written as `m (a, b)`: kept until the argument list takes them apart. */
    private static final class ParenArgs extends Node {
        /**
         * The items from inside the parentheses; argList copies them one by one into the call's
         * argument list.
         */
        final List<Node> args;

        ParenArgs(String file, int line, List<Node> args) {
            super(file, line);
            this.args = args;
        }

        /**
         * argList always takes a ParenArgs apart, so reaching interpretation means one ended up
         * outside a call.
         */
        public IRubyObject interpret(Ruby runtime, ThreadContext context, IRubyObject self, Block aBlock) {
            throw new IllegalStateException("argument list outside a call");
        }
    }

    /**
     * CTX_LOOP applies inside a while or until body, CTX_BLOCK inside a block or for body, and
     * CTX_NONE elsewhere. A break is told whether the level is CTX_LOOP; next and redo are told
     * whether it is anything but CTX_NONE.
     */
    private static final int CTX_NONE = 0, CTX_LOOP = 1, CTX_BLOCK = 2;

    /** Where break, next and redo written at one level go (a CTX_), and those written there so far. */
    private static final class JumpLevel {
        final int context;
        /**
         * Kept in order, so claimJumps can mark the ones written after a given index.
         */
        final List<LoopJump> jumps = new ArrayList<LoopJump>();

        JumpLevel(int context) {
            this.context = context;
        }
    }

    private final String file;
    private final int firstLine;
    private final Lexer lexer;
    /**
     * The token read from the lexer but not yet consumed, or null. Code that changes the lexer's
     * state must do so while this is null, since a buffered token was lexed under the old state.
     */
    private Token la;
    private LocalScope scope;
    /**
     * When set, a do does not open a block for the call being parsed. It is left for an outer
     * command call or loop, as in foo bar do ... end, where the block goes to foo.
     */
    private boolean noDo;
    /**
     * The level of the innermost loop, block or body; it is replaced on entry to each and put back
     * on exit.
     */
    private JumpLevel jumpLevel = new JumpLevel(CTX_NONE);
    /**
     * True inside a def body but not inside a class body nested in it. It forbids BEGIN, class and
     * module definitions, and constant assignment.
     */
    private boolean inDef;
    /**
     * Passed to each RetryNode. It is true only while a rescue handler is being parsed, and is
     * reset inside blocks, defs and class bodies.
     */
    private boolean inRescue;
    /**
     * Parameters of the enclosing def, given to a bare super so it can pass the same arguments;
     * null at top level and in class bodies.
     */
    private ArgsNode defArgs;
    /**
     * Number of blocks entered since the enclosing def: zero at the def and one more for each
     * nested block. It is also handed to a bare super.
     */
    private int defBlockDepth;
    /**
     * The last plain x = value built by maybeAssign; exprStatement compares it with the parsed
     * statement to read a = 1, 2 as a = [1, 2].
     */
    private Node lastSimpleAssign;
    /**
     * Bodies of BEGIN { } blocks in source order; parseProgram puts them ahead of the program.
     */
    private final List<Node> beginBlocks = new ArrayList<Node>();

    private Parser(String source, String file, int line, DynamicScope dynamicScope) {
        this.file = file;
        this.firstLine = line;
        this.scope = LocalScope.of(dynamicScope);
        // The lexer gets this parser as its callback, so string interpolation can parse code
        // through it.
        this.lexer = new Lexer(source, line, this);
    }

    // ---- tokens

    private Token peek() {
        // The lexer is asked only when nothing is buffered, so repeated peeks return the same
        // token.
        if (la == null) la = lexer.next();
        return la;
    }

    private Token next() {
        Token t = peek();
        // Clearing the buffer makes the next peek lex a new token.
        la = null;
        return t;
    }

    private boolean at(int type) { return peek().type == type; }

    private boolean accept(int type) {
        if (at(type)) {
            next();
            return true;
        }
        return false;
    }

    private Token expect(int type) {
        // The error names the token found, not the one expected.
        if (!at(type)) throw unexpected(peek());
        return next();
    }

    private int line(Token t) { return lexer.lineOf(t.pos); }

    private SyntaxException unexpected(Token t) {
        int position = t.pos;
        // At end of input the error points one character back, so it lands on the last character
        // of the source rather than past it; max keeps an empty source at offset 0.
        if (t.type == EOF) {
            position = Math.max(0, t.pos - 1);
        }
        return new SyntaxException("syntax error, unexpected " + t.describe(), position);
    }

    /**
     * Unlike unexpected, this keeps the token's own offset even at end of input.
     */
    private SyntaxException error(String message, Token t) {
        return new SyntaxException(message, t.pos);
    }

    /**
     * Skips newlines only; used where a line break may continue an expression, such as after a
     * binary operator or inside brackets.
     */
    private void skipNewlines() {
        while (at(NL)) next();
    }

    /**
     * Skips newlines and semicolons, the separators between statements.
     */
    private void skipTerms() {
        while (at(NL) || at(SEMI)) next();
    }

    // ---- locals

    public boolean isLocal(String name) {
        // True when the name is a local visible from the current scope, through any number of
        // blocks but not past a def, class or module body.
        return depthOf(name) >= 0;
    }

    /**
     * Returns how many block scopes out the name lives, or -1. In a block inside a def that
     * assigned x, the block scope lacks x and is a block, so depth becomes 1; the def scope has x,
     * so the result is 1. A name set only outside the def gives -1, because the def scope is not a
     * block and the walk stops there.
     */
    private int depthOf(String name) {
        int depth = 0;
        for (LocalScope s = scope; s != null; s = s.parent) {
            if (s.has(name)) return depth;
            if (!s.block) break;
            depth++;
        }
        return -1;
    }

    /**
     * Expects a depth returned by depthOf, which always stays within the chain.
     */
    private LocalScope scopeAt(int depth) {
        LocalScope s = scope;
        for (int i = 0; i < depth; i++) s = s.parent;
        return s;
    }

    private Node localVar(int line, String name, int depth) {
        // The node also records whether the owning scope is a block.
        return new LocalVarNode(file, line, name, depth, scopeAt(depth).block);
    }

    private LocalAsgnNode localAsgn(int line, String name, Node value) {
        int depth = depthOf(name);
        // A name not yet visible is declared in the innermost scope at depth 0. A visible name
        // keeps its depth, so assigning x inside a block where the enclosing method already set x
        // writes the method's x.
        if (depth < 0) {
            scope.names.add(name);
            depth = 0;
        }
        return new LocalAsgnNode(file, line, name, depth, value);
    }

    // ---- lexer callbacks

    public Node parseInterpolation() {
        // The lexer calls this at #{ inside a string. It saves the lookahead and all the state the
        // statements could change, then parses them as if at the start of a statement. The finally
        // restores everything, so lexing of the string resumes exactly where it stopped.
        Token saveLa = la;
        la = null;
        Lexer.State state = lexer.getState();
        boolean commandStart = lexer.isCommandStart();
        boolean saveNoDo = noDo;
        Node saveAssign = lastSimpleAssign;
        lexer.setState(Lexer.State.BEG);
        lexer.setCommandStart(true);
        noDo = false;
        try {
            Node body = compstmt();
            // Only } may follow the code; any other token, including end of input, is an error.
            if (!at(RBRACE)) throw unexpected(peek());
            // The peeked } is dropped here instead of staying buffered; the finally then brings
            // back the token that was buffered before the string.
            la = null;
            return body;
        } finally {
            la = saveLa;
            lexer.setState(state);
            lexer.setCommandStart(commandStart);
            noDo = saveNoDo;
            lastSimpleAssign = saveAssign;
        }
    }

    public Node variableNode(String name, int pos) {
        int line = lexer.lineOf(pos);
        // @@ is tested before @, since every class variable name also starts with @.
        if (name.startsWith("@@")) return new ClassVarNode(file, line, name);
        if (name.startsWith("@")) return new InstVarNode(file, line, name);
        return globalNode(line, name);
    }

    private Node globalNode(int line, String name) {
        // Global names start with $, so the character after it decides the kind; this needs a name
        // of at least two characters.
        char c = name.charAt(1);
        // $&, $`, $' and $+ are back references.
        if (name.length() == 2 && (c == '&' || c == '`' || c == '\'' || c == '+')) return new BackRefNode(file, line, c);
        // A digit after $ gives a numbered reference; for example, $12 becomes NthRefNode(12).
        if (c >= '1' && c <= '9') return new NthRefNode(file, line, Integer.parseInt(name.substring(1)));
        return new GlobalVarNode(file, line, name);
    }

    // ---- program and statements

    private Node parseProgram() {
        Node body = compstmt();
        // The statements must reach end of input; a leftover token, such as an unmatched end, is
        // an error.
        if (!at(EOF)) throw unexpected(peek());
        // BEGIN bodies come first in the order written, then the main body: BEGIN { a }; b yields
        // a block of a followed by b.
        if (!beginBlocks.isEmpty()) {
            List<Node> all = new ArrayList<Node>(beginBlocks);
            if (body != null) all.add(body);
            return new BlockNode(file, firstLine, all);
        }
        // An empty program still yields a node.
        return body == null ? new NilNode(file, firstLine) : body;
    }

    /**
     * Tokens that close an enclosing construct. compstmt stops before them without consuming them,
     * so the caller can expect its own closer.
     */
    private static boolean isStmtEnd(int type) {
        switch (type) {
            case EOF: case kEND: case RBRACE: case RPAREN: case kELSE: case kELSIF: case kWHEN: case kRESCUE:
            case kENSURE:
                return true;
            default:
                return false;
        }
    }

    private Node compstmt() {
        // Returns null for no statements, the statement itself for one, and otherwise a BlockNode
        // placed at the first statement's line.
        List<Node> statements = new ArrayList<Node>();
        skipTerms();
        while (!isStmtEnd(peek().type)) {
            Node statement = stmt();
            // BEGIN blocks yield null and are left out.
            if (statement != null) statements.add(statement);
            // Each statement must be followed by a separator or a closing token, so 1 2 fails with
            // unexpected tINTEGER.
            if (!at(NL) && !at(SEMI)) {
                if (isStmtEnd(peek().type)) break;
                throw unexpected(peek());
            }
            skipTerms();
        }
        if (statements.isEmpty()) return null;
        if (statements.size() == 1) return statements.get(0);
        return new BlockNode(file, statements.get(0).getLine(), statements);
    }

    /** The last (a, b) group paren() returned before its `= values`, and the token after it. */
    private MultipleAsgnNode openMlhs;
    /**
     * openMlhs is cleared once mlhsList takes the group as its first target, or once stmt has
     * checked it.
     */
    private Token openMlhsNext;

    private Node stmt() {
        Token t = peek();
        int line = line(t);
        // The number of jumps recorded before this statement, so a while or until modifier claims
        // only those written inside it.
        int jumps = jumpLevel.jumps.size();
        Node node;
        switch (t.type) {
            case kALIAS: node = parseAlias(); break;
            case kUNDEF: node = parseUndef(); break;
            case klBEGIN: {
                // BEGIN is refused inside a def. Its body is parsed in the current scope and
                // stored for the start of the program, so nothing is returned at this spot.
                if (inDef) throw error("BEGIN in method", t);
                next();
                // The body may open with either brace kind the lexer produces.
                if (!accept(LBRACE_BLOCK)) expect(LBRACE);
                Node body = compstmt();
                expect(RBRACE);
                if (body != null) beginBlocks.add(body);
                return null;
            }
            case klEND: {
                next();
                Token open = peek();
                if (open.type != LBRACE_BLOCK && open.type != LBRACE) throw unexpected(open);
                next();
                // The body of END is parsed like a block, with its own block scope.
                node = new PostExeNode(file, line, blockBody(RBRACE, open));
                break;
            }
            default:
                node = exprStatement();
        }
        // Modifiers apply left to right, each wrapping what came before: a if b while c means
        // while c, if b then a.
        while (true) {
            Token m = peek();
            switch (m.type) {
                case kIF_MOD: next(); node = new IfNode(file, line, cond(expr()), node, null); continue;
                case kUNLESS_MOD: next(); node = new IfNode(file, line, cond(expr()), null, node); continue;
                // The last flag is true only when the body is a begin ... end block, the form Ruby
                // runs once before the first test, as in begin x end while c.
                case kWHILE_MOD: next(); claimJumps(jumps); node = new WhileNode(file, line, cond(expr()), node, true, node instanceof BeginNode); continue;
                case kUNTIL_MOD: next(); claimJumps(jumps); node = new WhileNode(file, line, cond(expr()), node, false, node instanceof BeginNode); continue;
                // The rescue value is a full expression.
                case kRESCUE_MOD: next(); node = rescued(line, node, expr()); continue;
                default:
                    break;
            }
            break;
        }
        // A (a, b) group that paren() handed out, and that did not become this statement, must
        // have been given a value. If it was not, the error points at the token that followed its
        // closing paren.
        if (openMlhs != null && openMlhs != node) {
            // (a, b) is only a target: a statement must assign to it (or a group around it does)
            if (openMlhs.getValueNode() == null) throw unexpected(openMlhsNext);
            openMlhs = null;
        }
        // Every statement is wrapped with the line where it began.
        return new NewlineNode(file, line, node);
    }

    /**
     * Strips NewlineNode wrappers, which may nest.
     */
    private static Node unwrap(Node node) {
        while (node instanceof NewlineNode) node = ((NewlineNode) node).getStatement();
        return node;
    }

    private Node exprStatement() {
        Token t = peek();
        // A statement that opens with * is a multiple assignment, such as *a = list.
        if (t.type == SPLAT) return multipleAssignment(t, null);
        // Reset so that only an assignment made while parsing this statement can match below.
        lastSimpleAssign = null;
        Node node = expr();
        if (at(COMMA)) {
            if (node instanceof MultipleAsgnNode && ((MultipleAsgnNode) node).getValueNode() == null) {
                return multipleAssignment(t, (AssignableNode) node);
            }
            // The statement was a plain assignment whose value a comma continues. a = 1, 2 parses
            // as a = 1, then each further value is collected, giving a = [1, 2].
            if (node == lastSimpleAssign && node instanceof AssignableNode) {
                AssignableNode assign = (AssignableNode) node;
                List<Node> values = new ArrayList<Node>();
                values.add(assign.getValueNode());
                while (accept(COMMA)) values.add(argOrSplat());
                assign.setValueNode(new ArrayNode(file, line(t), values));
                return assign;
            }
            // For a, b = ..., the first name came back as a call or a variable and is turned into
            // a target.
            if (isAssignable(node)) return multipleAssignment(t, toAssignable(node, t));
        }
        // A bare (a, b) group must either be assigned to or close an enclosing parenthesis that is
        // itself a target.
        if (node instanceof MultipleAsgnNode && ((MultipleAsgnNode) node).getValueNode() == null) {
            if (at(ASSIGN)) return multipleAssignment(t, (AssignableNode) node);
            if (!at(RPAREN)) throw unexpected(peek());
        }
        return node;
    }

    private Node argOrSplat() {
        Token t = peek();
        if (t.type == SPLAT) {
            next();
            return new SplatNode(file, line(t), parseArg());
        }
        return parseArg();
    }

    /** a, b, *c = values (first already parsed, or null when the list starts with a splat); also (a, b) groups. */
    private Node multipleAssignment(Token start, AssignableNode first) {
        MultipleAsgnNode list = mlhsList(start, first);
        // A closing paren ends a nested group that has no value yet; the enclosing group is
        // assigned later.
        if (at(RPAREN)) return list;
        expect(ASSIGN);
        List<Node> values = new ArrayList<Node>();
        do {
            values.add(argOrSplat());
        } while (accept(COMMA));
        // One plain value, as in a, b = x. The rescue modifier is taken only here, so a, b = x
        // rescue y falls back to y.
        if (values.size() == 1 && !(values.get(0) instanceof SplatNode)) {
            Node value = values.get(0);
            if (at(kRESCUE_MOD)) value = rescueModifier(value);
            list.setValue(value, false);
        } else if (values.size() == 1) {
            list.setValue(values.get(0), true);
        } else {
            list.setValue(new ArrayNode(file, line(start), values), true);
        }
        return list;
    }

    private MultipleAsgnNode mlhsList(Token start, AssignableNode first) {
        // Collects targets up to =, ), in (for loops) or | (block parameters). A splat ends the
        // list: a, * = x gives a rest with no name. Anything after *c is left for the caller, so
        // *c, d = x fails at the expected =.
        List<AssignableNode> pre = new ArrayList<AssignableNode>();
        boolean hasRest = false;
        AssignableNode rest = null;
        // The group is now consumed as a target, so stmt need not check it.
        if (first != null && first == openMlhs) openMlhs = null;
        if (first != null) {
            pre.add(first);
            // Without a comma the first target stands alone. A group is returned as it is, so (a,
            // b) = x reads as a, b = x; any other target becomes a one-item list.
            if (!accept(COMMA)) {
                // (a, b) = ... is a, b = ...
                if (first instanceof MultipleAsgnNode) return (MultipleAsgnNode) first;
                return new MultipleAsgnNode(file, line(start), pre, false, null);
            }
        }
        while (true) {
            Token t = peek();
            if (t.type == ASSIGN || t.type == RPAREN || t.type == kIN || t.type == PIPE) break;
            if (t.type == SPLAT) {
                next();
                hasRest = true;
                Token n = peek();
                if (n.type != COMMA && n.type != ASSIGN && n.type != RPAREN && n.type != kIN && n.type != PIPE) {
                    rest = mlhsItem();
                }
                break;
            }
            pre.add(mlhsItem());
            // A trailing comma, as in a, = x, leaves the loop at the = with one target.
            if (!accept(COMMA)) break;
        }
        return new MultipleAsgnNode(file, line(start), pre, hasRest, rest);
    }

    private AssignableNode mlhsItem() {
        // A parenthesized item recurses into a nested list. Anything else is read as a primary
        // with its .name, [index] and ::Const suffixes, never through maybeAssign, and is then
        // converted into a target.
        Token t = peek();
        if (t.type == LPAREN || t.type == LPAREN_ARG || t.type == LPAREN_CALL) {
            next();
            MultipleAsgnNode inner = mlhsList(t, null);
            expect(RPAREN);
            return inner;
        }
        Node node = postfix(primary());
        return toAssignable(node, t);
    }

    // ---- assignment targets

    private boolean isAssignable(Node node) {
        // A bare name is a target only if it could be a local, so foo? and foo! are not.
        if (node instanceof VCallNode) return isLocalName(((VCallNode) node).getName());
        // Numbered and back references pass here so that toAssignable can give its own error.
        if (node instanceof NthRefNode || node instanceof BackRefNode) return true;
        if (node instanceof LocalVarNode || node instanceof InstVarNode || node instanceof GlobalVarNode
                || node instanceof ClassVarNode || node instanceof ConstNode || node instanceof Colon2Node
                || node instanceof Colon3Node) {
            return true;
        }
        if (node instanceof CallNode) {
            CallNode call = (CallNode) node;
            // A call with a block cannot be assigned to.
            if (call.getIter() != null) return false;
            if (call.getName().equals("[]")) return true;
            // x[i] is always a target. a.b is a target only without arguments, and only when b
            // could be a local name or starts upper case, as in a.B.
            return call.getArgs() == null && (isLocalName(call.getName()) || Character.isUpperCase(call.getName().charAt(0)));
        }
        return false;
    }

    private static boolean isLocalName(String name) {
        if (name.isEmpty()) return false;
        char c = name.charAt(0);
        // The first character must be a letter, _ or a char at 0x80 or above, and the last must
        // not be ?, ! or =; for example, empty? fails.
        if (!(Character.isLetter(c) || c == '_' || c >= 0x80)) return false;
        char last = name.charAt(name.length() - 1);
        return last != '?' && last != '!' && last != '=';
    }

    private AssignableNode toAssignable(Node node, Token t) {
        int line = line(t);
        // A group is already a target.
        if (node instanceof MultipleAsgnNode) return (AssignableNode) node;
        // A bare name becomes a local assignment and is declared if it is new.
        if (node instanceof VCallNode && isLocalName(((VCallNode) node).getName())) {
            return localAsgn(line, ((VCallNode) node).getName(), null);
        }
        if (node instanceof LocalVarNode) {
            LocalVarNode var = (LocalVarNode) node;
            // A known local keeps the depth it was read at.
            return new LocalAsgnNode(file, line, var.getName(), var.getDepth(), null);
        }
        if (node instanceof InstVarNode) return new InstAsgnNode(file, line, ((InstVarNode) node).getName(), null);
        if (node instanceof GlobalVarNode) return new GlobalAsgnNode(file, line, ((GlobalVarNode) node).getName(), null);
        if (node instanceof ClassVarNode) return new ClassVarAsgnNode(file, line, ((ClassVarNode) node).getName(), null);
        if (node instanceof ConstNode || node instanceof Colon2Node || node instanceof Colon3Node) {
            // Constants can't be assigned inside a def; the error is raised before any node is
            // built.
            if (inDef) throw error("dynamic constant assignment", t);
            if (node instanceof ConstNode) return new ConstDeclNode(file, line, null, false, ((ConstNode) node).getName(), null);
            if (node instanceof Colon2Node) {
                Colon2Node colon = (Colon2Node) node;
                return new ConstDeclNode(file, line, colon.getScope(), false, colon.getName(), null);
            }
            // ::A assigns the top-level constant.
            return new ConstDeclNode(file, line, null, true, ((Colon3Node) node).getName(), null);
        }
        if (node instanceof CallNode) {
            CallNode call = (CallNode) node;
            // x[i] becomes a call to []= with the same index arguments; the caller adds the value.
            if (call.getName().equals("[]")) return new AttrAssignNode(file, line, call.getReceiver(), "[]=", call.getArgs(), null);
            if (call.getArgs() == null && call.getIter() == null) {
                // a.b becomes a call to b= on the same receiver.
                return new AttrAssignNode(file, line, call.getReceiver(), call.getName() + "=", null, null);
            }
        }
        // For example, $1 = x fails with Can't set variable $1.
        if (node instanceof NthRefNode || node instanceof BackRefNode) throw error("Can't set variable " + t.text, t);
        // Any other node, such as a literal, is reported as an unexpected '=' at the target's
        // first token.
        throw error("syntax error, unexpected '='", t);
    }

    /** After an operand: `= value` or `op= value` when the operand can be assigned to. */
    private Node maybeAssign(Node left, Token start) {
        Token t = peek();
        if (t.type == ASSIGN) {
            // An operand that can't be assigned to is returned unchanged, leaving the = buffered
            // for the caller.
            if (!isAssignable(left)) return left;
            next();
            AssignableNode target = toAssignable(left, start);
            // The value is parsed by parseArg again, so a = b = 1 nests from right to left.
            target.setValueNode(assignmentValue());
            // Remembered so that a comma after it can continue the value, as handled in
            // exprStatement.
            lastSimpleAssign = target;
            return target;
        }
        if (t.type == OP_ASGN) {
            if (!isAssignable(left)) return left;
            next();
            // The token text is the operator before =, for example + for += or || for ||=.
            String op = t.text;
            int line = line(start);
            // a.b += 1 and a[i] += 1 keep the receiver and arguments in one node rather than as a
            // read plus a separate write.
            if (left instanceof CallNode) {
                CallNode call = (CallNode) left;
                return new OpAsgnCallNode(file, line, call.getReceiver(), call.getName(), call.getArgs(), op, assignmentValue());
            }
            // toAssignable runs first, so a new name is declared before depthOf looks it up for
            // the read, and that depth is never -1. x += 1 on an unknown x reads the just-declared
            // local.
            AssignableNode target = toAssignable(left, start);
            Node read = left;
            if (left instanceof VCallNode) read = localVar(line, ((VCallNode) left).getName(), depthOf(((VCallNode) left).getName()));
            Node value = assignmentValue();
            if (op.equals("||")) {
                target.setValueNode(value);
                // For x ||= v, the read is tested first and the assignment holds v.
                return new OpAsgnOrNode(file, line, read, target);
            }
            if (op.equals("&&")) {
                target.setValueNode(value);
                return new OpAsgnAndNode(file, line, read, target);
            }
            List<Node> args = new ArrayList<Node>();
            args.add(value);
            // Other operators expand in place: x += 1 becomes x = x + 1, a call to + on the read.
            target.setValueNode(new CallNode(file, line, read, op, new CallArgs(args, null), null));
            return target;
        }
        return left;
    }

    private Node assignmentValue() {
        Token t = peek();
        Node value;
        // a = *b wraps the splat in an SValueNode.
        if (t.type == SPLAT) {
            next();
            value = new SValueNode(file, line(t), new SplatNode(file, line(t), parseArg()));
        } else {
            value = parseArg();
        }
        // The rescue modifier binds inside the assignment: a = x rescue y assigns y when x raises.
        if (at(kRESCUE_MOD)) value = rescueModifier(value);
        return value;
    }

    /** value rescue arg, after a value being assigned. */
    private Node rescueModifier(Node value) {
        // Consumes the rescue token; the fallback is a single arg-level expression.
        Token t = next();
        return rescued(line(t), value, parseArg());
    }

    /** body rescue value: value when body raises a StandardError. */
    private Node rescued(int line, Node body, Node rescue) {
        List<RescueBodyNode> clauses = new ArrayList<RescueBodyNode>();
        // The single clause has an empty class list.
        clauses.add(new RescueBodyNode(file, line, new ArrayList<Node>(), null, rescue));
        return new RescueNode(file, line, body, clauses, null);
    }

    // ---- expressions

    private Node expr() {
        Node left = notExpr();
        // and and or share one level and group left to right, so a or b and c is (a or b) and c.
        while (at(kAND) || at(kOR)) {
            Token op = next();
            Node right = notExpr();
            left = op.type == kAND ? new AndNode(file, line(op), left, right) : new OrNode(file, line(op), left, right);
        }
        return left;
    }

    private Node notExpr() {
        if (at(kNOT)) {
            Token t = next();
            // not may repeat, as in not not x.
            return new NotNode(file, line(t), notExpr(), true);
        }
        return parseArg();
    }

    private Node parseArg() {
        // The condition is a range-level expression. Each branch recurses, so a ? b : c ? d : e
        // nests to the right. Newlines may surround ? and :.
        Node cond = parseRange();
        if (at(QUESTION)) {
            Token q = next();
            skipNewlines();
            Node a = parseArg();
            skipNewlines();
            expect(COLON);
            skipNewlines();
            Node b = parseArg();
            // The condition goes through cond, so the regexp and range rules apply here too.
            return new IfNode(file, line(q), cond(cond), a, b);
        }
        return cond;
    }

    private Node parseRange() {
        Node left = parseBinary(1);
        // Only one range operator is taken, so in 1..2..3 the second .. is left to fail in the
        // caller.
        if (at(DOT2) || at(DOT3)) {
            Token op = next();
            Node right = parseBinary(1);
            left = new DotNode(file, line(op), left, right, op.type == DOT3);
        }
        return left;
    }

    /**
     * Unary minus sits between * (10) and ** (12): -a * b is (-a) * b, while -a ** 2 is -(a ** 2).
     */
    private static final int PREC_UMINUS = 11, PREC_POW = 12;

    private static int binaryPrecedence(int type) {
        // Higher numbers bind tighter, and -1 ends a binary chain. Level 4 holds the operators
        // that may not chain.
        switch (type) {
            case OROP: return 1;
            case ANDOP: return 2;
            case CMP: case EQ: case EQQ: case NEQ: case MATCH: case NMATCH: return 4;
            case LT: case GT: case LEQ: case GEQ: return 5;
            case PIPE: case CARET: return 6;
            case AMP: return 7;
            case LSHFT: case RSHFT: return 8;
            case PLUS: case MINUS: return 9;
            case STAR: case DIVIDE: case PERCENT: return 10;
            case POW: return PREC_POW;
            default: return -1;
        }
    }

    private Node parseBinary(int minPrec) {
        // Precedence climbing. Each right operand is parsed one level higher, so equal operators
        // group left: 1 - 2 - 3 is (1 - 2) - 3. ** passes its own level instead, so 2 ** 3 ** 2 is
        // 2 ** (3 ** 2).
        Token start = peek();
        // Every operand may be an assignment, so x + y = 1 reads as x + (y = 1).
        Node left = maybeAssign(parseUnary(), start);
        while (true) {
            Token t = peek();
            int prec = binaryPrecedence(t.type);
            if (prec < 0 || prec < minPrec) break;
            next();
            // A line break may follow an operator.
            skipNewlines();
            Node right = parseBinary(t.type == POW ? prec : prec + 1);
            left = binary(t, left, right);
            // Equality-level operators don't chain. After a == b, a further == or <=> fails,
            // because the right side was parsed above level 4 and left it unconsumed.
            if (prec == 4 && binaryPrecedence(peek().type) == 4) throw unexpected(peek());
        }
        return left;
    }

    private Node binary(Token op, Node left, Node right) {
        int line = line(op);
        // && and || become AndNode and OrNode, not calls, while != and !~ become the negation of
        // == and =~ calls. Every other operator calls the method named by its text; for example, a
        // << b calls <<.
        switch (op.type) {
            case ANDOP: return new AndNode(file, line, left, right);
            case OROP: return new OrNode(file, line, left, right);
            case NEQ: return new NotNode(file, line, call(line, left, "==", right));
            case NMATCH: return new NotNode(file, line, call(line, left, "=~", right));
            default: return call(line, left, op.text, right);
        }
    }

    private Node call(int line, Node receiver, String name, Node arg) {
        List<Node> args = new ArrayList<Node>();
        args.add(arg);
        // Builds a call with one argument and no block.
        return new CallNode(file, line, receiver, name, new CallArgs(args, null), null);
    }

    private Node parseUnary() {
        Token t = peek();
        int line = line(t);
        // !, ~ and unary + take another unary operand; unary minus takes a whole ** chain.
        switch (t.type) {
            case BANG: next(); return new NotNode(file, line, parseUnary(), true);
            case TILDE: next(); return new CallNode(file, line, parseUnary(), "~", null, null);
            case UPLUS: next(); return new CallNode(file, line, parseUnary(), "+@", null, null);
            case UMINUS: next(); return new CallNode(file, line, parseBinary(PREC_UMINUS), "-@", null, null);
            case UMINUS_NUM: {
                next();
                Token num = next();
                // UMINUS_NUM must be followed by a number literal.
                if (num.type != INTEGER && num.type != FLOAT) throw unexpected(num);
                // -2 ** 2 parses as -(2 ** 2): the power is applied to the positive literal and
                // the result is negated.
                if (at(POW)) {
                    Node positive = numberNode(num, false);
                    next();
                    Node power = call(line, positive, "**", parseBinary(PREC_POW));
                    return new CallNode(file, line, power, "-@", null, null);
                }
                // Otherwise the sign goes into the literal before its suffixes, so -2.abs calls
                // abs on -2.
                return postfix(numberNode(num, true));
            }
            case kDEFINED: {
                next();
                Node expression;
                // defined?( ... ) takes a full expression inside the parens; without them it takes
                // one arg-level expression.
                if (at(LPAREN_CALL)) {
                    next();
                    skipNewlines();
                    expression = expr();
                    skipNewlines();
                    expect(RPAREN);
                } else {
                    expression = parseArg();
                }
                return new DefinedNode(file, line, expression);
            }
            case kNOT: {
                next();
                // Here not takes a whole expr as its operand.
                return new NotNode(file, line, expr());
            }
            default:
                return postfix(primary());
        }
    }

    private Node numberNode(Token t, boolean negative) {
        int line = line(t);
        if (t.type == FLOAT) {
            double value = (Double) t.value;
            return new FloatNode(file, line, negative ? -value : value);
        }
        // Integers arrive as a Long or a BigInteger. A negated BigInteger may fit in a long:
        // 9223372036854775808 has a bit length of 64 and stays a Bignum, but its negation has a
        // bit length of 63 and becomes a Fixnum.
        if (t.value instanceof Long) {
            long value = (Long) t.value;
            return new FixnumNode(file, line, negative ? -value : value);
        }
        BigInteger value = (BigInteger) t.value;
        if (negative) value = value.negate();
        if (value.bitLength() < 64) return new FixnumNode(file, line, value.longValue());
        return new BignumNode(file, line, value);
    }

    // ---- postfix: .m, ::m, [i]

    private Node postfix(Node node) {
        // Suffixes apply left to right: a.b[1]::C reads a, calls b, indexes by 1, then looks up C.
        while (true) {
            Token t = peek();
            switch (t.type) {
                case DOT:
                    next();
                    node = callAfterDot(node, t);
                    continue;
                case COLON2:
                    next();
                    node = colon2(node, t);
                    continue;
                case LBRACK_INDEX: {
                    next();
                    // Index arguments follow argList's rules, so a[*x] and a[1, 2] both work.
                    CallArgs args = argList(RBRACK);
                    node = new CallNode(file, line(t), node, "[]", args, null);
                    continue;
                }
                default:
                    return node;
            }
        }
    }

    /** A method name after `.` or `::`: identifiers, constants, keywords and operators. */
    private String methodName(Token t) {
        // Keywords count as names here, as in x.class.
        switch (t.type) {
            case IDENTIFIER: case FID: case CONSTANT:
                return t.text;
            case BACKTICK: return "`";
            default:
                if (t.isKeyword()) return t.text;
                // Tokens in the operator range that carry text name themselves, as in a.+(b);
                // unary minus and plus map to -@ and +@.
                if (t.type >= PLUS && t.type <= BACKTICK && t.text != null) {
                    switch (t.type) {
                        case UMINUS: return "-@";
                        case UPLUS: return "+@";
                        // Punctuation and operators that can't be defined as methods are rejected.
                        case COLON: case COLON2: case COLON3: case DOT: case COMMA: case ASSIGN: case OP_ASGN:
                        case LPAREN: case LPAREN_ARG: case LPAREN_CALL: case RPAREN: case RBRACK: case LBRACE:
                        case LBRACE_BLOCK: case RBRACE: case QUESTION: case DOT2: case DOT3: case ASSOC:
                        case ANDOP: case OROP: case NEQ: case NMATCH: case SPLAT: case AMPER: case LBRACK:
                        case LBRACK_INDEX:
                            throw unexpected(t);
                        default:
                            return t.text;
                    }
                }
                throw unexpected(t);
        }
    }

    private Node callAfterDot(Node receiver, Token dot) {
        Token nameToken = next();
        String name = methodName(nameToken);
        return callRest(receiver, name, nameToken, true);
    }

    private Node colon2(Node receiver, Token colon) {
        Token nameToken = next();
        // A::B is a constant lookup unless ( follows, or a token that could start an argument
        // follows after a space; A::B 1 calls B with 1.
        if (nameToken.type == CONSTANT && !at(LPAREN_CALL)) {
            if (!(peek().spaceBefore && canStartCommandArg(peek()))) {
                return new Colon2Node(file, line(nameToken), receiver, nameToken.text);
            }
        }
        // Lower-case names after :: are method calls, as in A::b.
        return callRest(receiver, methodName(nameToken), nameToken, true);
    }

    /** The arguments and block of receiver.name: (args), command arguments, { } or do end. */
    private Node callRest(Node receiver, String name, Token nameToken, boolean explicitReceiver) {
        int line = line(nameToken);
        CallArgs args = null;
        // Parens give the argument list, after which a { } or do block may follow. Arguments
        // without parens make a command call, which takes only a do block and only when noDo is
        // clear; for a constant name such arguments need a space before them.
        if (at(LPAREN_CALL)) {
            args = parenArgs();
        } else if (canStartCommandArg(peek()) && (nameToken.type != CONSTANT || peek().spaceBefore)) {
            args = commandArgs();
            IterNode iter = at(kDO) && !noDo ? doBlock() : null;
            return new CallNode(file, line, receiver, name, args, iter);
        }
        IterNode iter = blockIfAny();
        // A &block argument and a literal block together are an error.
        if (iter != null && args != null && args.getBlockPass() != null) throw error("both block arg and actual block given", nameToken);
        return new CallNode(file, line, receiver, name, args, iter);
    }

    private IterNode blockIfAny() {
        // A brace block is always taken; a do block only when noDo is clear.
        if (at(LBRACE_BLOCK)) return braceBlock();
        if (at(kDO) && !noDo) return doBlock();
        return null;
    }

    private static boolean canStartCommandArg(Token t) {
        // Tokens that can begin a command argument. The lexer's token kinds settle the spacing
        // cases: LBRACK and LPAREN_ARG are in, while LBRACK_INDEX, LPAREN_CALL and LBRACE_BLOCK
        // are not.
        switch (t.type) {
            case INTEGER: case FLOAT: case STRING: case XSTRING: case REGEXP: case SYMBOL: case DSYM: case WORDS:
            case IDENTIFIER: case FID: case CONSTANT: case IVAR: case CVAR: case GVAR: case NTH_REF: case BACK_REF:
            case LBRACK: case LPAREN_ARG: case LPAREN: case LBRACE: case UMINUS_NUM: case UMINUS: case UPLUS: case SPLAT:
            case AMPER: case COLON3: case BANG: case TILDE:
            case kNIL: case kSELF: case kTRUE: case kFALSE: case k__FILE__: case k__LINE__: case kDEFINED: case kNOT:
            case kCASE: case kBEGIN: case kIF: case kUNLESS: case kWHILE: case kUNTIL: case kYIELD: case kSUPER:
            case kDEF: case kFOR:
                return true;
            default:
                return false;
        }
    }

    // ---- argument lists

    private CallArgs parenArgs() {
        expect(LPAREN_CALL);
        // Inside parentheses a do block may belong to an inner call, so noDo is cleared and then
        // restored.
        boolean saveNoDo = noDo;
        noDo = false;
        try {
            return argList(RPAREN);
        } finally {
            noDo = saveNoDo;
        }
    }

    private CallArgs commandArgs() {
        // noDo is set while the arguments are read. In foo bar do ... end, the call to bar sees
        // noDo and leaves the do; once the arguments end, noDo is back to its old value and
        // callRest gives the block to foo.
        boolean saveNoDo = noDo;
        noDo = true;
        try {
            return argList(-1);
        } finally {
            noDo = saveNoDo;
        }
    }

    /** Arguments up to close (or, for a command, to the end of the list): values, *splats, k => v pairs, &block. */
    private CallArgs argList(int close) {
        List<Node> args = new ArrayList<Node>();
        List<Node> pairs = null;
        int pairsAt = -1;
        Node blockPass = null;
        boolean saveNoDo = noDo;
        // close is -1 for a command. Then no newline may appear inside the list, and it ends at
        // the first token after an argument that isn't a comma.
        if (close != -1) {
            noDo = false;
            skipNewlines();
            // An empty list such as f() returns at once; noDo is restored by hand because the try
            // has not begun.
            if (accept(close)) {
                noDo = saveNoDo;
                return new CallArgs(args, null);
            }
        }
        try {
            while (true) {
                Token t = peek();
                // &block must be last; after it only the closer may come.
                if (t.type == AMPER) {
                    next();
                    blockPass = parseArg();
                    break;
                }
                if (t.type == SPLAT) {
                    next();
                    args.add(new SplatNode(file, line(t), parseArg()));
                } else {
                    Node arg = parseArg();
                    // A foo (1, 2) group spreads its items into this list.
                    if (arg instanceof ParenArgs) {
                        args.addAll(((ParenArgs) arg).args);
                    } else if (at(ASSOC)) {
                        next();
                        skipNewlines();
                        if (pairs == null) {
                            pairs = new ArrayList<Node>();
                            pairsAt = args.size();
                        }
                        pairs.add(arg);
                        pairs.add(parseArg());
                    } else {
                        args.add(arg);
                    }
                }
                if (close != -1) skipNewlines();
                if (!accept(COMMA)) break;
                if (close != -1) {
                    skipNewlines();
                    // A trailing comma before the closer is allowed, as in [1, 2,].
                    if (at(close)) break;
                }
            }
            if (pairs != null) args.add(pairsAt, new HashNode(file, pairs.get(0).getLine(), pairs));
            if (close != -1) {
                skipNewlines();
                expect(close);
            }
        } finally {
            noDo = saveNoDo;
        }
        return new CallArgs(args, blockPass);
    }

    // ---- primaries

    private Node primary() {
        // Consumes the first token and dispatches on it; the caller handles any postfix suffixes.
        Token t = next();
        int line = line(t);
        switch (t.type) {
            case INTEGER: case FLOAT:
                return numberNode(t, false);
            case STRING: {
                List<Object> parts = new ArrayList<Object>(((Lexer.StringValue) t.value).parts);
                while (at(STRING)) parts.addAll(((Lexer.StringValue) next().value).parts);
                return stringNode(line, parts);
            }
            case XSTRING:
                return new XStrNode(file, line, stringNode(line, ((Lexer.StringValue) t.value).parts));
            case REGEXP: {
                Lexer.StringValue value = (Lexer.StringValue) t.value;
                return new RegexpNode(file, line, stringNode(line, value.parts), value.options, value.once);
            }
            case SYMBOL:
                return new SymbolNode(file, line, t.text);
            case DSYM: {
                Node string = stringNode(line, ((Lexer.StringValue) t.value).parts);
                // A quoted symbol with no interpolation becomes a plain symbol; an empty one is an
                // error.
                if (string instanceof StrNode) {
                    String name = ((StrNode) string).getValue();
                    if (name.isEmpty()) throw error("empty symbol literal", t);
                    return new SymbolNode(file, line, name);
                }
                return new DSymbolNode(file, line, (DStrNode) string);
            }
            case WORDS: {
                List<Node> words = new ArrayList<Node>();
                @SuppressWarnings("unchecked")
                List<List<Object>> list = (List<List<Object>>) t.value;
                // Each word of a word list becomes its own string node.
                for (List<Object> word : list) words.add(stringNode(line, word));
                return new ArrayNode(file, line, words);
            }
            case IDENTIFIER:
                return identifier(t);
            case FID:
                return functionCall(t, t.text);
            case CONSTANT:
                // Name(args), Name arg (an argument after a space) and Name { block } are calls
                if (at(LPAREN_CALL) || at(LBRACE_BLOCK) || (peek().spaceBefore && canStartCommandArg(peek()))) {
                    return functionCall(t, t.text);
                }
                return new ConstNode(file, line, t.text);
            case IVAR: return new InstVarNode(file, line, t.text);
            case CVAR: return new ClassVarNode(file, line, t.text);
            case GVAR: case NTH_REF: case BACK_REF: return globalNode(line, t.text);
            case kNIL: return new NilNode(file, line);
            case kSELF: return new SelfNode(file, line);
            case kTRUE: return new TrueNode(file, line);
            case kFALSE: return new FalseNode(file, line);
            case k__FILE__: return new StrNode(file, line, file);
            // __LINE__ is the line of the token itself.
            case k__LINE__: return new FixnumNode(file, line, line);
            case LPAREN: case LPAREN_ARG: case LPAREN_CALL:
                return paren(t);
            case LBRACK:
                return arrayLiteral(t);
            case LBRACE:
                return hashLiteral(t);
            case COLON3: {
                Token name = next();
                // ::Foo is a top-level constant, while ::foo or ::Foo(...) calls the method on
                // self.
                if (name.type == CONSTANT && !at(LPAREN_CALL)) return new Colon3Node(file, line, name.text);
                return callRest(new SelfNode(file, line), methodName(name), name, false);
            }
            case kIF: return ifExpression(t, false);
            case kUNLESS: return ifExpression(t, true);
            case kWHILE: return whileLoop(t, true);
            case kUNTIL: return whileLoop(t, false);
            case kCASE: return caseExpression(t);
            case kFOR: return forLoop(t);
            case kBEGIN: {
                Node body = bodyStatement();
                expect(kEND);
                return new BeginNode(file, line, body);
            }
            case kDEF: return definition(t);
            case kCLASS: return classDefinition(t);
            case kMODULE: return moduleDefinition(t);
            case kYIELD: {
                CallArgs args = null;
                // yield takes parenthesized or command arguments; a { after it is not read as an
                // argument.
                if (at(LPAREN_CALL)) args = parenArgs();
                else if (canStartCommandArg(peek()) && !at(LBRACE)) args = commandArgs();
                if (args != null && args.getBlockPass() != null) throw error("block argument should not be given", t);
                // yield() counts as yield with no arguments.
                if (args != null && args.getArgs().length == 0) args = null;
                return new YieldNode(file, line, args);
            }
            case kSUPER: {
                // super with arguments passes exactly those.
                if (at(LPAREN_CALL)) {
                    CallArgs args = parenArgs();
                    return new SuperNode(file, line, args, blockIfAny());
                }
                if (canStartCommandArg(peek()) && !at(LBRACE)) {
                    CallArgs args = commandArgs();
                    IterNode iter = at(kDO) && !noDo ? doBlock() : null;
                    return new SuperNode(file, line, args, iter);
                }
                // A bare super passes the enclosing def's parameters along; defBlockDepth tells
                // how many blocks lie in between.
                return new ZSuperNode(file, line, defArgs, defBlockDepth, blockIfAny());
            }
            case kRETURN: return new ReturnNode(file, line, jumpValue());
            // break knows whether it sits directly in a loop, while next and redo know whether
            // they are in any loop or block. Each is recorded so a later while modifier can claim
            // it.
            case kBREAK: return loopJump(new BreakNode(file, line, jumpValue(), jumpLevel.context == CTX_LOOP));
            case kNEXT: return loopJump(new NextNode(file, line, jumpValue(), jumpLevel.context != CTX_NONE));
            case kREDO: return loopJump(new RedoNode(file, line, jumpLevel.context != CTX_NONE));
            // retry is flagged with whether it is inside a rescue handler.
            case kRETRY: return new RetryNode(file, line, inRescue);
            case kDEFINED: case kNOT: case BANG: case UMINUS: case UMINUS_NUM: case UPLUS: case TILDE:
                // These tokens reach primary when it is called directly, for example from
                // mlhsItem. Since next() has just emptied the buffer, the token is pushed back and
                // parseUnary reads it again.
                la = t;
                return parseUnary();
            default:
                throw unexpected(t);
        }
    }

    private <T extends Node & LoopJump> T loopJump(T node) {
        // Recorded at the current level so claimJumps can find it.
        jumpLevel.jumps.add(node);
        return node;
    }

    /** A while/until modifier makes the statement before it a loop body: the break, next and redo in it are the loop's. */
    private void claimJumps(int from) {
        List<LoopJump> jumps = jumpLevel.jumps;
        // In begin; break; end while x, the break was recorded after the index stmt saved, so
        // enterLoop marks it as the loop's. Jumps inside nested loops or blocks belong to their
        // own levels and are untouched.
        for (int i = from; i < jumps.size(); i++) jumps.get(i).enterLoop();
    }

    /** The value of return/break/next: none, one, or several (an Array). */
    private Node jumpValue() {
        Token t = peek();
        // With no value, or with &, there is nothing to take. return 1, 2 gives an Array node and
        // return *a gives an SValueNode.
        if (!canStartCommandArg(t) || t.type == AMPER) return null;
        CallArgs args = commandArgs();
        Node[] values = args.getArgs();
        if (values.length == 1 && !(values[0] instanceof SplatNode)) return values[0];
        if (values.length == 1) return new SValueNode(file, line(t), (SplatNode) values[0]);
        List<Node> list = new ArrayList<Node>();
        for (Node v : values) list.add(v);
        return new ArrayNode(file, line(t), list);
    }

    private Node stringNode(int line, List<Object> parts) {
        // Parts are Strings and interpolated Nodes, and adjacent text merges. ["a", n, "b", "c"]
        // gives a DStrNode of "a", n and "bc"; text alone gives one StrNode.
        if (parts.size() == 1 && parts.get(0) instanceof String) return new StrNode(file, line, (String) parts.get(0));
        List<Node> nodes = new ArrayList<Node>();
        StringBuilder pending = new StringBuilder();
        boolean allText = true;
        for (Object part : parts) {
            if (part instanceof String) {
                pending.append((String) part);
            } else {
                allText = false;
                if (pending.length() > 0) {
                    nodes.add(new StrNode(file, line, pending.toString()));
                    pending.setLength(0);
                }
                nodes.add((Node) part);
            }
        }
        if (allText) return new StrNode(file, line, pending.toString());
        if (pending.length() > 0) nodes.add(new StrNode(file, line, pending.toString()));
        return new DStrNode(file, line, nodes);
    }

    private Node identifier(Token t) {
        String name = t.text;
        int line = line(t);
        // x( ... ) is always a call, even when x is a local.
        if (at(LPAREN_CALL)) return functionCall(t, name);
        int depth = depthOf(name);
        if (depth >= 0) return localVar(line, name, depth);
        // An unknown name is a call, with or without arguments, as in puts x.
        return functionCall(t, name);
    }

    /** name, name(args), name args, each with an optional block. */
    private Node functionCall(Token t, String name) {
        int line = line(t);
        if (at(LPAREN_CALL)) {
            CallArgs args = parenArgs();
            IterNode iter = blockIfAny();
            if (iter != null && args.getBlockPass() != null) throw error("both block arg and actual block given", t);
            return new FCallNode(file, line, name, args, iter);
        }
        // A { after the name isn't a command argument.
        if (canStartCommandArg(peek()) && !at(LBRACE)) {
            CallArgs args = commandArgs();
            IterNode iter = at(kDO) && !noDo ? doBlock() : null;
            return new FCallNode(file, line, name, args, iter);
        }
        IterNode iter = blockIfAny();
        if (iter != null) return new FCallNode(file, line, name, null, iter);
        // With no arguments and no block, foo? and Foo become argument-less calls, while a plain
        // name becomes a VCallNode that a later = may turn into a local.
        if (t.type == FID || t.type == CONSTANT) return new FCallNode(file, line, name, null, null);
        return new VCallNode(file, line, name);
    }

    private Node paren(Token open) {
        // () gives nil. After a method name and a space (LPAREN_ARG), foo (1, 2) yields a
        // ParenArgs, foo (1) yields just 1, and foo (a; b) yields a block of statements. Otherwise
        // the parens hold statements, and a lone unassigned (a, b) group is handed out as
        // openMlhs.
        boolean saveNoDo = noDo;
        noDo = false;
        try {
            skipTerms();
            if (accept(RPAREN)) return new NilNode(file, line(open));
            if (open.type == LPAREN_ARG) {
                Node first = expr();
                if (at(COMMA)) {
                    List<Node> args = new ArrayList<Node>();
                    args.add(first);
                    while (accept(COMMA)) {
                        skipNewlines();
                        Token t = peek();
                        // A &block is not allowed in this form.
                        if (t.type == AMPER) throw unexpected(t);
                        Node arg = argOrSplat();
                        // Once => appears, the rest must be pairs, and they form one trailing
                        // hash, as in foo (1, :a => 2).
                        if (at(ASSOC)) {
                            next();
                            List<Node> pairs = new ArrayList<Node>();
                            pairs.add(arg);
                            pairs.add(parseArg());
                            while (accept(COMMA)) {
                                Node key = parseArg();
                                expect(ASSOC);
                                pairs.add(key);
                                pairs.add(parseArg());
                            }
                            args.add(new HashNode(file, arg.getLine(), pairs));
                            break;
                        }
                        args.add(arg);
                    }
                    skipNewlines();
                    expect(RPAREN);
                    return new ParenArgs(file, line(open), args);
                }
                if (accept(RPAREN)) return first;
                List<Node> statements = new ArrayList<Node>();
                statements.add(new NewlineNode(file, first.getLine(), first));
                Node rest = compstmt();
                if (rest != null) statements.add(rest);
                expect(RPAREN);
                return new BlockNode(file, line(open), statements);
            }
            List<Node> statements = new ArrayList<Node>();
            Node first = stmt();
            if (first != null && unwrap(first) instanceof MultipleAsgnNode
                    && ((MultipleAsgnNode) unwrap(first)).getValueNode() == null) {
                expect(RPAREN);
                // The group is returned bare, without its NewlineNode, so exprStatement sees the
                // MultipleAsgnNode and can assign to it.
                openMlhs = (MultipleAsgnNode) unwrap(first);
                // Kept for the error stmt raises if the group never gets a value.
                openMlhsNext = peek();
                return openMlhs;
            }
            if (first != null) statements.add(first);
            if (!at(RPAREN)) {
                // The first statement must be followed by ) or a separator.
                if (!at(NL) && !at(SEMI)) throw unexpected(peek());
                Node rest = compstmt();
                if (rest != null) statements.add(rest);
            }
            expect(RPAREN);
            if (statements.isEmpty()) return new NilNode(file, line(open));
            if (statements.size() == 1) return statements.get(0);
            return new BlockNode(file, line(open), statements);
        } finally {
            noDo = saveNoDo;
        }
    }

    private Node arrayLiteral(Token open) {
        CallArgs args = argList(RBRACK);
        // A &block inside [ ] is reported at the opening bracket.
        if (args.getBlockPass() != null) throw unexpected(open);
        List<Node> elements = new ArrayList<Node>();
        for (Node n : args.getArgs()) elements.add(n);
        return new ArrayNode(file, line(open), elements);
    }

    private Node hashLiteral(Token open) {
        boolean saveNoDo = noDo;
        noDo = false;
        try {
            List<Node> pairs = new ArrayList<Node>();
            skipNewlines();
            while (!at(RBRACE)) {
                Node key = parseArg();
                skipNewlines();
                // A comma may stand for =>, the old list form: {1, 2, 3, 4} is {1 => 2, 3 => 4}.
                if (!accept(ASSOC)) expect(COMMA);
                skipNewlines();
                pairs.add(key);
                pairs.add(parseArg());
                skipNewlines();
                // A trailing comma before } is allowed.
                if (!accept(COMMA)) break;
                skipNewlines();
            }
            skipNewlines();
            expect(RBRACE);
            return new HashNode(file, line(open), pairs);
        } finally {
            noDo = saveNoDo;
        }
    }

    // ---- blocks

    private IterNode braceBlock() {
        Token open = expect(LBRACE_BLOCK);
        return blockBody(RBRACE, open);
    }

    private IterNode doBlock() {
        Token open = expect(kDO);
        return blockBody(kEND, open);
    }

    private IterNode blockBody(int close, Token open) {
        LocalScope saveScope = scope;
        boolean saveNoDo = noDo;
        JumpLevel saveJump = jumpLevel;
        int saveDepth = defBlockDepth;
        boolean saveInRescue = inRescue;
        // The block gets a block scope, so its names see the enclosing ones. Jumps inside now aim
        // at the block, one more block level separates it from the def, and retry is not in a
        // rescue. The finally restores all of this.
        scope = new LocalScope(saveScope, true, null);
        noDo = false;
        jumpLevel = new JumpLevel(CTX_BLOCK);
        defBlockDepth++;
        inRescue = false;
        try {
            int kind = IterNode.NO_PARAMS;
            AssignableNode single = null;
            MultipleAsgnNode multi = null;
            AssignableNode blockArg = null;
            // || arrives as one OROP token and means an empty parameter list, as | | does.
            if (at(OROP)) {
                next();
                kind = IterNode.EMPTY_PARAMS;
            } else if (at(PIPE)) {
                Token pipe = next();
                if (accept(PIPE)) {
                    kind = IterNode.EMPTY_PARAMS;
                } else {
                    List<AssignableNode> pre = new ArrayList<AssignableNode>();
                    boolean hasRest = false;
                    AssignableNode rest = null;
                    boolean trailingComma = false;
                    while (true) {
                        Token t = peek();
                        if (t.type == AMPER) {
                            next();
                            blockArg = blockParam();
                            break;
                        }
                        if (t.type == SPLAT) {
                            next();
                            hasRest = true;
                            // |*| has a rest without a name; after the rest only &block may
                            // follow.
                            if (!at(PIPE) && !at(COMMA)) rest = blockParam();
                            if (accept(COMMA)) {
                                expect(AMPER);
                                blockArg = blockParam();
                            }
                            break;
                        }
                        pre.add(blockParam());
                        if (!accept(COMMA)) break;
                        if (at(PIPE)) {
                            // A trailing comma, as in |a,|, makes the block take its values as a
                            // list even with one name.
                            trailingComma = true;
                            break;
                        }
                    }
                    expect(PIPE);
                    // |a| and |a, &b| are SINGLE, |(a, b)| is MULTI using the group, and |&b|
                    // alone is NO_PARAMS with a block argument. Everything else, such as |a, b| or
                    // |*a|, is MULTI over a new list.
                    if (pre.size() == 1 && !hasRest && !trailingComma && blockArg == null && pre.get(0) instanceof MultipleAsgnNode) {
                        // |(a, b)| is |a, b|
                        kind = IterNode.MULTI;
                        multi = (MultipleAsgnNode) pre.get(0);
                    } else if (pre.size() == 1 && !hasRest && !trailingComma && !(pre.get(0) instanceof MultipleAsgnNode)) {
                        kind = IterNode.SINGLE;
                        single = pre.get(0);
                    } else if (pre.isEmpty() && !hasRest) {
                        kind = IterNode.NO_PARAMS;
                    } else {
                        kind = IterNode.MULTI;
                        multi = new MultipleAsgnNode(file, line(pipe), pre, hasRest, rest);
                    }
                }
            }
            Node body = compstmt();
            expect(close);
            return new IterNode(file, line(open), kind, single, multi, blockArg, body, false);
        } finally {
            scope = saveScope;
            noDo = saveNoDo;
            jumpLevel = saveJump;
            defBlockDepth = saveDepth;
            inRescue = saveInRescue;
        }
    }

    private AssignableNode blockParam() {
        Token t = peek();
        if (t.type == LPAREN || t.type == LPAREN_ARG || t.type == LPAREN_CALL) {
            next();
            MultipleAsgnNode inner = mlhsList(t, null);
            expect(RPAREN);
            return inner;
        }
        // A plain name goes through localAsgn, so a name already visible from outside is assigned
        // there: with x set before, { |x| } writes that outer x.
        if (t.type == IDENTIFIER) {
            next();
            // A name followed by [, . or :: starts a target such as |a.b| or |a[0]|.
            if (!at(LBRACK_INDEX) && !at(DOT) && !at(COLON2)) return localAsgn(line(t), t.text, null);
            return toAssignable(postfix(identifier(t)), t);
        }
        // Other targets, such as |@x|, go through primary.
        Node node = postfix(primary());
        return toAssignable(node, t);
    }

    // ---- control structures

    private void thenKeyword() {
        Token t = peek();
        // Accepts then, a colon, or separators optionally followed by then, so if x; then y end
        // works.
        if (t.type == kTHEN) {
            next();
            return;
        }
        if (t.type == COLON) {
            next();
            return;
        }
        if (t.type != NL && t.type != SEMI) throw unexpected(t);
        skipTerms();
        accept(kTHEN);
    }

    /**
     * A condition, as Ruby 1.8 reads one: a bare regexp literal matches $_, a range is a
     * flip-flop (an integer literal in it compares with $.), and these rules reach into and, or
     * and not.
     */
    private Node cond(Node node) {
        // /re/ used as a condition becomes a call to =~ on the regexp with $_ as the argument.
        if (node instanceof RegexpNode) {
            return call(node.getLine(), node, "=~", new GlobalVarNode(file, node.getLine(), "$_"));
        }
        if (node instanceof DotNode) {
            DotNode dot = (DotNode) node;
            // a..b used as a condition becomes a flip-flop whose two ends are conditions too.
            return new FlipFlopNode(file, node.getLine(), rangeCond(dot.getBegin()), rangeCond(dot.getEnd()), dot.isExclusive());
        }
        if (node instanceof AndNode) {
            AndNode and = (AndNode) node;
            return new AndNode(file, node.getLine(), cond(and.getLeft()), cond(and.getRight()));
        }
        if (node instanceof OrNode) {
            OrNode or = (OrNode) node;
            return new OrNode(file, node.getLine(), cond(or.getLeft()), cond(or.getRight()));
        }
        // Recursed into only when isKeyword is true, which this parser sets for ! and for a
        // leading not.
        if (node instanceof NotNode && ((NotNode) node).isKeyword()) {
            return new NotNode(file, node.getLine(), cond(((NotNode) node).getValue()), true);
        }
        return node;
    }

    private Node rangeCond(Node node) {
        // An integer literal end compares with $., so 5..10 becomes the flip-flop of $. == 5 and
        // $. == 10.
        if (node instanceof FixnumNode) return call(node.getLine(), node, "==", new GlobalVarNode(file, node.getLine(), "$."));
        return cond(node);
    }

    /** if/unless (start is the keyword, or an elsif, which reads as a nested if) through its end. */
    private Node ifExpression(Token start, boolean unless) {
        Node condition = cond(expr());
        thenKeyword();
        Node body = compstmt();
        Node elseBody = null;
        // elsif recurses as a nested if in the else branch, and the innermost call consumes the
        // one end. unless takes no elsif, so one there fails at expect(kEND).
        if (!unless && at(kELSIF)) {
            elseBody = ifExpression(next(), false);
        } else {
            if (accept(kELSE)) elseBody = compstmt();
            expect(kEND);
        }
        // unless swaps the branches.
        return unless ? new IfNode(file, line(start), condition, elseBody, body) : new IfNode(file, line(start), condition, body, elseBody);
    }

    private void doKeyword() {
        // Accepts do, a colon, or separators.
        if (accept(kDO)) return;
        Token t = peek();
        if (t.type == COLON) {
            next();
            return;
        }
        if (t.type != NL && t.type != SEMI) throw unexpected(t);
        skipTerms();
    }

    /** The condition of a while/until or the list of a for: a `do` after it belongs to the loop. */
    private Node loopHead() {
        boolean saveNoDo = noDo;
        // With noDo set, a do after the condition opens the loop body rather than a block for a
        // call inside it, as in while foo do ... end.
        noDo = true;
        try {
            return expr();
        } finally {
            noDo = saveNoDo;
        }
    }

    /** do (or a newline), the body of a loop, where break, next and redo aim at jump, then end. */
    private Node loopBody(int jump) {
        doKeyword();
        // Only the body sees the new level; the condition was parsed under the outer one.
        JumpLevel saveJump = jumpLevel;
        jumpLevel = new JumpLevel(jump);
        Node body;
        try {
            body = compstmt();
        } finally {
            jumpLevel = saveJump;
        }
        expect(kEND);
        return body;
    }

    private Node whileLoop(Token start, boolean isWhile) {
        Node condition = cond(loopHead());
        // The last flag is false, so the condition is tested before the first pass.
        return new WhileNode(file, line(start), condition, loopBody(CTX_LOOP), isWhile, false);
    }

    private Node forLoop(Token start) {
        // Loop variables are declared in the current scope, not a new one, so they stay visible
        // after the loop.
        MultipleAsgnNode list = mlhsList(start, null);
        expect(kIN);
        Node iterable = loopHead();
        // the body runs as a block given to each: a break in it ends that call, never a loop inside each
        Node body = loopBody(CTX_BLOCK);
        IterNode iter;
        // for x in a gives a SINGLE parameter and for a, b in h a MULTI one; the last flag marks
        // the block as a for body.
        if (list.getPreCount() == 1 && !list.hasRest()) {
            iter = new IterNode(file, line(start), IterNode.SINGLE, list.getTarget(0), null, null, body, true);
        } else {
            iter = new IterNode(file, line(start), IterNode.MULTI, null, list, null, body, true);
        }
        return new ForNode(file, line(start), iterable, iter);
    }

    private Node caseExpression(Token start) {
        Node subject = null;
        // With no subject (case followed by a line break), each when test is evaluated on its own.
        if (!at(NL) && !at(SEMI) && !at(kWHEN)) subject = expr();
        skipTerms();
        List<WhenNode> whens = new ArrayList<WhenNode>();
        while (at(kWHEN)) {
            Token when = next();
            List<Node> tests = new ArrayList<Node>();
            do {
                skipNewlines();
                // Tests may be splatted, as in when *list.
                tests.add(argOrSplat());
            } while (accept(COMMA));
            thenKeyword();
            Node body = compstmt();
            whens.add(new WhenNode(file, line(when), tests, body));
        }
        // At least one when is required.
        if (whens.isEmpty()) throw unexpected(peek());
        Node elseBody = null;
        if (accept(kELSE)) elseBody = compstmt();
        expect(kEND);
        return new CaseNode(file, line(start), subject, whens, elseBody);
    }

    /** A body with optional rescue clauses, else and ensure (begin, def, class, module). */
    private Node bodyStatement() {
        Token first = peek();
        Node body = compstmt();
        List<RescueBodyNode> clauses = new ArrayList<RescueBodyNode>();
        while (at(kRESCUE)) {
            Token rescue = next();
            List<Node> classes = new ArrayList<Node>();
            AssignableNode variable = null;
            // The class list is optional, so rescue => e names no classes.
            if (!at(NL) && !at(SEMI) && !at(kTHEN) && !at(ASSOC)) {
                do {
                    skipNewlines();
                    classes.add(argOrSplat());
                } while (accept(COMMA));
            }
            if (accept(ASSOC)) {
                Token v = peek();
                // The variable may be any target, for example rescue => @e.
                variable = toAssignable(postfix(primary()), v);
            }
            thenKeyword();
            boolean saveInRescue = inRescue;
            // retry counts as in a rescue only inside the handler, not in its class list or in the
            // else and ensure parts.
            inRescue = true;
            Node handler;
            try {
                handler = compstmt();
            } finally {
                inRescue = saveInRescue;
            }
            clauses.add(new RescueBodyNode(file, line(rescue), classes, variable, handler));
        }
        Node elseBody = null;
        if (accept(kELSE)) elseBody = compstmt();
        Node ensure = null;
        if (accept(kENSURE)) ensure = compstmt();
        // Wrapping order: begin a rescue b else c ensure d end gives EnsureNode(RescueNode(a, [b],
        // c), d). An else with no rescue clause just runs after the body.
        if (!clauses.isEmpty()) {
            body = new RescueNode(file, line(first), body, clauses, elseBody);
        } else if (elseBody != null) {
            List<Node> both = new ArrayList<Node>();
            if (body != null) both.add(body);
            both.add(elseBody);
            body = new BlockNode(file, line(first), both);
        }
        if (ensure != null) body = new EnsureNode(file, line(first), body, ensure);
        return body;
    }

    // ---- definitions

    /** A method name after def, alias or undef. */
    private String fname(Token t) {
        // Operator names map to their method names: [] and []= come from AREF and ASET, and -@ and
        // +@ from unary minus and plus.
        switch (t.type) {
            case IDENTIFIER: case FID: case CONSTANT: return t.text;
            case SYMBOL: return t.text;
            case AREF: return "[]";
            case ASET: return "[]=";
            case BACKTICK: return "`";
            case UMINUS: return "-@";
            case UPLUS: return "+@";
            // A quoted symbol is allowed only without interpolation.
            case DSYM: {
                Node string = stringNode(line(t), ((Lexer.StringValue) t.value).parts);
                if (string instanceof StrNode) return ((StrNode) string).getValue();
                throw unexpected(t);
            }
            default:
                // Keywords are valid names, as in def class.
                if (t.isKeyword()) return t.text;
                return methodName(t);
        }
    }

    private Node definition(Token start) {
        int line = line(start);
        Token nameToken = next();
        Node singleton = null;
        // def self.foo, def obj.foo and def Const::foo name a singleton. :: after a lower-case
        // name does not, so def x::y fails when the parameters are read.
        if (at(DOT) || (at(COLON2) && nameToken.type != IDENTIFIER)) {
            switch (nameToken.type) {
                case kSELF: singleton = new SelfNode(file, line); break;
                case kNIL: singleton = new NilNode(file, line); break;
                case kTRUE: singleton = new TrueNode(file, line); break;
                case kFALSE: singleton = new FalseNode(file, line); break;
                case IDENTIFIER: {
                    int depth = depthOf(nameToken.text);
                    // A receiver name that is not a local is a method call.
                    singleton = depth >= 0 ? localVar(line, nameToken.text, depth) : new VCallNode(file, line, nameToken.text);
                    break;
                }
                case CONSTANT: singleton = new ConstNode(file, line, nameToken.text); break;
                case IVAR: singleton = new InstVarNode(file, line, nameToken.text); break;
                case GVAR: singleton = new GlobalVarNode(file, line, nameToken.text); break;
                case CVAR: singleton = new ClassVarNode(file, line, nameToken.text); break;
                default: throw unexpected(nameToken);
            }
            // The . or :: is consumed first, so the buffer is empty when FNAME is set and the name
            // is lexed under that state.
            next();
            lexer.setState(Lexer.State.FNAME);
            nameToken = next();
        } else if (nameToken.type == LPAREN || nameToken.type == LPAREN_CALL || nameToken.type == LPAREN_ARG) {
            // def (expr).foo takes any expression as the receiver.
            singleton = expr();
            expect(RPAREN);
            if (!accept(DOT)) expect(COLON2);
            lexer.setState(Lexer.State.FNAME);
            nameToken = next();
        }
        String name = fname(nameToken);
        LocalScope saveScope = scope;
        boolean saveInDef = inDef;
        ArgsNode saveDefArgs = defArgs;
        int saveDepth = defBlockDepth;
        JumpLevel saveJump = jumpLevel;
        boolean saveNoDo = noDo;
        boolean saveInRescue = inRescue;
        // A def starts a non-block scope, so outer locals are not visible. It also resets the jump
        // level, block depth, rescue flag and noDo; the finally restores all of them.
        scope = new LocalScope(saveScope, false, null);
        inDef = true;
        inRescue = false;
        defBlockDepth = 0;
        jumpLevel = new JumpLevel(CTX_NONE);
        noDo = false;
        try {
            ArgsNode args;
            if (at(LPAREN_CALL) || at(LPAREN) || at(LPAREN_ARG)) {
                next();
                args = parameters(start, RPAREN);
                expect(RPAREN);
                // After ) the lexer is put back at the start of a statement, so the body's first
                // token lexes as one.
                lexer.setState(Lexer.State.BEG);
                lexer.setCommandStart(true);
            } else {
                args = parameters(start, -1);
            }
            // Set after the parameter list, for bare super calls in the body.
            defArgs = args;
            Node body = bodyStatement();
            expect(kEND);
            if (singleton != null) return new DefsNode(file, line, singleton, name, args, body);
            return new DefnNode(file, line, name, args, body);
        } finally {
            scope = saveScope;
            inDef = saveInDef;
            defArgs = saveDefArgs;
            defBlockDepth = saveDepth;
            jumpLevel = saveJump;
            noDo = saveNoDo;
            inRescue = saveInRescue;
        }
    }

    private ArgsNode parameters(Token start, int close) {
        List<String> required = new ArrayList<String>();
        List<LocalAsgnNode> optional = new ArrayList<LocalAsgnNode>();
        boolean hasRest = false;
        String rest = null;
        String block = null;
        // Without parens the list must end at a newline or semicolon, as in def f a, b. The order
        // is required, then optional, then *rest, then &block, so def f(a = 1, b) fails at b.
        if (close != -1) skipNewlines();
        if (close == -1 && (at(NL) || at(SEMI))) {
            return new ArgsNode(file, line(start), required, optional, false, null, null);
        }
        if (close != -1 && at(close)) return new ArgsNode(file, line(start), required, optional, false, null, null);
        while (true) {
            Token t = next();
            // Either star token kind is accepted, and a bare * is an anonymous rest.
            if (t.type == SPLAT || t.type == STAR) {
                hasRest = true;
                if (at(IDENTIFIER)) {
                    rest = next().text;
                    declareParameter(rest, t);
                }
            } else if (t.type == AMPER || t.type == AMP) {
                block = expect(IDENTIFIER).text;
                declareParameter(block, t);
                break;
            } else if (t.type == IDENTIFIER) {
                // Each name is declared before its default is parsed, so def f(a, b = a) reads a
                // as a local.
                declareParameter(t.text, t);
                if (accept(ASSIGN)) {
                    if (hasRest) throw unexpected(t);
                    Node value = parseArg();
                    // The default is kept as a depth 0 assignment in the def's scope.
                    optional.add(new LocalAsgnNode(file, line(t), t.text, 0, value));
                } else {
                    if (!optional.isEmpty() || hasRest) throw unexpected(t);
                    required.add(t.text);
                }
            } else if (t.type == CONSTANT) {
                throw error("formal argument cannot be a constant", t);
            } else if (t.type == IVAR) {
                throw error("formal argument cannot be an instance variable", t);
            } else {
                throw unexpected(t);
            }
            if (close != -1) skipNewlines();
            if (!accept(COMMA)) break;
            if (close != -1) skipNewlines();
        }
        if (close == -1 && !at(NL) && !at(SEMI)) throw unexpected(peek());
        return new ArgsNode(file, line(start), required, optional, hasRest, rest, block);
    }

    private void declareParameter(String name, Token t) {
        // The def's scope is new, so this catches def f(a, a).
        if (scope.names.contains(name)) throw error("duplicate argument name", t);
        scope.names.add(name);
    }

    private Node classDefinition(Token start) {
        int line = line(start);
        // class << obj opens a singleton class and is allowed inside a def; moduleBody gives the
        // body a fresh scope.
        if (at(LSHFT)) {
            next();
            Node receiver = expr();
            skipTerms();
            return new SClassNode(file, line, receiver, moduleBody());
        }
        // A named class may not be defined inside a def.
        if (inDef) throw error("class definition in method body", start);
        Object[] path = cpath();
        Node superNode = null;
        if (at(LT)) {
            next();
            // The superclass can be any expression, as in class A < Base.
            superNode = expr();
        }
        skipTerms();
        return new ClassNode(file, line, (Node) path[0], (Boolean) path[1], (String) path[2], superNode, moduleBody());
    }

    private Node moduleDefinition(Token start) {
        if (inDef) throw error("module definition in method body", start);
        Object[] path = cpath();
        skipTerms();
        return new ModuleNode(file, line(start), (Node) path[0], (Boolean) path[1], (String) path[2], moduleBody());
    }

    /** The body of a class or module: its own local scope, then end. */
    private Node moduleBody() {
        LocalScope saveScope = scope;
        boolean saveInDef = inDef;
        JumpLevel saveJump = jumpLevel;
        boolean saveNoDo = noDo;
        ArgsNode saveDefArgs = defArgs;
        boolean saveInRescue = inRescue;
        // A class or module body starts a non-block scope. It leaves def context, so constants can
        // be assigned there and a bare super has no def parameters, and it resets jump and rescue
        // state; defBlockDepth is not reset.
        scope = new LocalScope(saveScope, false, null);
        inDef = false;
        inRescue = false;
        jumpLevel = new JumpLevel(CTX_NONE);
        noDo = false;
        defArgs = null;
        try {
            Node body = bodyStatement();
            expect(kEND);
            return body;
        } finally {
            scope = saveScope;
            inDef = saveInDef;
            jumpLevel = saveJump;
            noDo = saveNoDo;
            defArgs = saveDefArgs;
            inRescue = saveInRescue;
        }
    }

    /** Name, ::Name or Scope::Name after class/module: {scope node, top-level?, name}. */
    private Object[] cpath() {
        Token t = next();
        Node scopeNode = null;
        boolean top = false;
        String name;
        // A::B::C gives scope Colon2(Const A, B) and name C. ::A gives no scope, top true and name
        // A. ::A::B gives scope Colon3 A, top false and name B.
        if (t.type == COLON3) {
            top = true;
            t = next();
        }
        if (t.type != CONSTANT) throw error("class/module name must be CONSTANT", t);
        name = t.text;
        while (at(COLON2)) {
            next();
            Token n = next();
            if (n.type != CONSTANT) throw error("class/module name must be CONSTANT", n);
            Node prefix = scopeNode == null ? (top ? new Colon3Node(file, line(t), name) : new ConstNode(file, line(t), name))
                    : new Colon2Node(file, line(t), scopeNode, name);
            scopeNode = prefix;
            top = false;
            name = n.text;
        }
        return new Object[] { scopeNode, top, name };
    }

    private Node parseAlias() {
        Token start = next();
        Token a = next();
        // Global aliases such as alias $new $old take global, numbered or back-reference names on
        // both sides.
        if (a.type == GVAR || a.type == BACK_REF || a.type == NTH_REF) {
            Token b = next();
            if (b.type != GVAR && b.type != BACK_REF && b.type != NTH_REF) throw unexpected(b);
            return new VAliasNode(file, line(start), a.text, b.text);
        }
        String newName = fname(a);
        // The first name has been consumed, so the buffer is empty and the second name is lexed in
        // FNAME state.
        lexer.setState(Lexer.State.FNAME);
        Token b = next();
        String oldName = fname(b);
        return new AliasNode(file, line(start), newName, oldName);
    }

    private Node parseUndef() {
        Token start = next();
        List<String> names = new ArrayList<String>();
        names.add(fname(next()));
        while (at(COMMA)) {
            next();
            // Names are separated by commas; each one after a comma is lexed in FNAME state, set
            // once the comma has been consumed.
            lexer.setState(Lexer.State.FNAME);
            names.add(fname(next()));
        }
        return new UndefNode(file, line(start), names);
    }
}
