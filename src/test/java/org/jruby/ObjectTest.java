/*
 * Tests Object, Module, Class and Kernel behaviour by evaluating Ruby source and checking stdout,
 * stderr and exit status. out is used where a program must succeed with silent stderr. assertError
 * expects exit status 1 and searches stderr for part of the uncaught-error report, such as
 * "(NameError)". The first group runs whole programs, and the second walks the rules and error
 * paths of each feature.
 */
package org.jruby;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Object, Module, Class and Kernel reflection and evaluation, through Ruby source. */
class ObjectTest {
    private static RubyRun run(String code) {
        return RubyRun.eval(code);
    }

    /**
     * Returns stdout after requiring empty stderr; the failure message names the program, so a
     * failing case shows which source ran.
     */
    private static String out(String code) {
        RubyRun run = run(code);
        assertEquals("", run.err, "stderr of: " + code);
        return run.out;
    }

    /**
     * Checks only that expected occurs somewhere in stderr, so a prefix such as "#<Class:0x" can
     * match a message that goes on with an address.
     */
    private static void assertError(String code, String expected) {
        RubyRun run = run(code);
        assertEquals(1, run.status, code);
        assertTrue(run.err.contains(expected), "expected " + expected + " in " + run.err);
    }

    // ---- whole programs

    @Test
    void instanceMethodListsAndRespondTo() {
        // instance_methods(false) includes the protected g but not the private h, and respond_to?
        // is likewise true for g and false for h.
        assertEquals("[\"f\", \"g\"]\n[\"g\"]\ntrue\nfalse\n", out("class A; def f; end; protected; def g; end; private; def h; end; end; "
                + "p A.instance_methods(false).sort, A.protected_instance_methods, A.new.respond_to?(:g), A.new.respond_to?(:h)"));
        assertError("1.respond_to?", "wrong number of arguments (0 for 1) (ArgumentError)");
    }

    @Test
    void evalWithBindingAndWithout() {
        // eval with binding b sees the x captured there, and eval without a binding runs in the
        // caller's scope.
        assertEquals("6\n6\n", out("x = 5; b = binding; p eval(\"x + 1\", b), eval(\"y = 2; y * 3\")"));
    }

    @Test
    void conversionFunctions() {
        // Integer honours the 0x prefix, so "0x1A" is 26, and Array(nil) is the empty array.
        assertEquals("26\n1.5\n\"12\"\n[]\n", out("p Integer(\"0x1A\"), Float(\"1.5\"), String(12), Array(nil)"));
        assertError("Integer(\"x\")", "invalid value for Integer: \"x\" (ArgumentError)");
    }

    @Test
    void moduleEvalString() {
        assertEquals("\"HI!\"\n", out("String.module_eval(\"def shout; upcase + '!'; end\"); p \"hi\".shout"));
    }

    @Test
    void callerLines() {
        // caller(0) includes the current frame, so its first entry names m itself.
        assertEquals("\"-e:1:in `m'\"\n", out("def m; caller(0).first; end; p m"));
    }

    // ---- rules and error paths

    @Test
    void conversionRules() {
        // Integer strips surrounding spaces and reads a sign and a 0b prefix, so -0b101 is -5. A
        // leading 0 means octal (010 is 8), and single underscores between digits are allowed. nil
        // converts to 0, and a Float is truncated (3.9 to 3).
        assertEquals("-5\n8\n1000\n0\n0\n3\n1000.0\n[1]\n[1, 2]\n",
                out("p Integer(\" -0b101 \"), Integer(\"010\"), Integer(\"1_000\"), Integer(\"0_0\"), Integer(nil), Integer(3.9), "
                        + "Float(\"1e3\"), Array(1), Array([1, 2])"));
        assertError("Float(\"1.5x\")", "invalid value for Float(): \"1.5x\" (ArgumentError)");
        assertError("Float(nil)", "can't convert nil into Float (TypeError)");
        // Two underscores in a row are rejected even though a single one is accepted.
        assertError("Integer(\"1__0\")", "invalid value for Integer: \"1__0\" (ArgumentError)");
    }

    @Test
    void deprecatedIdAndTypeWarn() {
        RubyRun run = run("o = Object.new\np o.id == o.object_id, o.type");
        assertEquals("true\nObject\n", run.out);
        assertEquals("-e:2: warning: Object#id will be deprecated; use Object#object_id\n"
                + "-e:2: warning: Object#type is deprecated; use Object#class\n", run.err);
    }

