/*
 * Runs a Ruby program from the command line. main hands off to run, which starts a thread with a
 * large stack; on that thread runHere reads the source, fills ARGV and $0, and calls runProgram.
 * runProgram evaluates the script, then endProgram runs the EXIT trap and the at_exit blocks and
 * reports the failure, then finalizers run and output is flushed. handleUncaught turns each
 * throwable into a status and prints Ruby exceptions through printException. Java exceptions it
 * cannot map are rethrown, leave the program thread, and are thrown again out of run on the
 * calling thread.
 */
package org.jruby;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.jruby.exceptions.JumpException;
import org.jruby.exceptions.RaiseException;
import org.jruby.runtime.builtin.IRubyObject;

/**
 * The program's start: `java -jar ruby.jar FILE [ARGS...]` or `java -jar ruby.jar -e CODE [ARGS...]`
 * (with neither, the program is read from standard input). Runs the program and its at_exit
 * blocks; an uncaught exception prints `FILE:LINE: MESSAGE (CLASSNAME)` on stderr and gives
 * status 1; exit and abort set the status.
 */
public class Main {
    /** Java stack for the program's thread: deep Ruby recursion needs far more than the default. */
    private static final long STACK_SIZE = 256L << 20;

    public static void main(String[] args) {
        int status = run(args, System.in, System.out, System.err);
        // Both streams are flushed before System.exit ends the JVM, so no buffered output is lost.
        System.out.flush();
        System.err.flush();
        System.exit(status);
    }

    /** Runs the program on its own thread with a large stack and answers its exit status. */
    public static int run(String[] args, InputStream in, PrintStream out, PrintStream err) {
        // One-element arrays let the lambda pass back its status and any throwable, because locals
        // it captures must be effectively final.
        final int[] status = new int[1];
        final Throwable[] failure = new Throwable[1];
        // The fourth argument asks the JVM for STACK_SIZE bytes of stack for the new thread, which
        // the calling thread's own stack cannot provide.
        Thread thread = new Thread(null, () -> {
            try {
                status[0] = runHere(args, in, out, err);
            } catch (Throwable t) {
                // Every throwable is caught, StackOverflowError included, so the thread never dies
                // silently; run rethrows it after join.
                failure[0] = t;
            }
            // In a child made by fork this is the only thread left: it ends the process itself.
            if (RubyProcess.isForkedChild()) RubyProcess.exitProcess(failure[0] == null ? status[0] : 1);
        }, "main", STACK_SIZE);
        thread.start();
        // join is retried until the thread has really ended. An interrupt of the waiting thread is
        // passed on to the program thread instead of abandoning it.
        while (true) {
            try {
                thread.join();
                break;
            } catch (InterruptedException e) {
                thread.interrupt();
            }
        }
        // A failure on the program thread is rethrown on the caller's thread with its own type.
        if (failure[0] instanceof RuntimeException) throw (RuntimeException) failure[0];
        if (failure[0] instanceof Error) throw (Error) failure[0];
        return status[0];
    }

