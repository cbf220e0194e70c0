/*
 * Runs Ruby programs covering exceptions, Proc and Method objects, catch/throw, continuations and
 * the exit paths, checking stdout, stderr and exit status. out requires an empty stderr. Tests of
 * exit, abort and uncaught errors read run.err and run.status directly. exit! is checked by
 * starting a separate java process and reading its merged output and exit code.
 */
package org.jruby;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

/** Exceptions, Proc, Method, UnboundMethod, Continuation, catch/throw, loop, exit, at_exit, abort. */
class ProcTest {
    private static RubyRun ruby(String code) {
        return RubyRun.eval(code);
    }

    /**
     * Returns stdout after asserting stderr is empty, naming the program in the failure message.
     */
    private static String out(String code) {
        RubyRun run = ruby(code);
        assertEquals("", run.err, code);
        return run.out;
    }

    // ---- whole programs

    @Test
    void procCallArgumentRulesAndArity() {
        // A proc pads missing arguments with nil and drops extra ones. arity counts the required
        // parameters and becomes negative when a splat is present: |a, *b| gives -2.
        assertEquals("[1, nil]\n[1, 2]\n2\n-2\n", out("def m(&b) b end; pr = m { |a, b| [a, b] }; "
                + "p pr.call(1), pr.call(1, 2, 3), lambda { |a, b| }.arity, proc { |a, *b| }.arity"));
    }

    @Test
    void unboundMethodBind() {
        // bind attaches an UnboundMethod to any String, including one obtained by unbinding
        // another string's Method.
        assertEquals("\"X\"\n\"CD\"\n", out("um = String.instance_method(:upcase); "
                + "p um.bind(\"x\").call, \"ab\".method(:upcase).unbind.bind(\"cd\").call"));
    }

    @Test
    void catchThrowAndCallcc() {
        // throw makes i the value of catch, so :never is not reached. Calling the continuation
        // makes callcc return 5 and skips the 6.
        assertEquals("3\n5\n", out("p catch(:done) { 10.times { |i| throw :done, i if i == 3 }; :never }, "
                + "callcc { |k| k.call(5); 6 }"));
    }

    @Test
    void exitRunsEnsureThenAtExitBlocksInReverse() {
        // ensure runs before the at_exit blocks, which run last-registered first, and exit's
        // argument becomes the process status.
        RubyRun run = ruby("at_exit { puts \"b\" }; at_exit { puts \"a\" }; begin; exit 3; ensure; puts \"ensure\"; end");
        assertEquals("ensure\na\nb\n", run.out);
        assertEquals("", run.err);
        assertEquals(3, run.status);
    }

    @Test
    void atExitSeesTheUncaughtExceptionBeforeItIsPrinted() {
        // $! still holds the uncaught exception inside at_exit, and the error report reaches
        // stderr after the at_exit output.
        RubyRun run = ruby("at_exit { p $!; $stderr.puts \"at_exit\" }; raise \"boom\"");
        assertEquals("#<RuntimeError: boom>\n", run.out);
        assertEquals("at_exit\n-e:1: boom (RuntimeError)\n", run.err);
        assertEquals(1, run.status);
    }

    // ---- Exception and its subclasses

    @Test
    void exceptionMessageToSInspectAndBacktrace() {
        // An empty or missing message falls back to the class name, and message goes through to_s,
        // so E shows 'custom'. A String given to set_backtrace is wrapped in an array, and
        // exception('x') makes a new exception while exception with no argument returns the
        // receiver. A message object whose to_s raises is kept as it is (class M), and $! is nil
        // in a new thread.
        assertEquals("\"boom\"\n\"Exception\"\n#<RuntimeError: boom>\nRuntimeError\n\"boom\"\n#<Exception: x>\n"
                + "\"custom\"\n#<E: custom>\n[\"-e:1\"]\n[\"a:1\"]\n\"x\"\ntrue\nM\nnil\n",
                out("e = RuntimeError.new('boom'); p e.message, Exception.new.to_s, e, RuntimeError.new(''), e.to_str; "
                + "p Exception.exception('x'); "
                + "class E < StandardError; def to_s; 'custom'; end; end; p E.new.message, E.new; "
                + "p((raise 'x' rescue $!).backtrace); e.set_backtrace('a:1'); p e.backtrace; "
                + "f = e.exception('x'); p f.message, e.exception.equal?(e); "
                + "class M; def to_s; raise 'no'; end; end; p((raise RuntimeError, M.new rescue $!).message.class); "
                + "begin; raise 'x'; rescue; p Thread.new { $! }.value; end"));
    }

