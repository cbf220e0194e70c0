/*
 * Runs Ruby through Main.run inside the current JVM and keeps stdout, stderr and the status in
 * memory. eval builds an argument list that main then runs.
 */
package org.jruby;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

/** Runs Ruby source the way Main does and keeps what it printed and its exit status. */
final class RubyRun {
    final String out;
    final String err;
    final int status;

    private RubyRun(String out, String err, int status) {
        this.out = out;
        this.err = err;
        this.status = status;
    }

    /** `ruby -e code args...` with empty standard input. */
    static RubyRun eval(String code, String... args) {
        // Two extra slots put -e and the code ahead of the caller's arguments: eval("p 1", "x")
        // runs [-e, p 1, x].
        String[] all = new String[args.length + 2];
        all[0] = "-e";
        all[1] = code;
        System.arraycopy(args, 0, all, 2, args.length);
        return main(all);
    }

    static RubyRun main(String... args) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        // Standard input is an empty stream, so a read sees end-of-file at once.
        int status = Main.run(args, new ByteArrayInputStream(new byte[0]), new PrintStream(out, true), new PrintStream(err, true));
        // ISO-8859-1 keeps exactly one char per byte.
        return new RubyRun(out.toString(StandardCharsets.ISO_8859_1), err.toString(StandardCharsets.ISO_8859_1), status);
    }
}