    @Test
    void freezeCloneAndDup() {
        // clone keeps the frozen state and the singleton methods. dup drops both but still copies
        // instance variables.
        assertEquals("true\n\"hi\"\nfalse\nfalse\n1\n", out("o = Object.new; def o.hi; \"hi\"; end; o.instance_variable_set(:@a, 1); o.freeze\n"
                + "c = o.clone; d = o.dup; p c.frozen?, c.hi, d.frozen?, d.respond_to?(:hi), d.instance_variable_get(:@a)"));
        assertError("o = Object.new.freeze; o.instance_variable_set(:@a, 1)", "can't modify frozen object (TypeError)");
        assertError("\"s\".freeze.taint", "can't modify frozen object (TypeError)");
        assertError("\"s\".taint.freeze.untaint", "can't modify frozen object (TypeError)");
        // taint on immediates (5, nil, a Symbol) does nothing, so they still report untainted.
        assertEquals("false\nfalse\nfalse\n", out("x = 5; x.taint; p 5.tainted?, nil.taint.tainted?, :a.taint.tainted?"));
        assertError("nil.dup", "can't dup NilClass (TypeError)");
        // dup calls initialize_copy on the new object with the original as argument, so o.x is
        // read from the source.
        assertEquals("[:copy, 1]\n", out("class C; attr_reader :log; def initialize_copy(o); @log = [:copy, o.x]; end; def x; 1; end; end; p C.new.dup.log"));
    }

    @Test
    void sendReachesPrivateMethods() {
        // send and __send__ both reach a private method, and they accept a Symbol or a String
        // name.
        assertEquals("42\n42\n", out("class A; private; def secret; 42; end; end; a = A.new; p a.send(:secret), a.__send__(\"secret\")"));
        assertError("__send__", "no method name given (ArgumentError)");
    }

    @Test
    void extendAndEvalUnderAnObject() {
        // extend calls the module's extended hook, and afterwards the module's methods appear
        // among singleton_methods.
        assertEquals("extended\n\"m\"\n[\"m\"]\n", out("module M; def self.extended(o); puts \"extended\"; end; def m; \"m\"; end; end\n"
                + "o = Object.new; o.extend(M); p o.m, o.singleton_methods"));
        // instance_eval, with a string or a block, runs with self set to a, so @v reads a's
        // variable. A def inside it adds a singleton method to a.
        assertEquals("1\n2\n[3, 4]\n\"s\"\n", out("class A; def initialize; @v = 1; end; end; a = A.new\n"
                + "p a.instance_eval { @v }, a.instance_eval(\"@v + 1\"), a.instance_exec(3) { |x| [x, @v + 3] }\n"
                + "a.instance_eval { def solo; \"s\"; end }; p a.solo"));
        assertError("Object.new.instance_eval", "block not supplied (ArgumentError)");
        assertError("Object.new.extend(String)", "wrong argument type Class (expected Module) (TypeError)");
    }

    @Test
    void instanceVariableReflection() {
        // remove_instance_variable returns the removed value; after that, get answers nil and the
        // name is gone from the list.
        assertEquals("[\"@a\", \"@b\"]\ntrue\n2\nnil\n[\"@a\"]\n", out("o = Object.new; o.instance_variable_set(:@a, 1); o.instance_variable_set(\"@b\", 2)\n"
                + "p o.instance_variables, o.instance_variable_defined?(:@a), o.instance_eval { remove_instance_variable(:@b) }, "
                + "o.instance_variable_get(:@b), o.instance_variables"));
        assertError("Object.new.instance_variable_get(:foo)", "`foo' is not allowed as an instance variable name (NameError)");
        assertError("Object.new.instance_eval { remove_instance_variable(:@x) }", "instance variable @x not defined (NameError)");
    }

    @Test
    void moduleHooks() {
        // method_added fires for f before include M is reached, then included and inherited fire
        // in source order. const_missing returns its argument, so C::Zork evaluates to :Zork.
        assertEquals("added f\nincluded in C\ninherited D\n:Zork\n", out("module M; def self.included(c); puts \"included in #{c}\"; end; end\n"
                + "class C; def self.method_added(n); puts \"added #{n}\"; end; def f; end; include M\n"
                + "def self.inherited(k); puts \"inherited #{k}\"; end; def self.const_missing(n); n; end; end\n"
                + "class D < C; end; p C::Zork"));
        assertError("Zork", "uninitialized constant Zork (NameError)");
        assertError("class A; end; A::Zork", "uninitialized constant A::Zork (NameError)");
    }

