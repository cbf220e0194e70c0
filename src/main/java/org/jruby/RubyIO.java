package org.jruby;

import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

/** An IO stream. */
public class RubyIO extends RubyObject {
    private java.io.InputStream input;
    private java.io.OutputStream output;

    public RubyIO(Ruby runtime, RubyClass metaClass) {
        super(runtime, metaClass);
    }

    /** An IO over the given streams (either may be null). */
    public static RubyIO newIO(Ruby runtime, RubyClass ioClass, java.io.InputStream input, java.io.OutputStream output) {
        RubyIO io = new RubyIO(runtime, ioClass);
        io.input = input;
        io.output = output;
        return io;
    }

    /** $stdin, $stdout and $stderr (and STDIN, STDOUT, STDERR) over the runtime's streams. */
    static void defineStandardStreams(Ruby runtime, RubyClass ioClass) {
        RubyIO stdin = newIO(runtime, ioClass, runtime.getInputStream(), null);
        RubyIO stdout = newIO(runtime, ioClass, null, runtime.getOutputStream());
        RubyIO stderr = newIO(runtime, ioClass, null, runtime.getErrorStream());
        runtime.getObject().setConstant("STDIN", stdin);
        runtime.getObject().setConstant("STDOUT", stdout);
        runtime.getObject().setConstant("STDERR", stderr);
        runtime.getGlobalVariables().set("$stdin", stdin);
        runtime.getGlobalVariables().set("$stdout", stdout);
        runtime.getGlobalVariables().set("$stderr", stderr);
        runtime.getGlobalVariables().alias("$>", "$stdout");
    }

