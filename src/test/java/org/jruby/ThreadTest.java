/*
 * Runs short Ruby programs through RubyRun.eval and compares their exact printed output with
 * expected text, covering thread lifecycle, per-thread state, Thread.critical, thread groups and
 * sleep. Programs poll status or stop? before acting on another thread, so run, wakeup, raise or
 * kill reach a thread that is already asleep.
 */
package org.jruby;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/** Thread, ThreadGroup and Kernel#sleep. */
class ThreadTest {
    /**
     * Output and error are joined, so an unexpected message on standard error also breaks the
     * comparison.
     */
    private static String run(String code) {
        RubyRun run = RubyRun.eval(code);
        return run.out + run.err;
    }

    // ---- whole programs

    @Test
    void valueLocalsAndStatusOfAFinishedThread() {
        // 6 * 7 gives the value 42, the local :x stays readable after the thread ends, and the
        // finished thread reports false for both status and alive?.
        assertEquals("42\n1\nfalse\nfalse\n",
                run("t = Thread.new { Thread.current[:x] = 1; 6 * 7 }; p t.value, t[:x], t.status, t.alive?"));
    }

    @Test
    void stopAndRun() {
        // Waiting for "sleep" ensures Thread.stop has happened before t.run, which could otherwise
        // arrive first and wake nothing.
        assertEquals(":woke\n", run("t = Thread.new { Thread.stop; :woke }; sleep 0.1 until t.status == \"sleep\"; t.run; p t.value"));
    }

    @Test
    void joinRaisesTheThreadsException() {
        // join re-raises the thread's error and status then reads nil; exit 3 in each of the 20
        // threads reaches main as SystemExit from join instead of ending the program, so n counts
        // to 20.
        assertEquals("\"bad\"\nnil\n20\n",
                run("t = Thread.new { raise \"bad\" }; begin; t.join; rescue => e; p e.message; end; p t.status\n"
                + "n = 0; 20.times { begin; Thread.new { exit 3 }.join; rescue SystemExit; n += 1; end }; sleep 0.1; p n"));
    }

    @Test
    void threadGroupAdd() {
        assertEquals("true\nfalse\n", run("g = ThreadGroup.new; t = Thread.new { sleep }; g.add(t); "
                + "p g.list == [t], ThreadGroup::Default.list.include?(t); t.kill"));
    }

    // ---- starting, joining, killing

    @Test
    void newStartAndSubclasses() {
        // The block arguments give 1 + 2 = 3, and Doubler.new(21) doubles to 42 through super with
        // a block, while Doubler.start skips the subclass initialize. A subclass initialize that
        // never calls super raises ThreadError, and depth(20000) needs stack for 20000 nested
        // calls.
        assertEquals("3\n5\n6\n42\n:no_init\n\"must be called with a block\"\n\"must be called with a block\"\n"
                + "\"uninitialized thread - check `Bad#initialize'\"\n20000\n", run(
                "p Thread.new(1, 2) { |a, b| a + b }.value, Thread.start { 5 }.value, Thread.fork { 6 }.value\n"
                + "class Doubler < Thread; def initialize(x); super() { x * 2 }; end; end\n"
                + "p Doubler.new(21).value, Doubler.start { :no_init }.value\n"
                + "begin; Thread.new; rescue ThreadError => e; p e.message; end\n"
                + "begin; Thread.start; rescue ThreadError => e; p e.message; end\n"
                + "class Bad < Thread; def initialize; end; end\n"
                + "begin; Bad.new; rescue ThreadError => e; p e.message; end\n"
                + "def depth(n) n == 0 ? 0 : 1 + depth(n - 1) end; p Thread.new { depth(20000) }.value"));
    }

    @Test
    void joinWithATimeoutKillAndRaise() {
        // join(0.05) answers nil on timeout, kill still runs ensure, t.raise lands in the sleeping
        // thread's rescue, Thread.exit makes value nil, and wakeup on a dead thread raises.
        assertEquals("nil\ntrue\n[:ensure]\nfalse\nfalse\n\"wake up\"\nnil\ntrue\n\"killed thread\"\n", run(
                "t = Thread.new { sleep 5 }; p t.join(0.05); t.kill; p t.join == t\n"
                + "r = []; t = Thread.new { begin; sleep; ensure; r << :ensure; end }; sleep 0.01 until t.stop?\n"
                + "t.kill; p r, t.alive?, t.status\n"
                + "t = Thread.new { begin; sleep; rescue => e; e.message; end }; sleep 0.01 until t.stop?\n"
                + "t.raise \"wake up\"; p t.value\n"
                + "p Thread.new { Thread.exit; 1 }.value\n"
                + "t = Thread.new { i = 0; while true; i += 1; end }; sleep 0.05; t.kill!; p t.alive? == false\n"
                + "begin; t.wakeup; rescue ThreadError => e; p e.message; end"));
    }