    @Test
    void definingAndRemovingMethods() {
        // remove_method on B drops only B's own f, so A's "base" shows through. A later
        // undef_method blocks lookup altogether, so respond_to? is false.
        assertEquals("[2, 3]\n\"B\"\n\"M\"\n\"base\"\nfalse\n", out("class A; def f; \"base\"; end; end\n"
                + "class B < A; define_method(:add) { |a, b| [a, b] }; def f; \"B\"; end; alias_method :g, :f; end\n"
                + "p B.new.add(2, 3), B.new.g\n"
                + "module M; def m; \"M\"; end; module_function :m; end; p M.m\n"
                + "class B; remove_method :f; end; p B.new.f; class B; undef_method :f; end; p B.new.respond_to?(:f)"));
        // undef_method in a subclass hides an inherited method even though B never defined f
        // itself.
        assertError("class A; def f; end; end; class B < A; undef_method :f; end; B.new.f", "undefined method `f' for #<B");
        assertError("class A; remove_method :zz; end", "method `zz' not defined in A (NameError)");
        assertError("class A; define_method(:x) { |a| a }; end; A.new.x", "wrong number of arguments (0 for 1) (ArgumentError)");
        // module_function makes the instance copy of m private, so calling it through extend
        // fails.
        assertError("module M; def m; end; module_function :m; end; Object.new.extend(M).m", "private method `m' called for #<Object:");
        assertError("class A; private_class_method :new; end; A.new", "private method `new' called for A:Class (NoMethodError)");
    }

    @Test
    void moduleFunctionWithoutNames() {
        // module_function with no names applies to every later def. twice therefore becomes a
        // module method and stays a private instance method; Util.twice(2) is 2 * 2 - 1 = 3.
        assertEquals("3\n[\"twice\"]\n", out("module Util; module_function; def twice(x); x * 2 - 1; end; end\n"
                + "p Util.twice(2), Util.private_instance_methods(false)"));
    }

    @Test
    void constantsAndClassVariables() {
        // remove_const is private, so it is reached through send, and it returns the removed
        // value.
        assertEquals("5\ntrue\n[\"X\"]\n5\nfalse\n", out("class A; end; A.const_set(:X, 5); p A.const_get(:X), A.const_defined?(:X), A.constants\n"
                + "p A.send(:remove_const, :X), A.const_defined?(:X)"));
        assertError("Object.const_set(:foo, 1)", "wrong constant name foo (NameError)");
        assertError("class A; end; A.send(:remove_const, :Y)", "constant A::Y not defined (NameError)");
        // Class variables set in A are visible from the subclass B. remove_class_variable returns
        // the current value, which is 2 after the set.
        assertEquals("1\n[\"@@v\"]\ntrue\n2\n", out("class A; @@v = 1; end; class B < A; end\n"
                + "p B.send(:class_variable_get, :@@v), B.class_variables, A.class_variable_defined?(:@@v)\n"
                + "A.send(:class_variable_set, :@@v, 2); p A.send(:remove_class_variable, :@@v)"));
        assertError("class A; end; A.send(:class_variable_get, :@@nope)", "uninitialized class variable @@nope in A (NameError)");
        // Constants in the class_eval block follow the block's lexical scope: Y lands at top
        // level, and A's X is not visible, so the rescue yields :lexical. A def nested in
        // define_method still adds n to A once m has run.
        assertEquals("2\nfalse\n:lexical\n[\"m\", \"n\"]\n", out("class A; X = 1; end; A.class_eval { Y = 2; define_method(:m) { def n; end } }; A.new.m\n"
                + "p Y, A.const_defined?(:Y), (A.class_eval { X } rescue :lexical), A.instance_methods(false).sort"));
    }

    @Test
    void nestingInstanceMethodAndComparisons() {
        // Module.nesting lists the innermost module first.
        assertEquals("[A::B, A]\nUnboundMethod\n", out("module A; module B; p Module.nesting; end; end; p Array.instance_method(:size).class"));
        // < between unrelated classes gives nil, and so does <=> with a non-module. B <= M is true
        // because M is an ancestor through A.
        assertEquals("true\nfalse\nnil\n-1\n1\nnil\ntrue\ntrue\n[B, A, M, Object, Kernel]\n[M, Kernel]\n",
                out("module M; end; class A; include M; end; class B < A; end\n"
                + "p B < A, A < B, A < String, B <=> A, A <=> B, A <=> 3, B <= M, B.include?(M), B.ancestors, B.included_modules"));
        // a module that the superclass already includes leaves the superclass's chain as it was
        assertEquals("[C, Q, P, B, A, M, Object, Kernel]\n[B, A, M, Object, Kernel]\n",
                out("module M; end; module P; end; module Q; include P; include M; end; class A; include M; end; class B < A; end\n"
                + "class C < B; include Q; end; p C.ancestors, B.ancestors"));
        // < with a non-module raises TypeError, unlike <=>, which returned nil above.
        assertError("String < 3", "compared with non class/module (TypeError)");
        // Reopening A to include B, which already includes A, would make the ancestor chain loop.
        assertError("module A; end; module B; include A; end; module A; include B; end", "cyclic include detected (ArgumentError)");
        assertError("Array.instance_method(:nope)", "undefined method `nope' for class `Array' (NameError)");
    }