    @Test
    void exceptionErrorPaths() {
        // set_backtrace rejects an Array holding a non-String, and Exception.new takes at most one
        // argument.
        assertEquals("TypeError: backtrace must be Array of String\nArgumentError: wrong number of arguments (2 for 1)\n",
                out("[lambda { RuntimeError.new.set_backtrace([1]) }, lambda { Exception.new(1, 2) }].each { |l| "
                + "begin; l.call; rescue => e; puts \"#{e.class}: #{e.message}\"; end }"));
    }

    @Test
    void nameErrorNoMethodErrorAndLocalJumpErrorDetails() {
        // NoMethodError keeps the name and the arguments of the failed call. yield without a block
        // reports :noreason. break from a proc whose defining method has returned raises
        // LocalJumpError carrying :break and the value 5.
        assertEquals(":foo\n:bar\n[1, 2]\n\"m\"\n:x\n[1]\n\"no block given\"\n:noreason\n:break\n5\n\"break from proc-closure\"\n",
                out("begin; foo; rescue NameError => e; p e.name; end; "
                + "begin; nil.bar(1, 2); rescue NoMethodError => e; p e.name, e.args; end; "
                + "e = NoMethodError.new('m', :x, [1]); p e.message, e.name, e.args; "
                + "def y; yield; end; begin; y; rescue LocalJumpError => e; p e.message, e.reason; end; "
                + "def mk; Proc.new { break 5 }; end; "
                + "begin; mk.call; rescue LocalJumpError => e; p e.reason, e.exit_value, e.message; end"));
    }

    @Test
    void systemExitStatus() {
        // exit with no argument means status 0 and exit false means status 1; success? is false
        // for 2 and true for 0.
        assertEquals("2\nfalse\n0\ntrue\n1\n", out("begin; exit 2; rescue SystemExit => e; p e.status, e.success?; end; "
                + "begin; exit; rescue SystemExit => e; p e.status, e.success?; end; "
                + "begin; exit false; rescue SystemExit => e; p e.status; end"));
        // When uncaught, exit false makes the process end with status 1.
        assertEquals(1, ruby("exit false").status);
    }

    @Test
    void systemCallErrorMessagesAndErrnoClass() {
        // The errno description is the message, and an argument is appended after " - ".
        // SystemCallError.new with errno 2 returns the matching Errno subclass.
        assertEquals("\"No such file or directory\"\n\"No such file or directory - f\"\nErrno::ENOENT\n",
                out("p Errno::ENOENT.new.message, Errno::ENOENT.new('f').message, SystemCallError.new('x', 2).class"));
    }

    // ---- Proc

    @Test
    void procNewArityEqualityAndToS() {
        // Proc.new with no block inside a method captures the method's block, which is equal? to
        // &b. proc {} has arity -1 where || gives 0. Clones and dups compare equal, but a separate
        // literal with the same body does not.
        assertEquals("3\ntrue\n-1\n0\n1\ntrue\ntrue\nfalse\nBinding\ntrue\n",
                out("def m; Proc.new; end; p m { 3 }.call; def n(&b) Proc.new.equal?(b) end; p n {}; "
                + "p proc {}.arity, proc { || }.arity, proc { |a| }.arity; "
                + "pr = proc { 1 }; p pr.clone == pr, pr.dup == pr, pr == proc { 1 }, pr.binding.class, pr.to_proc.equal?(pr)"));
        // inspect shows a 16-digit hexadecimal address followed by the source location.
        assertTrue(out("p Proc.new { }").matches("#<Proc:0x[0-9a-f]{16}@-e:1>\n"));
    }

    @Test
    void procBreakReturnAndErrors() {
        // break inside a lambda returns from the lambda, and return in a lambda leaves only the
        // lambda, so m still gives 2. break in a block passed to it ends that call with 5 instead
        // of 9.
        assertEquals("7\n2\n5\nArgumentError: tried to create Proc object without a block\n",
                out("p lambda { break 7; 1 }.call; def m; l = lambda { return 1 }; l.call; 2; end; p m; "
                + "def it(&b) b.call; 9; end; p it { break 5 }; "
                + "begin; Proc.new; rescue => e; puts \"#{e.class}: #{e.message}\"; end"));
    }

    // ---- Method and UnboundMethod