    @Test
    void loopsThatCallNoMethodTakeRaiseAndKill() {
        // Neither loop body calls a method, yet both loops must notice raise and kill.
        assertEquals("1\ntrue\n", run("m = Thread.current; Thread.new { sleep 0.1; m.raise IOError }; begin; loop { x = 1 }; rescue IOError; p 1; end\n"
                + "t = Thread.new { until false; end }; sleep 0.05; t.kill; p t.join(5) == t"));
    }

    @Test
    void threadErrors() {
        // The self-join message holds a hex address, so it is matched by pattern instead of
        // compared as text.
        assertEquals("true\n\"stopping only thread\\n\\tnote: use sleep to stop forever\"\n"
                + "\"wrong argument type Fixnum (expected Thread)\"\n", run(
                "begin; Thread.current.join; rescue ThreadError => e; p e.message =~ /\\Athread 0x\\h+ tried to join itself\\z/ ? true : e.message; end\n"
                + "begin; Thread.stop; rescue ThreadError => e; p e.message; end\n"
                + "begin; Thread.kill(1); rescue TypeError => e; p e.message; end"));
    }

    @Test
    void abortOnExceptionEndsTheProgram() {
        // Status 1 and the report on standard error show that abort_on_exception, whether set
        // globally or on one thread, ends the program; the main thread's ensure still prints
        // first.
        RubyRun run = RubyRun.eval("Thread.abort_on_exception = true; Thread.new { raise \"boom\" }\n"
                + "begin; sleep 5; ensure; puts \"main ensure\"; end; puts \"not here\"");
        assertEquals("main ensure\n-e:1: boom (RuntimeError)\n\tfrom -e:1\n1", run.out + run.err + run.status);
        run = RubyRun.eval("t = Thread.new { Thread.current.abort_on_exception = true; raise \"own\" }; sleep 5; puts \"not here\"");
        assertEquals("-e:1: own (RuntimeError)\n\tfrom -e:1\n1", run.out + run.err + run.status);
        // Killing the main thread exits with status 0 and prints nothing.
        run = RubyRun.eval("Thread.main.kill; puts \"not here\"");
        assertEquals("0", run.out + run.err + run.status);
    }

    // ---- state

    @Test
    void statusInspectAndLocals() {
        // Symbol and string keys name the same thread local, and storing nil removes the key, so
        // key?(:a) is false. After join, inspect ends in dead.
        assertEquals("\"sleep\"\ntrue\ntrue\ntrue\ntrue\n1\n[\"a\", \"b\"]\ntrue\n1\nfalse\ntrue\ntrue\n", run(
                "t = Thread.new { sleep }; sleep 0.01 until t.status == \"sleep\"\n"
                + "p t.status, t.stop?, t.inspect =~ /\\A#<Thread:0x\\h+ sleep>\\z/ ? true : t.inspect\n"
                + "t.wakeup; t.join; p t.inspect =~ / dead>\\z/ ? true : t.inspect\n"
                + "p Thread.main == Thread.current, Thread.list.size\n"
                + "Thread.current[:a] = 1; Thread.current[\"b\"] = 2\n"
                + "p Thread.current.keys.map { |k| k.to_s }.sort, Thread.current.key?(:b), Thread.current[\"a\"]\n"
                + "Thread.current[:a] = nil; p Thread.current.key?(:a)\n"
                + "p Thread.current.group == ThreadGroup::Default, Thread.list.include?(Thread.main)"));
    }

    @Test
    void criticalKeepsOtherThreadsWaiting() {
        // While critical is true, the new thread never runs during the 0.2 second sleep, so n
        // stays 0 until critical is cleared.
        assertEquals("0\ntrue\n1\nfalse\n", run(
                "n = 0; Thread.critical = true; t = Thread.new { n += 1 }; sleep 0.2; p n, Thread.critical\n"
                + "Thread.critical = false; t.join; p n, Thread.critical"));
    }

    @Test
    void criticalIsTakenInOneStep() {
        // Four threads times 2000 increments must total 8000; any switch between reading and
        // writing n would lose updates.
        assertEquals("8000\n", run("n = 0; (1..4).map { Thread.new { 2000.times { Thread.critical = true; v = n; n = v + 1; "
                + "Thread.critical = false } } }.each { |t| t.join }; p n"));
    }

    @Test
    void stopGivesUpCriticalAndSleepsInOneStep() {
        // The lambdas build a lock from critical and Thread.stop. Unless stop gives up critical
        // and sleeps as one step, an unlock between the two would leave a waiter asleep forever.
        // Three threads times 300 increments gives 900.
        assertEquals("900\n", run("q = []; l = false; n = 0\n"
                + "lock = lambda { while (Thread.critical = true; l); q.push Thread.current; Thread.stop; end; l = true; Thread.critical = false }\n"
                + "unlock = lambda { Thread.critical = true; l = false; t = q.shift; Thread.critical = false; t.run if t }\n"
                + "(1..3).map { Thread.new { 300.times { lock.call; n += 1; unlock.call } } }.each { |t| t.join }; p n"));
    }

