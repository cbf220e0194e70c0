/*
 * Checks Ruby process control, commands and signal traps by comparing what a program prints with
 * expected text. Code that cannot disturb the JVM running the tests is evaluated in-process
 * through RubyRun, and its stdout and stderr are compared. Code that forks, execs or sends signals
 * goes through runInChildJvm instead. That starts a new java process running org.jruby.Main and
 * returns its merged output with the exit status appended in brackets. No state is shared between
 * tests apart from the temporary files that each child run creates and then deletes.
 */
package org.jruby;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/**
 * Process, Process::Sys/UID/GID/Status and Kernel's `, system, exec, fork and trap. fork, exec and
 * signals run in a child JVM (`java org.jruby.Main -e`), so they cannot end or signal the test's JVM.
 */
class ProcessTest {
    /**
     * Appends stderr after stdout, so an expected string lists every stdout line first even when
     * stderr was written earlier. The exit status is dropped, unlike in child-JVM runs.
     */
    private static String run(String code) {
        RubyRun run = RubyRun.eval(code);
        return run.out + run.err;
    }

    /**
     * What a separate `ruby -e code` printed (stdout and stderr), then `[status]`. A JVM's fork can
     * hang when another JVM thread holds an internal lock at that instant (README): a child that
     * does not finish in time is run once more.
     */
    private static String runInChildJvm(String code) throws Exception {
        // A null from the first attempt means that child timed out and was killed. The second
        // attempt's result is returned as it stands, so a second timeout yields null and the
        // caller's assertEquals fails on it.
        String text = childJvm(code);
        return text != null ? text : childJvm(code);
    }