    @Test
    void classAndModuleNew() {
        // Class.new takes a superclass and a block run as the class body, and allocate builds an
        // instance of the subclass of Array.
        assertEquals("\"x\"\nArray\ntrue\n[\"f\"]\n", out("k = Class.new(Array) { def x; \"x\"; end }; p k.new.x, k.superclass, k.allocate.is_a?(Array)\n"
                + "m = Module.new { def f; end }; p m.instance_methods"));
        assertError("Class.new(Kernel)", "superclass must be a Class (Module given) (TypeError)");
        // An anonymous class shows as #<Class:0x...>, and that text is embedded in its instances'
        // inspect; =~ returning 0 means the anchored pattern matched the whole string.
        assertEquals("0\n", out("p Class.new.new.inspect =~ /\\A#<#<Class:0x[0-9a-f]+>:0x[0-9a-f]+>\\z/"));
        assertError("raise Class.new(StandardError), 'x'", "-e:1: x (#<Class:0x");
        assertError("String.send(:initialize)", "already initialized class (TypeError)");
        assertError("Class.new(Proc).allocate", "allocator undefined for #<Class:0x");
        assertError("\"a\" + Class.new.new", "can't convert #<Class:0x");
        assertError("1 + Class.new.new", "-e:1: #<Class:0x");
    }

    @Test
    void globalsLocalsAndTraceVar() {
        // trace_var's block receives each new value until untrace_var, so the assignment of 3
        // prints nothing.
        assertEquals("[\"a\", \"b\"]\ntrue\ntraced 1\ntraced 2\n", out("a = 1; b = 2; p local_variables; $g = 0; p global_variables.include?(\"$g\")\n"
                + "trace_var(:$g) { |v| puts \"traced #{v}\" }; $g = 1; $g = 2; untrace_var(:$g); $g = 3"));
        // Setting $-v to true sets $VERBOSE, and $-w reads the same value, so both are true.
        assertEquals("true\nfalse\nfalse\ntrue\n", out("p $*.equal?(ARGV), $DEBUG, $-d; $-v = true; p $-w && $VERBOSE"));
    }

    @Test
    void setTraceFuncSeesCalls() {
        // A call through a Method object reports the same c-call event as a direct call.
        assertEquals("[\"c-call\", :upcase, String]\n[\"c-call\", :upcase, String]\n", out("calls = []\n"
                + "set_trace_func proc { |event, file, line, id, binding, klass| calls << [event, id, klass] if event == \"c-call\" && id == :upcase }\n"
                + "\"a\".upcase; \"b\".method(:upcase).call; set_trace_func nil; p(*calls)"));
        assertEquals("line 4  false\ncall 1 m Object\nline 2 m Object\nreturn 2 m Object\nline 4  false\nclass 4  false\n"
                + "end 4  false\nline 5  false\n", out("def m\n  1\nend\nt = []; set_trace_func proc { |e, f, l, id, b, k| "
                + "t << [e, l, id, k].join(\" \") unless e =~ /c-/ }; m; class C; end\nset_trace_func nil; puts t"));
        assertError("set_trace_func 1", "trace_func needs to be Proc (TypeError)");
    }

    @Test
    void warnWritesToStderrUnlessVerboseIsNil() {
        // warn prints nothing once $VERBOSE is nil, and the Object#id deprecation warning is
        // suppressed then too.
        RubyRun run = run("p $VERBOSE; warn \"careful\"; $VERBOSE = nil; warn \"hidden\"; Object.new.id; p 1");
        assertEquals("careful\n", run.err);
        assertEquals("false\n1\n", run.out);
    }

    @Test
    void requireLoadAndAutoload(@TempDir Path dir) throws Exception {
        // $count records how many times lib.rb has been executed.
        Files.write(dir.resolve("lib.rb"), "$count = ($count || 0) + 1\nclass Lib; end\n".getBytes(StandardCharsets.ISO_8859_1));
        Files.write(dir.resolve("auto.rb"), "class Auto; def self.hi; \"auto\"; end; end\n".getBytes(StandardCharsets.ISO_8859_1));
        // Backslashes become forward slashes, so the directory can be placed inside a Ruby string
        // literal without escaping.
        String path = dir.toString().replace("\\", "/");
        // require with and without the .rb suffix resolves to the same feature, so the second call
        // returns false and $count stays 1, while load always runs the file again. autoload? names
        // the file until Auto is first used and answers nil afterwards.
        assertEquals("true\nfalse\n1\ntrue\n2\n\"auto.rb\"\n\"auto\"\nnil\n", out("$: << \"" + path + "\"\n"
                + "p require(\"lib\"), require(\"lib.rb\"), $count, $\".include?(\"lib.rb\")\n"
                + "load \"" + path + "/lib.rb\"; p $count\n"
                + "autoload :Auto, \"auto.rb\"; p autoload?(:Auto), Auto.hi, autoload?(:Auto)"));
        assertError("require \"no_such_lib\"", "no such file to load -- no_such_lib (LoadError)");
    }
}