    @Test
    void wakeupMakesAStoppedThreadRunnableAtOnce() {
        // Every one of the 20 rounds must read "run" right after wakeup.
        assertEquals("[\"run\"]\n", run("r = []; 20.times { t = Thread.new { Thread.stop; loop { } }; Thread.pass until t.stop?\n"
                + "t.wakeup; r << t.status; t.kill }; p r.uniq"));
    }

    @Test
    void sharedArraysAndHashesChangeInOneStep() {
        // Each thread appends 5000 values and shifts 2500 of them, leaving 4 * 2500 = 10000
        // elements and 20000 distinct [j, i] keys. Then w keeps the array at 10000 and adds 20000
        // integer keys, giving 40000, retrying any insert refused while main iterates the hash.
        assertEquals("10000\n20000\n10000\n40000\n", run("a = []; h = {}\n"
                + "(1..4).map { |j| Thread.new { 5000.times { |i| a << i; a.shift if i % 2 == 1; h[[j, i]] = i } } }.each { |t| t.join }\n"
                + "p a.size, h.size; w = Thread.new { 20000.times { |i| a << i; a.shift; begin; h[i] = i; rescue RuntimeError; retry; end } }\n"
                + "10.times { a.each { }; h.each { } }; w.join; p a.size, h.size"));
    }

    /**
     * The separate-thread timeout ends the test if the hash and a critical section wait on each
     * other.
     */
    @Test
    @Timeout(value = 30, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
    void aHashCallRunningRubyCodeFinishesDuringAnotherThreadsCriticalSection() {
        // Every K hashes to 1 and is eql? to anything, so the 20 inserts make one key, and :a
        // brings the size to 2. Each slow hash call overlaps main's critical sections.
        assertEquals("2\n", run("class K; def hash; sleep 0.01; 1; end; def eql?(o) true end; end; h = {}\n"
                + "t = Thread.new { 20.times { h[K.new] = 1 } }\n"
                + "20.times { Thread.critical = true; h[:a] = 1; Thread.critical = false; sleep 0.005 }; t.join; p h.size"));
    }

    @Test
    void aDefaultProcRunsOutsideTheHashsLock() {
        // The default proc stops t inside h[1]; another thread can still write h[:a] and run t,
        // which then answers 1 * 2 = 2.
        assertEquals("2\n", run("h = Hash.new { |hh, k| Thread.stop; k * 2 }; t = Thread.new { h[1] }; Thread.pass until t.stop?\n"
                + "Thread.new { h[:a] = 0; t.run }; p t.join(2) && t.value"));
    }

    @Test
    void safeLevelPerThread() {
        // Each thread has its own $SAFE: raising it in a thread leaves main at 0, a thread started
        // after main sets 1 inherits 1, and lowering it raises SecurityError.
        assertEquals("0\n[1, 1]\n0\n1\n\"tried to downgrade safe level from 1 to 0\"\n", run(
                "p $SAFE; p Thread.new { $SAFE = 1; [$SAFE, Thread.current.safe_level] }.value, $SAFE\n"
                + "$SAFE = 1; p Thread.new { $SAFE }.value; begin; $SAFE = 0; rescue SecurityError => e; p e.message; end"));
    }

    @Test
    void enclosedGroups() {
        assertEquals("false\ntrue\ntrue\n\"can't move to the enclosed thread group\"\n\"can't move from the enclosed thread group\"\n"
                + "true\nnil\n", run(
                "g = ThreadGroup.new; p g.enclosed?, g.enclose.equal?(g), g.enclosed?\n"
                + "begin; g.add(Thread.current); rescue ThreadError => e; p e.message; end\n"
                + "h = ThreadGroup.new; t = Thread.new { sleep }; h.add(t); h.enclose\n"
                + "begin; ThreadGroup::Default.add(t); rescue ThreadError => e; p e.message; end\n"
                + "p t.group == h; t.kill; p t.group"));
    }

    // ---- sleep

    @Test
    void sleepAnswersWholeSeconds() {
        // sleep answers whole seconds, rounded, so 0.01 gives 0 and 0.6 gives 1.
        assertEquals("0\n1\n\"time interval must be positive\"\n\"can't convert String into time interval\"\n", run(
                "p sleep(0.01), sleep(0.6)\n"
                + "begin; sleep(-1); rescue ArgumentError => e; p e.message; end\n"
                + "begin; sleep(\"1\"); rescue TypeError => e; p e.message; end"));
    }
}