    private static String childJvm(String code) throws Exception {
        // The child's output goes to a temporary file, so nothing has to read it while waitFor
        // blocks. The finally block deletes the file on every path, the timeout included.
        File output = File.createTempFile("process-test", ".out");
        try {
            // Uses the java binary of the running JVM and the same class path, so the child loads
            // the same classes. The Ruby code travels as one -e argument, with no shell quoting.
            ProcessBuilder builder = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                    "-cp", System.getProperty("java.class.path"), "org.jruby.Main", "-e", code);
            // stderr is merged into the same file in write order, unlike run(), which puts all
            // stderr after stdout. stdin is a pipe so that it can be closed below.
            builder.redirectErrorStream(true).redirectOutput(output).redirectInput(ProcessBuilder.Redirect.PIPE);
            Process process = builder.start();
            // Closing the pipe gives the child end-of-file on standard input at once, so a Ruby
            // read of $stdin cannot block.
            process.getOutputStream().close();
            if (!process.waitFor(30, TimeUnit.SECONDS)) {
                // Descendants are killed before the child itself, because they are found by
                // walking the child's process tree, and forked grandchildren would otherwise keep
                // running.
                process.descendants().forEach(ProcessHandle::destroyForcibly);
                process.destroyForcibly();
                return null;
            }
            // ISO-8859-1 maps every byte to one char, so whatever bytes the child writes reach the
            // comparison unchanged.
            String text = new String(Files.readAllBytes(output.toPath()), StandardCharsets.ISO_8859_1);
            // Example: a child that prints "got it\n" and exits with 0 yields "got it\n[0]".
            return text + "[" + process.exitValue() + "]";
        } finally {
            output.delete();
        }
    }

    // ---- whole programs

    @Test
    void backquoteAndSystemSetTheStatus() {
        // Trace: `echo hi` gives "hi\n" with status 0. system("exit 3") returns false and leaves
        // $? with exit status 3, so success? is false.
        assertEquals("\"hi\\n\"\n0\nfalse\n3\nfalse\n",
                run("p `echo hi`, $?.exitstatus, system(\"exit 3\"), $?.exitstatus, $?.success?"));
    }

    @Test
    void forkAndWait() throws Exception {
        // exit! 7 ends the child with status 7 at once. Process.wait fills $?, whose pid equals
        // the one fork returned, and the parent itself ends with [0].
        assertEquals("7\ntrue\n[0]", runInChildJvm("pid = fork { exit! 7 }; Process.wait(pid); p $?.exitstatus, $?.pid == pid"));
    }

    @Test
    void idsAndLimits() {
        // getrlimit answers a soft and hard limit pair, hence size 2.
        assertEquals("true\ntrue\n2\ntrue\n", run("p Process.pid > 0, Process.uid == Process::Sys.getuid, "
                + "Process.getrlimit(Process::RLIMIT_NOFILE).size, Process::UID.rid == Process.uid"));
    }

    @Test
    void trapRunsTheBlockWhenTheSignalArrives() throws Exception {
        // The process signals itself, and the sleep keeps it alive long enough for the handler to
        // print before the program ends with 0.
        assertEquals("got it\n[0]", runInChildJvm("trap(\"USR1\") { puts \"got it\" }; Process.kill(\"USR1\", Process.pid); sleep 0.5"));
    }

    // ---- commands and Process::Status

    @Test
    void commandsAndTheirStatus() {
        // `exit 2` leaves $? with the raw wait status 512, that is 2 shifted left by 8, which
        // to_s, to_i and == expose while >> 8 recovers 2. A shell that kills itself with -9 has no
        // exit status, so exitstatus is nil. A missing command gives 127, and assigning $? raises
        // NameError.
        assertEquals("a b c\ntrue\n\"512\"\n512\ntrue\n2\nnil\n1\ntrue\n\"x y\"\nfalse\n127\n\"/tmp\"\n\"$? is a read-only variable\"\n", run(
                "system(\"echo\", \"a b\", \"c\"); `exit 2`\n"
                + "p $?.inspect =~ /\\A#<Process::Status: pid=\\d+,exited\\(2\\)>\\z/ ? true : $?.inspect, $?.to_s, $?.to_i, $? == 512, $? >> 8\n"
                + "system(\"sh\", \"-c\", \"kill -9 $$\"); p $?.exitstatus, $?.success? ? 0 : 1, $?.inspect.include?(\"signaled(SIGKILL=9)\")\n"
                + "p %x{printf '%s' \"x y\"}, system(\"no_such_command_here\"), $?.exitstatus\n"
                + "Dir.chdir(\"/tmp\") { p `pwd`.chomp }\n"
                + "begin; $? = nil; rescue NameError => e; p e.message; end"));
    }

    @Test
    void backquoteOfAMissingCommand() {
        // A missing command under backquotes yields an empty string and status 127. Its message is
        // on stderr, which run() places after stdout.
        assertEquals("\"\"\n127\n-e:1: command not found: no_such_command_here\n", run("p `no_such_command_here`, $?.exitstatus"));
    }

    // ---- kill, wait and the ids

    @Test
    void killAndWaitErrors() {
        // Signal 0 only probes and answers the count of pids signalled, 1. Bad names, EXIT, a
        // Float signal and a call with no pid are refused with ArgumentError, and pid 999999 is
        // expected to be absent. wait with no children raises ECHILD. After system has already
        // reaped its child, waitall answers [] and leaves $? nil.
        assertEquals("1\n\"unsupported name `SIGFOO'\"\n\"unsupported name `SIGEXIT'\"\n\"No such process\"\n\"wrong number of arguments -- kill(sig, pid...)\"\n"
                + "\"bad signal type Float\"\n\"No child processes\"\n[]\nnil\n", run(
                "p Process.kill(0, $$)\n"
                + "begin; Process.kill(\"FOO\", $$); rescue ArgumentError => e; p e.message; end\n"
                + "begin; Process.kill(:EXIT, $$); rescue ArgumentError => e; p e.message; end\n"
                + "begin; Process.kill(:TERM, 999999); rescue Errno::ESRCH => e; p e.message; end\n"
                + "begin; Process.kill(0); rescue ArgumentError => e; p e.message; end\n"
                + "begin; Process.kill(1.5, $$); rescue ArgumentError => e; p e.message; end\n"
                + "begin; Process.wait; rescue Errno::ECHILD => e; p e.message; end\n"
                + "system(\"true\"); p Process.waitall, $?"));
    }

    @Test
    void idSwitchingAndGroups() {
        // The process may not switch ids, so switch raises EPERM with or without a block. Changing
        // to the current uid or gid is allowed and returns it. maxgroups starts at 32 and accepts
        // 1, after which a two-element groups list is refused with the new maximum in the message.
        assertEquals("\"Operation not permitted\"\n\"Operation not permitted\"\ntrue\ntrue\n32\n1\n"
                + "\"wrong argument type nil (expected Array)\"\n\"too many groups, 1 max\"\n", run(
                "begin; Process::UID.switch; rescue Errno::EPERM => e; p e.message; end\n"
                + "begin; Process::GID.switch { 1 }; rescue Errno::EPERM => e; p e.message; end\n"
                + "p Process::UID.change_privilege(Process.uid) == Process.uid, Process::GID.grant_privilege(Process.egid) == Process.egid\n"
                + "p Process.maxgroups, Process.maxgroups = 1\n"
                + "begin; Process.groups = nil; rescue TypeError => e; p e.message; end\n"
                + "begin; Process.groups = [0, 0]; rescue ArgumentError => e; p e.message; end"));
    }

    @Test
    void timesAndPriorities() {
        // Only types are compared, since times and priorities differ between runs.
        assertEquals("Float\ntrue\n", run(
                "p Process.times.utime.class, Process.getpriority(Process::PRIO_PROCESS, 0).is_a?(Integer)"));
    }

    // ---- trap

    @Test
    void trapAnswersThePreviousHandlerAndRefusesBadSignals() {
        // trap answers the handler it replaces: "DEFAULT" at first, then the Proc from the block,
        // then "IGNORE". The "IGNORE" answered by trap(28, ...) is what the nil handler left.
        // Reserved, unknown and out-of-range signals and a missing block raise ArgumentError. The
        // EXIT handler prints before the at_exit block.
        assertEquals("\"DEFAULT\"\nProc\n\"IGNORE\"\nnil\n\"IGNORE\"\n\"can't trap reserved signal: SIGSEGV\"\n"
                + "\"unsupported signal `SIGBOGUS'\"\n\"invalid signal number (99)\"\n\"tried to create Proc object without a block\"\n"
                + "trap EXIT\nat_exit\n", run(
                "p trap(\"USR2\") { }, trap(\"SIGUSR2\", \"IGNORE\").class, trap(:USR2, \"DEFAULT\")\n"
                + "p trap(\"WINCH\", nil), trap(28, \"SIG_DFL\")\n"
                + "begin; trap(\"SEGV\") { }; rescue ArgumentError => e; p e.message; end\n"
                + "begin; trap(\"BOGUS\") { }; rescue ArgumentError => e; p e.message; end\n"
                + "begin; trap(99) { }; rescue ArgumentError => e; p e.message; end\n"
                + "begin; trap(\"WINCH\"); rescue ArgumentError => e; p e.message; end\n"
                + "trap(\"EXIT\") { puts \"trap EXIT\" }; at_exit { puts \"at_exit\" }"));
    }

    /**
     * The HUP handler receives the signal number, 1. An exception raised in a handler surfaces in
     * the main thread and cuts its sleep short, and INT raises Interrupt even inside a blocking
     * pipe read. An untrapped USR1 ends the program only after ensure and at_exit have run, giving
     * status 138.
     */
    @Test
    void aHandlersExceptionGoesToTheMainThread() throws Exception {
        assertEquals("HUP 1\n\"from handler\"\nInterrupt\nensure\nat_exit\n[138]", runInChildJvm(
                "trap(\"HUP\") { |sig| puts \"HUP #{sig}\" }; Process.kill(\"HUP\", $$); sleep 0.5\n"
                + "trap(\"TERM\") { raise \"from handler\" }\n"
                + "begin; Process.kill(\"TERM\", $$); sleep 5; rescue => e; p e.message; end\n"
                + "r, w = IO.pipe; begin; Process.kill(\"INT\", $$); r.gets; rescue Interrupt => e; p e.class; end\n"
                + "at_exit { puts \"at_exit\" }; begin; Process.kill(\"USR1\", $$); sleep 5; ensure; puts \"ensure\"; end"));
        // trap(sig, "DEFAULT") gives the signal back to Ruby: it raises, at_exit runs, and the status is the signal's
        assertEquals("1\n[143]", runInChildJvm("trap(\"TERM\") { }; trap(\"TERM\", \"DEFAULT\"); at_exit { p 1 }; Process.kill(\"TERM\", $$); sleep 5"));
        // HUP arrives while the main thread waits on a backquoted command. The untrapped signal
        // still ends the program, with 129: 128 plus HUP's number 1, as printed in the first run
        // above.
        assertEquals("[129]", runInChildJvm("Thread.new { sleep 0.5; Process.kill(\"HUP\", $$) }; `sleep 2`"));
    }

    @Test
    void aForkedChildRunsItsOwnAndInheritedTraps() throws Exception {
        // The first child writes to the pipe only after installing its TERM handler, so r.gets
        // returns in the parent only once the trap is in place. The second child sets no trap and
        // is ended with 3 by the USR1 handler it inherits from the parent.
        assertEquals("TERM 15\n0\nUSR1\n3\n[0]", runInChildJvm(
                "r, w = IO.pipe; pid = fork { trap(\"TERM\") { |s| puts \"TERM #{s}\"; exit! 0 }; w.puts; sleep 10 }; r.gets; Process.kill(\"TERM\", pid)\n"
                + "Process.wait(pid); p $?.exitstatus; trap(\"USR1\") { puts \"USR1\"; exit! 3 }\n"
                + "pid = fork { sleep 10 }; Process.kill(\"USR1\", pid); Process.wait(pid); p $?.exitstatus"));
    }

    @Test
    void aForkedChildTakesASignalItSendsItselfAtOnce() throws Exception {
        // The handler runs before kill returns in the child, so "handler" precedes "after".
        assertEquals("handler\nafter\n[0]", runInChildJvm("Process.wait(fork { trap(\"USR1\") { puts \"handler\" }; Process.kill(\"USR1\", $$); puts \"after\" })"));
    }

    @Test
    void aHandlersExceptionReachesAChildForkedFromAThread() throws Exception {
        // The fork happens in a non-main thread. The exit 4 raised by the child's handler still
        // ends the child with 4, which that thread reads from $?.
        assertEquals("4\n[0]", runInChildJvm("Thread.new { Process.wait(fork { trap(\"TERM\") { exit 4 }; Process.kill(\"TERM\", $$); sleep 5 }); p $?.exitstatus }.join"));
    }

    @Test
    void aHandlersExceptionDuringABackquoteIsRaisedInIt() throws Exception {
        // The backquoted shell signals its parent, and the handler's exception aborts the
        // backquote and is rescued in t. This holds both in the process itself and in a forked
        // child that inherited the trap.
        assertEquals("\"trap\"\n\"trap\"\n[0]", runInChildJvm("trap(\"USR1\") { raise \"trap\" }\n"
                + "def t; `kill -USR1 $PPID; sleep 1`; rescue => e; p e.message; end; t; Process.wait(fork { t })"));
    }

    // ---- fork, wait and exec

    @Test
    void forkedChildrenAndTheWaits() throws Exception {
        // Trace: an uncaught error in a child prints its message and exits with 1. WNOHANG on a
        // child that is still sleeping answers nil and leaves $? nil. waitall then reaps that
        // child with 0, and detach's thread value is the Status with 5. TERM-killed children
        // report signaled and have a nil exitstatus. fork without a block answers nil in the
        // child, which prints and exits with 4.
        assertEquals("-e:1: child failed (RuntimeError)\n\tfrom -e:1\n1\ntrue\nnil\n[[0]]\n5\n[true, true]\nnil\nno block\n4\n[0]", runInChildJvm(
                "fork { raise \"child failed\" }; pid, status = Process.wait2; p status.exitstatus\n"
                + "pid = fork { sleep 0.5; Process.exit! 0 }; p Process.waitpid(pid, Process::WNOHANG).nil?, $?\n"
                + "p Process.waitall.map { |pid, st| [st.exitstatus] }\n"
                + "p Process.detach(fork { Process.exit! 5 }).value.exitstatus\n"
                + "p (1..2).map { pid = fork { sleep 10 }; Process.kill(\"TERM\", pid); Process.wait(pid); $?.inspect.include?(\"signaled(SIGTERM=15)\") }, $?.exitstatus\n"
                + "if pid = fork then Process.wait(pid); p $?.exitstatus else puts \"no block\"; Process.exit!(4) end"));
    }

    @Test
    void aForkedChildForks() throws Exception {
        // Nested forks: the middle process reads the innermost child's 3 and then exits with 4 for
        // the outermost to read.
        assertEquals("3\n4\n[0]", runInChildJvm("Process.wait(fork { Process.wait(fork { exit! 3 }); p $?.exitstatus; exit! 4 }); p $?.exitstatus"));
    }

    @Test
    void commandsAndPopenDashInAForkedChild() throws Exception {
        // system, backquotes and popen all work inside a forked child, and a missing command's
        // message lands on the merged stream. With IO.popen("-") the child gets nil and the parent
        // an IO, so the child's $stdin reads what the parent writes.
        assertEquals("sys\ntrue\n\"sub\\n\"\n\"po\\n\"\n-e:1: command not found: no_such_program_here\n\"got ping\\n\"\n6\n[0]", runInChildJvm(
                "Process.wait(fork { p system(\"echo sys\"), `echo sub`, IO.popen(\"echo po\").read; `no_such_program_here` })\n"
                + "IO.popen(\"-\", \"r+\") { |io| if io then io.puts \"ping\"; io.close_write; p io.read else print \"got #{$stdin.gets}\" end }\n"
                + "if io = IO.popen(\"-\") then Process.wait; io.close; p $?.exitstatus else exit!(6) end"));
    }

    @Test
    void reopenedStandardStreamsReachCommands() throws Exception {
        // The Ruby code writes this file and deletes it itself.
        String path = File.createTempFile("process-test", ".txt").getPath();
        // Commands started after $stdout.reopen inherit the file, and after
        // $stderr.reopen($stdout) they inherit it for stderr too. Restoring saved sends "out" back
        // to the captured output, so it is the only line there ahead of the file's contents.
        assertEquals("out\n\"ruby\\nsh\\nsub\\nerr\\n\"\n[0]", runInChildJvm("saved = $stdout.dup; $stdout.reopen(\"" + path + "\", \"w\")\n"
                + "puts \"ruby\"; system(\"echo sh\"); print `echo sub`; $stderr.reopen($stdout); system(\"echo err >&2\")\n"
                + "$stdout.reopen(saved); puts \"out\"; p File.read(\"" + path + "\"); File.delete(\"" + path + "\")"));
    }

    @Test
    void execReplacesTheProcess() throws Exception {
        // exec inside a forked child replaces it with a shell whose exit 9 becomes the child's
        // status. exec of a missing program raises ENOENT, and the program carries on.
        assertEquals("from sh\n9\n\"No such file or directory - no_such_program_here\"\n[0]", runInChildJvm(
                "pid = fork { exec \"echo from sh; exit 9\" }; Process.wait(pid); p $?.exitstatus\n"
                + "begin; exec \"no_such_program_here\"; rescue Errno::ENOENT => e; p e.message; end"));
    }

    @Test
    void aForkedChildEndsAsAProgramEnds() throws Exception {
        // at_exit blocks are inherited and run when a child ends through exit, with $$ equal to
        // Process.pid and $! set to the SystemExit. exit! skips every at_exit block, the child's
        // own included. The parent's block runs once more at its own exit 0.
        assertEquals("at_exit true #<SystemExit: exit>\n3\n2\nat_exit true #<SystemExit: exit>\n[0]",
                runInChildJvm("at_exit { puts \"at_exit #{$$ == Process.pid} #{$!.inspect}\" }\n"
                + "pid = fork { exit 3 }; Process.wait(pid); p $?.exitstatus\n"
                + "pid = fork { at_exit { puts \"not run\" }; exit!(2) }; Process.wait(pid); p $?.exitstatus; exit 0"));
    }
}