    private static int runHere(String[] args, InputStream in, PrintStream out, PrintStream err) {
        String file;
        String source;
        int first;
        try {
            // -e is recognized only as the first argument, and arguments after its code become
            // ARGV.
            if (args.length > 0 && args[0].equals("-e")) {
                if (args.length < 2) {
                    err.println("ruby: no code specified for -e");
                    return 1;
                }
                file = "-e";
                // Encoding as UTF-8 and reading each byte back as one char stores the code one
                // char per byte, the same way files are read; e.g. "é" becomes two chars.
                source = new String(args[1].getBytes(StandardCharsets.UTF_8), StandardCharsets.ISO_8859_1);
                first = 2;
            } else if (args.length > 0) {
                file = args[0];
                // ISO-8859-1 maps every byte to the char of the same value, so no file content is
                // rejected or altered.
                source = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(file)), StandardCharsets.ISO_8859_1);
                first = 1;
            } else {
                file = "-";
                source = new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
                first = 0;
            }
        } catch (IOException e) {
            // Any IOException is reported in LoadError wording, and the program does not start.
            err.println("ruby: No such file or directory -- " + args[0] + " (LoadError)");
            return 1;
        }
        // The runtime is made only after the source has been read, so a missing file costs no
        // interpreter setup.
        Ruby runtime = Ruby.newInstance(in, out, err);
        RubyProcess.handleSignals(runtime);
        // ARGV already exists as an empty array, and $* refers to the same object, so the appends
        // here fill both.
        RubyArray argv = (RubyArray) runtime.getObject().getConstantAt("ARGV");
        for (int i = first; i < args.length; i++) {
            argv.append(runtime.newString(new String(args[i].getBytes(StandardCharsets.UTF_8), StandardCharsets.ISO_8859_1)));
        }
        // $0 becomes the file name, "-e" or "-", as chosen above.
        runtime.getGlobalVariables().set("$0", runtime.newString(file));
        return runProgram(runtime, source, file);
    }

    /** Runs source, then endProgram and the finalizers; answers the exit status. */
    public static int runProgram(Ruby runtime, String source, String file) {
        Throwable failure = null;
        try {
            runtime.evalScript(source, file);
            // Interrupts still pending when the script returns are polled inside the try, so any
            // exception they raise is handled like one from the script.
            RubyThread.pollInterrupts(runtime.getCurrentContext());
        } catch (Throwable t) {
            failure = t;
        }
        // endProgram runs whether or not the script failed. A failing finalizer then replaces the
        // status.
        int status = endProgram(runtime, failure);
        try {
            runtime.getObjectSpace().runAllFinalizers(runtime.getCurrentContext());
        } catch (Throwable t) {
            status = handleUncaught(runtime, t);
        }
        // The flush comes after the finalizers because they may also write.
        RubyProcess.flushAll(runtime);
        return status;
    }

    /**
     * Runs trap("EXIT")'s handler and the at_exit blocks (with $! the exception that ended the
     * program, or null), then prints that exception; answers the exit status (an exit in those
     * blocks sets it). A forked child ends this way too.
     */
    static int endProgram(Ruby runtime, Throwable failure) {
        // Only Ruby exceptions become $!. A Java error such as a stack overflow leaves $!
        // unchanged.
        if (failure instanceof RaiseException) runtime.getGlobalVariables().set("$!", ((RaiseException) failure).getException());
        Integer exitStatus = null;
        try {
            RubyProcess.runExitTrap(runtime);
        } catch (Throwable t) {
            // A failing EXIT trap prints its exception and sets the status, but the at_exit blocks
            // still run.
            exitStatus = handleUncaught(runtime, t);
        }
        // runExitBlocks stops at the first block that raises. This loop starts it again, so the
        // remaining blocks and any blocks registered during the run still execute.
        while (!runtime.getExitBlocks().isEmpty()) {
            try {
                runtime.runExitBlocks();
            } catch (Throwable t) {
                exitStatus = handleUncaught(runtime, t);
            }
        }
        // The original failure is printed after the exit blocks. Its status is used only when no
        // trap or block failed or exited; e.g. a raise followed by exit(3) in an at_exit block
        // gives 3.
        int status = failure == null ? 0 : handleUncaught(runtime, failure);
        return exitStatus != null ? exitStatus : status;
    }

    /** Prints an uncaught exception as Ruby does and answers the status it gives (SystemExit's own; 128 + N after signal N). */
    static int handleUncaught(Ruby runtime, Throwable t) {
        PrintStream err = runtime.getErrorStream();
        // Program output is flushed before the message, so stdout and stderr appear in order.
        RubyProcess.flushAll(runtime);
        if (t instanceof RaiseException) {
            RubyException exception = ((RaiseException) t).getException();
            if (exception.isKindOf(runtime.getClass("SystemExit"))) {
                IRubyObject status = exception.getInstanceVariable("status");
                // A status that is not a Fixnum gives 0.
                return status instanceof RubyFixnum ? (int) ((RubyFixnum) status).getLongValue() : 0;
            }
            // Ruby 1.8 prints no message for a SignalException from a signal (an Interrupt it does)
            int signalStatus = RubyProcess.signalStatus(exception);
            if (signalStatus < 0 || exception.getMetaClass().getRealClass() != runtime.getClass("SignalException")) printException(runtime, exception);
            // A negative signalStatus means the exception did not come from a signal, so the
            // status is 1. An Interrupt from signal 2 is printed, because its class is not
            // SignalException itself, and gives 130.
            return signalStatus < 0 ? 1 : signalStatus;
        }
        // Java-level failures carry no Ruby backtrace, so the position comes from the current
        // context's file and line.
        String where = runtime.getCurrentContext().getFile() + ":" + runtime.getCurrentContext().getLine() + ": ";
        if (t instanceof StackOverflowError) {
            err.println(where + "stack level too deep (SystemStackError)");
            return 1;
        }
        if (t instanceof JumpException) {
            // A jump that escaped to the top level, such as break outside a block, is reported in
            // LocalJumpError's wording even though no Ruby exception exists.
            String what = t instanceof JumpException.ReturnJump ? "unexpected return"
                    : t instanceof JumpException.BreakJump ? "unexpected break"
                    : t instanceof JumpException.NextJump ? "unexpected next"
                    : t instanceof JumpException.RedoJump ? "unexpected redo"
                    : t instanceof JumpException.RetryJump ? "retry outside of rescue clause"
                    : "unexpected jump";
            err.println(where + what + " (LocalJumpError)");
            return 1;
        }
        // Anything else is not a Ruby-level failure. It is rethrown through endProgram and
        // runProgram, and run rethrows it on the calling thread.
        if (t instanceof RuntimeException) throw (RuntimeException) t;
        throw (Error) t;
    }

    /**
     * Backtraces of up to 18 entries print whole. For 20 entries the from-lines show entries 1 to
     * 8, then "... 7 levels...", then entries 16 to 19.
     */
    private static final int TRACE_HEAD = 8, TRACE_TAIL = 5, TRACE_MAX = TRACE_HEAD + TRACE_TAIL + 5;

    /** `FILE:LINE: MESSAGE (CLASSNAME)`, then `\tfrom` lines for the rest of the backtrace. */
    public static void printException(Ruby runtime, RubyException exception) {
        PrintStream err = runtime.getErrorStream();
        RubyClass exceptionClass = exception.getMetaClass().getRealClass();
        // The message comes from calling Ruby's message method, so an override in the exception's
        // class is used.
        String message = exception.callMethod(runtime.getCurrentContext(), "message").toString();
        IRubyObject backtrace = exception.getBacktrace();
        String where = "";
        RubyArray lines = backtrace instanceof RubyArray ? (RubyArray) backtrace : null;
        // The first backtrace entry prefixes the message, and the entries after it become the
        // from-lines. With no backtrace the message has no position.
        if (lines != null && lines.size() > 0) where = lines.entry(0).toString() + ": ";
        // A SyntaxError's message is printed alone, without a position or class name.
        if (exception.isKindOf(runtime.getClass("SyntaxError"))) {
            err.println(message);
        } else if (message.isEmpty()) {
            // Ruby 1.8 prints the class alone, and an empty RuntimeError as an unhandled exception
            err.println(where + (exceptionClass == runtime.getClass("RuntimeError") ? "unhandled exception" : exceptionClass.getNameOrAnonymous()));
        } else {
            // the class follows the message's first line
            int newline = message.indexOf('\n');
            // Only the first line of a multi-line message gets the class name; e.g. RuntimeError
            // "a\nb" prints "…: a (RuntimeError)" and then "b".
            err.println(where + (newline < 0 ? message : message.substring(0, newline)) + " (" + exceptionClass.getNameOrAnonymous() + ")");
            if (newline >= 0) {
                err.print(message.substring(newline + 1));
                // A closing newline is added only when the message lacks one.
                if (!message.endsWith("\n")) err.println();
            }
        }
        if (lines != null) {
            // Ruby 1.8 shortens a long backtrace: the first lines, `... N levels...`, the last ones.
            int length = lines.size();
            for (int i = 1; i < length; i++) {
                err.println("\tfrom " + lines.entry(i));
                if (i == TRACE_HEAD && length > TRACE_MAX) {
                    err.println("\t ... " + (length - TRACE_HEAD - TRACE_TAIL) + " levels...");
                    i = length - TRACE_TAIL;
                }
            }
        }
        // The report is flushed before the status is returned, since the process may exit right
        // after.
        err.flush();
    }
}