    @Test
    void methodCallArityInspectEqualityAndToProc() {
        // center's optional pad argument gives arity -1. & turns 3.method(:+) into a block, and a
        // two-argument method given one two-element array unpacks it, producing [3].
        assertEquals("\"ABC\"\n0\n#<Method: String#upcase>\ntrue\nfalse\n#<Method: Foo.bar>\n[4, 5]\n[3]\n"
                + "#<UnboundMethod: String#upcase>\n0\ntrue\n-1\n",
                out("s = 'abc'; m = s.method(:upcase); p m.call, m.arity, m, m == s.method(:upcase), m == 'x'.method(:upcase); "
                + "class Foo; def self.bar; end; end; p Foo.method(:bar); "
                + "p [1, 2].map(&3.method(:+)); def two(a, b) a + b end; p [[1, 2]].map(&method(:two)); "
                + "p m.unbind; p m.unbind.arity, m.clone == m, s.method(:center).arity"));
    }

    @Test
    void unboundMethodErrors() {
        // bind checks the receiver's class, and an UnboundMethod has no call method at all.
        assertEquals("TypeError: bind argument must be an instance of String\n"
                + "NoMethodError: undefined method `call' for #<UnboundMethod: String#upcase>\n",
                out("um = String.instance_method(:upcase); [lambda { um.bind(1) }, lambda { um.call }].each { |l| "
                + "begin; l.call; rescue => e; puts \"#{e.class}: #{e.message}\"; end }"));
    }

    // ---- catch/throw, loop, callcc

    @Test
    void catchThrowRules() {
        // catch yields its tag to the block, and the String tag 'a' matches the thrown :a. throw
        // with no value makes catch return nil. Throwing an outer tag from an inner catch skips
        // both the inner catch and the 3.
        assertEquals(":x\n1\nnil\n2\n", out("catch(:x) { |t| p t }; p catch('a') { throw :a, 1 }; p catch(:b) { throw :b }; "
                + "p catch(:o) { catch(:i) { throw :o, 2 }; 3 }"));
        // An uncaught throw is reported as a NameError raised in throw, followed by a backtrace
        // line, and the process exits with status 1.
        RubyRun run = ruby("throw :foo");
        assertEquals("-e:1:in `throw': uncaught throw `foo' (NameError)\n\tfrom -e:1\n", run.err);
        assertEquals(1, run.status);
        // A catch for a different tag does not stop the throw.
        assertTrue(ruby("catch(:bar) { throw :foo }").err.startsWith("-e:1:in `throw': uncaught throw `foo' (NameError)\n"));
    }

    @Test
    void loopEndsOnBreak() {
        // break with a value makes loop return it, here 3 * 10.
        assertEquals("30\n", out("i = 0; p loop { i += 1; break i * 10 if i == 3 }"));
    }

    @Test
    void continuationValuesAndCallAfterReturn() {
        // k.call with no arguments makes callcc return nil, and with several arguments it returns
        // them as an array. Calling a continuation after its callcc has returned raises
        // LocalJumpError.
        assertEquals("nil\n[1, 2]\nLocalJumpError\n", out("p callcc { |k| k.call }, callcc { |k| k.call(1, 2) }; "
                + "k = callcc { |c| c }; begin; k.call(1); rescue LocalJumpError => e; p e.class; end"));
    }

    // ---- exit!, abort

    @Test
    void exitBangSkipsEnsureAndAtExit() throws Exception {
        // The java executable of the running JVM is used, so the child runs Main on the same class
        // path.
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        // stderr is merged into stdout, so any unexpected error text also shows up in output.
        Process process = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), "org.jruby.Main", "-e",
                "at_exit { puts 'no' }; begin; puts 'a'; exit! 4; ensure; puts 'ensure'; end").redirectErrorStream(true).start();
        // All output is read before waitFor, so the child cannot block on a full pipe.
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.ISO_8859_1);
        assertEquals(4, process.waitFor());
        assertEquals("a\n", output);
    }

    @Test
    void abortPrintsMessageAndExitsOne() {
        // abort runs ensure clauses and at_exit blocks, writes its message to stderr and exits
        // with status 1. Without a message it writes nothing to stderr.
        RubyRun run = ruby("at_exit { puts 'x' }; begin; abort 'bye'; ensure; puts 'e'; end");
        assertEquals("e\nx\n", run.out);
        assertEquals("bye\n", run.err);
        assertEquals(1, run.status);
        run = ruby("abort");
        assertEquals("", run.err);
        assertEquals(1, run.status);
    }
}