    /** Writes the bytes of text (one char per byte). */
    protected void writeBytes(CharSequence text) {
        if (output == null) throw runtime.newIOError("not opened for writing");
        try {
            byte[] bytes = new byte[text.length()];
            for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) text.charAt(i);
            output.write(bytes);
        } catch (java.io.IOException e) {
            throw runtime.newIOError(e.getMessage());
        }
    }

    /** write: the argument's to_s; answers the byte count. */
    public IRubyObject write(IRubyObject arg) {
        RubyString text = arg.asString();
        writeBytes(text.getValue());
        return runtime.newFixnum(text.strLength());
    }

    /** puts: each argument on its own line (arrays flattened, nil as `nil`); a newline with no argument. */
    public IRubyObject puts(IRubyObject[] args) {
        if (args.length == 0) {
            callMethod(runtime.getCurrentContext(), "write", runtime.newString("\n"));
            return runtime.getNil();
        }
        for (IRubyObject arg : args) putsOne(arg);
        return runtime.getNil();
    }

    private void putsOne(IRubyObject arg) {
        ThreadContext context = runtime.getCurrentContext();
        if (arg instanceof RubyArray) {
            if (!runtime.beginInspect(arg)) {
                putsOne(runtime.newString("[...]"));
                return;
            }
            try {
                for (IRubyObject element : ((RubyArray) arg).toJavaArray()) putsOne(element);
            } finally {
                runtime.endInspect(arg);
            }
            return;
        }
        String text = arg.isNil() ? "nil" : arg.asString().toString();
        callMethod(context, "write", runtime.newString(text.endsWith("\n") ? text : text + "\n"));
    }

    /** print: each argument's to_s ($_ with none), separated by $, and followed by $\. */
    public IRubyObject print(IRubyObject[] args) {
        ThreadContext context = runtime.getCurrentContext();
        if (args.length == 0) args = new IRubyObject[] { context.getLastLine() };
        IRubyObject separator = runtime.getGlobalVariables().get("$,");
        for (int i = 0; i < args.length; i++) {
            if (i > 0 && !separator.isNil()) callMethod(context, "write", separator);
            callMethod(context, "write", args[i].isNil() ? runtime.newString("nil") : args[i]);
        }
        IRubyObject terminator = runtime.getGlobalVariables().get("$\\");
        if (!terminator.isNil()) callMethod(context, "write", terminator);
        return runtime.getNil();
    }

    public IRubyObject flush() {
        try {
            if (output != null) output.flush();
        } catch (java.io.IOException e) {
            throw runtime.newIOError(e.getMessage());
        }
        return this;
    }

    public static RubyClass createIOClass(Ruby runtime) {
        RubyClass ioClass = runtime.defineClass("IO", runtime.getObject());
        ioClass.setAllocator((r, k) -> new RubyIO(r, k));
        ioClass.includeModule(runtime.getEnumerable());
        defineStandardStreams(runtime, ioClass);
        ioClass.defineMethod("binmode", new RubyIOInvoker(ioClass, Visibility.PUBLIC, 0), 0, 0);
        ioClass.defineMethod("close", new RubyIOInvoker(ioClass, Visibility.PUBLIC, 1), 0, 0);
        ioClass.defineMethod("close_write", new RubyIOInvoker(ioClass, Visibility.PUBLIC, 2), 0, 0);
        ioClass.defineMethod("closed?", new RubyIOInvoker(ioClass, Visibility.PUBLIC, 3), 0, 0);
        ioClass.defineMethod("each_byte", new RubyIOInvoker(ioClass, Visibility.PUBLIC, 4), 0, 0);
        ioClass.defineMethod("each_line", new RubyIOInvoker(ioClass, Visibility.PUBLIC, 5), 0, 1);
        ioClass.defineMethod("each", new RubyIOInvoker(ioClass, Visibility.PUBLIC, 5), 0, 1);
        ioClass.defineMethod("eof?", new RubyIOInvoker(ioClass, Visibility.PUBLIC, 6), 0, 0);
        ioClass.defineMethod("eof", new RubyIOInvoker(ioClass, Visibility.PUBLIC, 6), 0, 0);
        ioClass.defineMethod("fcntl", new RubyIOInvoker(ioClass, Visibility.PUBLIC, 7), 2, 2);
        ioClass.defineMethod("fileno", new RubyIOInvoker(ioClass, Visibility.PUBLIC, 8), 0, 0);
        ioClass.defineMethod("to_i", new RubyIOInvoker(ioClass, Visibility.PUBLIC, 8), 0, 0);
        ioClass.defineMethod("flush", new RubyIOInvoker(ioClass, Visibility.PUBLIC, 9), 0, 0);
        ioClass.defineSingletonMethod("foreach", new RubyIOInvoker(ioClass, Visibility.PUBLIC, 10), 1, -1);
        ioClass.defineMethod("fsync", new RubyIOInvoker(ioClass, Visibility.PUBLIC, 11), 0, 0);
        ioClass.defineMethod("getc", new RubyIOInvoker(ioClass, Visibility.PUBLIC, 12), 0, 0);
        ioClass.defineMethod("gets", new RubyIOInvoker(ioClass, Visibility.PUBLIC, 13), 0, 1);
        ioClass.defineMethod("initialize", new RubyIOInvoker(ioClass, Visibility.PRIVATE, 14), 1, 2);
        ioClass.defineMethod("initialize_copy", new RubyIOInvoker(ioClass, Visibility.PRIVATE, 15), 1, 1);
        ioClass.defineMethod("lineno", new RubyIOInvoker(ioClass, Visibility.PUBLIC, 16), 0, 0);
        ioClass.defineMethod("lineno=", new RubyIOInvoker(ioClass, Visibility.PUBLIC, 17), 1, 1);
        ioClass.defineMethod("<<", new RubyIOInvoker(ioClass, Visibility.PUBLIC, 18), 1, 1);
        ioClass.defineSingletonMethod("open", new RubyIOInvoker(ioClass, Visibility.PUBLIC, 19), 1, 2);
        ioClass.defineMethod("pid", new RubyIOInvoker(ioClass, Visibility.PUBLIC, 20), 0, 0);
        ioClass.defineSingletonMethod("pipe", new RubyIOInvoker(ioClass, Visibility.PUBLIC, 21), 0, 0);
        ioClass.defineSingletonMethod("popen", new RubyIOInvoker(ioClass, Visibility.PUBLIC, 22), 1, 2);
        ioClass.defineMethod("pos", new RubyIOInvoker(ioClass, Visibility.PUBLIC, 23), 0, 0);
        ioClass.defineMethod("tell", new RubyIOInvoker(ioClass, Visibility.PUBLIC, 23), 0, 0);
        ioClass.defineMethod("pos=", new RubyIOInvoker(ioClass, Visibility.PUBLIC, 24), 1, 1);
        ioClass.defineMethod("print", new RubyIOInvoker(ioClass, Visibility.PUBLIC, 25), 0, -1);
        ioClass.defineMethod("printf", new RubyIOInvoker(ioClass, Visibility.PUBLIC, 26), 1, -1);
        ioClass.defineMethod("putc", new RubyIOInvoker(ioClass, Visibility.PUBLIC, 27), 1, 1);
        ioClass.defineMethod("puts", new RubyIOInvoker(ioClass, Visibility.PUBLIC, 28), 0, -1);
        ioClass.defineMethod("read", new RubyIOInvoker(ioClass, Visibility.PUBLIC, 29), 0, -1);
        ioClass.defineSingletonMethod("read", new RubyIOInvoker(ioClass, Visibility.PUBLIC, 30), 1, 3);
        ioClass.defineMethod("readchar", new RubyIOInvoker(ioClass, Visibility.PUBLIC, 31), 0, 0);
        ioClass.defineMethod("readline", new RubyIOInvoker(ioClass, Visibility.PUBLIC, 32), 0, 1);
        ioClass.defineMethod("readlines", new RubyIOInvoker(ioClass, Visibility.PUBLIC, 33), 0, 1);
        ioClass.defineSingletonMethod("readlines", new RubyIOInvoker(ioClass, Visibility.PUBLIC, 34), 1, 2);
        ioClass.defineMethod("readpartial", new RubyIOInvoker(ioClass, Visibility.PUBLIC, 35), 1, 2);
        ioClass.defineMethod("reopen", new RubyIOInvoker(ioClass, Visibility.PUBLIC, 36), 1, 2);
        ioClass.defineMethod("rewind", new RubyIOInvoker(ioClass, Visibility.PUBLIC, 37), 0, 0);
        ioClass.defineMethod("seek", new RubyIOInvoker(ioClass, Visibility.PUBLIC, 38), 1, 2);
        ioClass.defineSingletonMethod("select", new RubyIOInvoker(ioClass, Visibility.PUBLIC, 39), 1, 4);
        ioClass.defineMethod("sync", new RubyIOInvoker(ioClass, Visibility.PUBLIC, 40), 0, 0);
        ioClass.defineMethod("sync=", new RubyIOInvoker(ioClass, Visibility.PUBLIC, 41), 1, 1);
        ioClass.defineMethod("sysread", new RubyIOInvoker(ioClass, Visibility.PUBLIC, 42), 1, 2);
        ioClass.defineMethod("syswrite", new RubyIOInvoker(ioClass, Visibility.PUBLIC, 43), 1, 1);
        ioClass.defineMethod("to_io", new RubyIOInvoker(ioClass, Visibility.PUBLIC, 44), 0, 0);
        ioClass.defineMethod("tty?", new RubyIOInvoker(ioClass, Visibility.PUBLIC, 45), 0, 0);
        ioClass.defineMethod("isatty", new RubyIOInvoker(ioClass, Visibility.PUBLIC, 45), 0, 0);
        ioClass.defineMethod("ungetc", new RubyIOInvoker(ioClass, Visibility.PUBLIC, 46), 1, 1);
        ioClass.defineMethod("write", new RubyIOInvoker(ioClass, Visibility.PUBLIC, 47), 1, 1);
        return ioClass;
    }

    // ---- not written yet

    public IRubyObject fsync() {
        throw RubyObject.notImplemented(getRuntime(), "RubyIO.fsync");
    }

    public static IRubyObject select(IRubyObject recv, IRubyObject[] args) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyIO.select");
    }

    public IRubyObject readlines(IRubyObject[] args) {
        throw RubyObject.notImplemented(getRuntime(), "RubyIO.readlines");
    }

    public IRubyObject rewind() {
        throw RubyObject.notImplemented(getRuntime(), "RubyIO.rewind");
    }

    public IRubyObject read(IRubyObject[] args) {
        throw RubyObject.notImplemented(getRuntime(), "RubyIO.read");
    }

    public static IRubyObject readlines(IRubyObject recv, IRubyObject[] args, Block block) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyIO.readlines");
    }

    public IRubyObject readpartial(IRubyObject[] args) {
        throw RubyObject.notImplemented(getRuntime(), "RubyIO.readpartial");
    }

    public IRubyObject binmode() {
        throw RubyObject.notImplemented(getRuntime(), "RubyIO.binmode");
    }

    public IRubyObject reopen(IRubyObject[] args) {
        throw RubyObject.notImplemented(getRuntime(), "RubyIO.reopen");
    }

    public static IRubyObject foreach(IRubyObject recv, IRubyObject[] args, Block block) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyIO.foreach");
    }

    public IRubyObject readchar() {
        throw RubyObject.notImplemented(getRuntime(), "RubyIO.readchar");
    }

    public IRubyObject seek(IRubyObject[] args) {
        throw RubyObject.notImplemented(getRuntime(), "RubyIO.seek");
    }

    public RubyIO each_line(IRubyObject[] args, Block block) {
        throw RubyObject.notImplemented(getRuntime(), "RubyIO.each_line");
    }

    public IRubyObject close_write() {
        throw RubyObject.notImplemented(getRuntime(), "RubyIO.close_write");
    }

    public IRubyObject eof_p() {
        throw RubyObject.notImplemented(getRuntime(), "RubyIO.eof_p");
    }

    public IRubyObject closed_p() {
        throw RubyObject.notImplemented(getRuntime(), "RubyIO.closed_p");
    }

    public IRubyObject close() {
        throw RubyObject.notImplemented(getRuntime(), "RubyIO.close");
    }

    public IRubyObject each_byte(Block block) {
        throw RubyObject.notImplemented(getRuntime(), "RubyIO.each_byte");
    }

    public IRubyObject fcntl(IRubyObject arg, IRubyObject arg1) {
        throw RubyObject.notImplemented(getRuntime(), "RubyIO.fcntl");
    }

    public IRubyObject fileno() {
        throw RubyObject.notImplemented(getRuntime(), "RubyIO.fileno");
    }

    public IRubyObject getc() {
        throw RubyObject.notImplemented(getRuntime(), "RubyIO.getc");
    }

    public IRubyObject gets(IRubyObject[] args) {
        throw RubyObject.notImplemented(getRuntime(), "RubyIO.gets");
    }

    public IRubyObject initialize(IRubyObject[] args, Block block) {
        throw RubyObject.notImplemented(getRuntime(), "RubyIO.initialize");
    }

    public IRubyObject initialize_copy(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyIO.initialize_copy");
    }

    public IRubyObject lineno() {
        throw RubyObject.notImplemented(getRuntime(), "RubyIO.lineno");
    }

    public IRubyObject lineno_set(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyIO.lineno_set");
    }

    public IRubyObject op_concat(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyIO.op_concat");
    }

    public static IRubyObject open(IRubyObject recv, IRubyObject[] args, Block block) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyIO.open");
    }

    public IRubyObject pid() {
        throw RubyObject.notImplemented(getRuntime(), "RubyIO.pid");
    }

    public static IRubyObject pipe(IRubyObject recv) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyIO.pipe");
    }

    public static IRubyObject popen(IRubyObject recv, IRubyObject[] args, Block block) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyIO.popen");
    }

    public IRubyObject pos() {
        throw RubyObject.notImplemented(getRuntime(), "RubyIO.pos");
    }

    public IRubyObject pos_set(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyIO.pos_set");
    }

    public IRubyObject printf(IRubyObject[] args) {
        throw RubyObject.notImplemented(getRuntime(), "RubyIO.printf");
    }

    public IRubyObject putc(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyIO.putc");
    }

    public static IRubyObject read(IRubyObject recv, IRubyObject[] args, Block block) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyIO.read");
    }

    public IRubyObject readline(IRubyObject[] args) {
        throw RubyObject.notImplemented(getRuntime(), "RubyIO.readline");
    }

    public IRubyObject sync() {
        throw RubyObject.notImplemented(getRuntime(), "RubyIO.sync");
    }

    public IRubyObject sync_set(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyIO.sync_set");
    }

    public IRubyObject sysread(IRubyObject[] args) {
        throw RubyObject.notImplemented(getRuntime(), "RubyIO.sysread");
    }

    public IRubyObject syswrite(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyIO.syswrite");
    }

    public IRubyObject to_io() {
        throw RubyObject.notImplemented(getRuntime(), "RubyIO.to_io");
    }

    public IRubyObject tty_p() {
        throw RubyObject.notImplemented(getRuntime(), "RubyIO.tty_p");
    }

    public IRubyObject ungetc(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyIO.ungetc");
    }

}
