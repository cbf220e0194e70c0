/*
 * Runs methods defined with def. Each call refuses to start past MAX_DEPTH frames. It pushes a
 * frame holding a fresh jump target and a new scope, binds the arguments, and interprets the body.
 * A ReturnJump whose target is this call's jump target ends the call with its value. The finally
 * block fires the return trace and pops the frame and scope back to the counts taken on entry.
 */
package org.jruby.internal.runtime.methods;

import org.jruby.Ruby;
import org.jruby.RubyModule;
import org.jruby.ast.ArgsNode;
import org.jruby.ast.Node;
import org.jruby.exceptions.JumpException;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.CRef;
import org.jruby.runtime.DynamicScope;
import org.jruby.runtime.Frame;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

/**
 * A method defined with def: its parameters, body and the lexical nesting it was written in. Each
 * call runs in a new frame (with its own jump target, which a return inside aims at) and a new
 * local scope.
 */
public class DefaultMethod extends DynamicMethod {
    /**
     * How deep calls may nest before SystemStackError: well within the program thread's stack, so
     * that the Java stack never runs out in the middle of the runtime's own work.
     */
    public static final int MAX_DEPTH = 100000;

    private final ArgsNode argsNode;
    private final Node body;
    private final CRef cref;
    private final String file;
    private final int line;

    public DefaultMethod(RubyModule implementationClass, Visibility visibility, ArgsNode argsNode, Node body,
                         CRef cref, String file, int line) {
        super(implementationClass, visibility);
        this.argsNode = argsNode;
        this.body = body;
        this.cref = cref;
        this.file = file;
        this.line = line;
    }

    public ArgsNode getArgsNode() { return argsNode; }
    public Node getBody() { return body; }
    public CRef getCRef() { return cref; }
    public String getFile() { return file; }
    public int getLine() { return line; }

    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule klazz, String name,
                            IRubyObject[] args, Block block) {
        Ruby runtime = context.getRuntime();
        // A new Object for every call gives each activation its own identity, so a return from a
        // recursive call cannot be caught by another level.
        Object jumpTarget = new Object();
        int frames = context.getFrameCount();
        // Counted before the push, so with MAX_DEPTH 100000 the call that finds 100001 frames
        // already on the stack raises.
        if (frames > MAX_DEPTH) throw runtime.newSystemStackError("stack level too deep");
        // The frame and scope counts from before the pushes are the levels the finally block
        // unwinds to, whatever happens inside.
        int scopes = context.getScopeCount();
        // The frame records implementationClass as its klazz, which is where super resumes lookup,
        // together with cref, the file and the line.
        context.pushFrame(new Frame(self, name, implementationClass, block, args, jumpTarget, cref, file, line));
        context.pushScope(new DynamicScope(null));
        try {
            // Binding runs before the "call" trace, so an argument error is raised without a
            // "call" event, yet the finally block still fires "return".
            argsNode.bind(runtime, context, self, args, block);
            if (runtime.getTraceFunction() != null) runtime.callTraceFunction(context, "call");
            return body == null ? runtime.getNil() : body.interpret(runtime, context, self, block);
        } catch (JumpException.ReturnJump jump) {
            // A return aimed at another activation, such as one from a proc made in an outer call,
            // is rethrown and travels up to its own frame.
            if (jump.getTarget() == jumpTarget) return (IRubyObject) jump.getValue();
            throw jump;
        } catch (StackOverflowError e) {
            // A Java stack overflow inside the body becomes Ruby's SystemStackError.
            throw runtime.newSystemStackError("stack level too deep");
        } finally {
            // The return trace fires on every exit, normal or exceptional, while the frame is
            // still pushed.
            if (runtime.getTraceFunction() != null) runtime.callTraceFunction(context, "return");
            // Unwinding to the saved counts also removes any frames or scopes that a throw left on
            // the stack.
            context.unwindFrames(frames);
            context.unwindScopes(scopes);
        }
    }

    public Arity getArity() { return argsNode.getArity(); }
}
