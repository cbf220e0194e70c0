/*
 * Implements Ruby's IO class over one of four byte channels: a C file descriptor reached through
 * the Posix binding, a pair of Java streams, a Java Process, or fork(2) pipes. Each RubyIO holds a
 * Channel, readable and writable flags, a sync flag, a line counter and a read-ahead buffer. Reads
 * refill the buffer with channel.read and getline, readBytes, getc and partial consume it; writes
 * pass through writeBytes, which first hands unread bytes back to a seekable channel. A null
 * channel marks a closed IO, so nearly every method starts with checkClosed or one of its readable
 * and writable variants. The class methods (open, pipe, popen, select, read, readlines, foreach)
 * build IOs through newIO or the class allocator, and createIOClass binds everything to Ruby
 * names.
 */
package org.jruby;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.sun.jna.LastErrorException;
import com.sun.jna.Memory;

import org.jruby.runtime.Block;
import org.jruby.runtime.GlobalVariables;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;
import org.jruby.util.Posix;

/**
 * An IO stream. Its bytes come from and go to a Channel: a file descriptor of the C library
 * (files, IO.pipe, IO.new(fd), popen's pipes to a forked child), or Java streams (the runtime's standard streams and IO.popen's
 * process). Reads go through a buffer (gets, getc and ungetc work on it); writes go straight to
 * the channel.
 */
public class RubyIO extends RubyObject {
    /**
     * Passed unchanged as lseek's whence by seekTo and FdChannel.seek, and exported as
     * IO::SEEK_SET, IO::SEEK_CUR and IO::SEEK_END.
     */
    static final int SEEK_SET = 0, SEEK_CUR = 1, SEEK_END = 2;
    /**
     * Size of a fresh read buffer; one channel.read fills at most buffer.length bytes, and ungetc
     * may replace the buffer with a longer one.
     */
    private static final int BUFFER_SIZE = 8192;

    /**
     * Null means closed: close clears it before closing the old channel, so the IO counts as
     * closed even when the channel's close raises.
     */
    protected Channel channel;
    protected boolean readable, writable;
    /**
     * When true, writeBytes flushes the channel after every write; pipes' writers, popen IOs,
     * stderr and stream IOs from newIO turn it on.
     */
    private boolean sync;
    /**
     * Raised by countLine for each line that gets, readlines or each_line reads, copied into $.,
     * and reset to 0 by rewind and reopen.
     */
    private int lineno;
    /**
     * The unread bytes are buffer[bufferPos, bufferEnd), so bufferPos == bufferEnd means empty;
     * fill, ungetc, dropBuffer and seekTo keep 0 <= bufferPos <= bufferEnd <= buffer.length.
     */
    private byte[] buffer = new byte[BUFFER_SIZE];
    private int bufferPos, bufferEnd;

    /**
     * Leaves channel null, so an IO made here reports "closed stream" until initialize, newIO or
     * reopen gives it a channel.
     */
    public RubyIO(Ruby runtime, RubyClass metaClass) {
        super(runtime, metaClass);
    }

    /** An IO over the given streams (either may be null). */
    public static RubyIO newIO(Ruby runtime, RubyClass ioClass, InputStream input, OutputStream output) {
        // Built with the constructor rather than the class allocator; fileno -1 makes IO#fileno
        // answer nil, and shared false means every write is flushed and close closes both streams.
        RubyIO io = new RubyIO(runtime, ioClass);
        io.channel = new StreamChannel(runtime, input, output, -1, false);
        io.readable = input != null;
        io.writable = output != null;
        io.sync = true;
        return io;
    }

    /** An IO of class ioClass over a channel. */
    static RubyIO newIO(Ruby runtime, RubyClass ioClass, Channel channel, boolean readable, boolean writable) {
        // Goes through the class's allocator so a subclass such as File yields its own instance
        // type, which the cast requires to be a RubyIO; sync stays false here.
        RubyIO io = (RubyIO) ioClass.allocate();
        io.channel = channel;
        io.readable = readable;
        io.writable = writable;
        return io;
    }

    /** The channel of one of the runtime's own streams: fd 0, 1 or 2. */
    static Channel standardChannel(Ruby runtime, int fd) {
        // Any fd other than 0 or 1, including a negative one, falls to the error stream with
        // fileno 2; all three are shared, so closing them only flushes.
        switch (fd) {
        case 0: return new StreamChannel(runtime, runtime.getInputStream(), null, 0, true);
        case 1: return new StreamChannel(runtime, null, runtime.getOutputStream(), 1, true);
        default: return new StreamChannel(runtime, null, runtime.getErrorStream(), 2, true);
        }
    }

    /** $stdin, $stdout and $stderr (and STDIN, STDOUT, STDERR) over the runtime's streams. */
    static void defineStandardStreams(final Ruby runtime, RubyClass ioClass) {
        // Only stderr is synchronized; stdout's StreamChannel does not flush on write, so its
        // output waits for flush, sync= or a flush from the stream itself.
        RubyIO stdin = newIO(runtime, ioClass, standardChannel(runtime, 0), true, false);
        RubyIO stdout = newIO(runtime, ioClass, standardChannel(runtime, 1), false, true);
        RubyIO stderr = newIO(runtime, ioClass, standardChannel(runtime, 2), false, true);
        stderr.sync = true;
        runtime.getObject().setConstant("STDIN", stdin);
        runtime.getObject().setConstant("STDOUT", stdout);
        runtime.getObject().setConstant("STDERR", stderr);
        GlobalVariables globals = runtime.getGlobalVariables();
        // $stdin is a plain global that takes any object, while $stdout and $stderr go through
        // OutputVariable; $> and $defout are aliases, so assigning through them meets the same
        // write check.
        globals.set("$stdin", stdin);
        globals.define("$stdout", new OutputVariable(runtime, "$stdout", stdout));
        globals.define("$stderr", new OutputVariable(runtime, "$stderr", stderr));
        globals.alias("$>", "$stdout");
        globals.alias("$defout", "$stdout");
        globals.alias("$deferr", "$stderr");
        globals.set("$.", runtime.newFixnum(0));
    }

    /** $stdout and $stderr take only objects with a write method. */
    private static final class OutputVariable implements GlobalVariables.Accessor {
        private final Ruby runtime;
        private final String name;
        private IRubyObject value;

        OutputVariable(Ruby runtime, String name, IRubyObject value) {
            this.runtime = runtime;
            this.name = name;
            this.value = value;
        }

        public IRubyObject get() { return value; }

        public IRubyObject set(IRubyObject newValue) {
            // For example, $stdout = "x" raises TypeError "$stdout must have write method, String
            // given"; any object answering write is accepted.
            if (!newValue.respondsTo("write")) {
                throw runtime.newTypeError(name + " must have write method, " + newValue.getType().getNameOrAnonymous() + " given");
            }
            value = newValue;
            return newValue;
        }
    }

    // ---- channels

    /** Where an IO's bytes come from and go to. Errors are raised as Ruby exceptions. */
    abstract static class Channel {
        /**
         * Kept so each channel can build Ruby exceptions (Errno, IOError, interrupts) from inside
         * its operations.
         */
        final Ruby runtime;

        Channel(Ruby runtime) {
            this.runtime = runtime;
        }

        /** Reads at most bytes.length bytes (blocking until at least one is there); -1 at end of file. */
        abstract int read(byte[] bytes);

        abstract void write(byte[] bytes);

        /**
         * No-op by default: FdChannel hands every write to write(2) at once and keeps no Java-side
         * buffer to push out.
         */
        void flush() {
        }

        /** lseek: answers the new position; ESPIPE where there is none. */
        long seek(long offset, int whence) {
            // Only pos, seek, rewind and the offset of IO.read reach this on a channel that does
            // not override it; dropBuffer asks isSeekable first, so stream read-ahead never
            // triggers ESPIPE.
            throw runtime.newErrnoESPIPEError();
        }

        /**
         * False keeps dropBuffer from seeking, so a non-seekable channel keeps its read-ahead in
         * the IO buffer.
         */
        boolean isSeekable() {
            return false;
        }

        /** Whether a read would not block (for IO.select). */
        abstract boolean readReady();

        /**
         * Java stream channels keep this default, so IO.select always lists them among writable
         * IOs.
         */
        boolean writeReady() {
            return true;
        }

        abstract int fileno();

        boolean isTty() {
            return false;
        }

        /** Closes the writing side only (a process's input); false when there is no separate one. */
        boolean closeWrite() {
            // Answering false makes close_write raise "closing non-duplex IO for writing".
            return false;
        }

        abstract void close();

        /** A channel on the same file for IO#dup. */
        abstract Channel duplicate();
    }

    /** A file descriptor of the C library. */
    static class FdChannel extends Channel {
        /**
         * The descriptor is owned: close closes it and duplicate takes a dup of it; path only
         * names the file in Errno messages and is null for pipes and IO.new.
         */
        final int fd;
        final String path;
        /**
         * Null until isSeekable first asks, then caches the probe's answer for the channel's life.
         */
        private Boolean seekable;

        FdChannel(Ruby runtime, int fd, String path) {
            super(runtime);
            this.fd = fd;
            this.path = path;
        }

        /**
         * Maps the errno carried by the JNA exception to the matching Ruby Errno exception, with
         * path as its message.
         */
        RuntimeException error(LastErrorException e) {
            return runtime.newErrnoFromInt(e.getErrorCode(), path);
        }

        int read(byte[] bytes) {
            // Waits in awaitReadable first so the thread blocks in a poll loop that checks Ruby
            // interrupts, not inside read(2); error code 4 is retried, any other raised, and a
            // result of 0 or less becomes -1, which fill takes as end of file.
            awaitReadable(runtime, fd);
            while (true) {
                try {
                    long n = Posix.INSTANCE.read(fd, bytes, bytes.length);
                    return n <= 0 ? -1 : (int) n;
                } catch (LastErrorException e) {
                    if (e.getErrorCode() != 4) throw error(e);
                }
            }
        }

        void write(byte[] bytes) {
            // write(2) may take fewer bytes than given, so the loop resends the rest: for 10000
            // bytes, if the first call writes 8192, done becomes 8192 and a 1808-byte copy is
            // written next; error code 4 retries the same slice.
            int done = 0;
            while (done < bytes.length) {
                byte[] rest = done == 0 ? bytes : Arrays.copyOfRange(bytes, done, bytes.length);
                try {
                    done += (int) Posix.INSTANCE.write(fd, rest, rest.length);
                } catch (LastErrorException e) {
                    if (e.getErrorCode() != 4) throw error(e);
                }
            }
        }

        long seek(long offset, int whence) {
            try {
                // Answers lseek's new absolute offset; pos and seekTo rely on that value.
                return Posix.INSTANCE.lseek(fd, offset, whence);
            } catch (LastErrorException e) {
                throw error(e);
            }
        }

        boolean isSeekable() {
            // lseek(fd, 0, SEEK_CUR) leaves the position where it is; any error, such as on a
            // pipe, caches false.
            if (seekable == null) {
                try {
                    Posix.INSTANCE.lseek(fd, 0, SEEK_CUR);
                    seekable = Boolean.TRUE;
                } catch (LastErrorException e) {
                    seekable = Boolean.FALSE;
                }
            }
            return seekable;
        }

        boolean readReady() {
            // A zero timeout makes this an immediate check that never blocks.
            return poll(fd, POLLIN, 0);
        }

        boolean writeReady() {
            return poll(fd, POLLOUT, 0);
        }

        int fileno() {
            return fd;
        }

        boolean isTty() {
            // isatty answers 1 only for a terminal.
            return Posix.INSTANCE.isatty(fd) == 1;
        }

        void close() {
            // Errors raise after RubyIO.close has already cleared its channel, so the IO stays
            // closed either way.
            try {
                Posix.INSTANCE.close(fd);
            } catch (LastErrorException e) {
                throw error(e);
            }
        }

        Channel duplicate() {
            try {
                // dup(2) gives a second descriptor sharing the file offset, so reads and seeks on
                // either copy move both.
                return new FdChannel(runtime, Posix.INSTANCE.dup(fd), path);
            } catch (LastErrorException e) {
                throw error(e);
            }
        }
    }

    /**
     * Bit values placed in pollfd's events field by poll's callers.
     */
    private static final short POLLIN = 1, POLLOUT = 4;

    /** poll(2) on one descriptor, waiting at most timeout milliseconds. */
    static boolean poll(int fd, short events, int timeout) {
        // One struct pollfd: int fd at offset 0, short events at 4, short revents at 6, cleared
        // here and filled by poll(2); ready needs a positive count and nonzero revents, so hangup
        // or error bits count as ready, while a failed poll counts as not ready.
        Memory pollfd = new Memory(8);
        pollfd.setInt(0, fd);
        pollfd.setShort(4, events);
        pollfd.setShort(6, (short) 0);
        try {
            return Posix.INSTANCE.poll(pollfd, 1, timeout) > 0 && pollfd.getShort(6) != 0;
        } catch (LastErrorException e) {
            return false;
        }
    }

    /** Waits until a read of fd would not block, taking the thread's interrupts (a signal's exception, Thread#raise) meanwhile; not for an O_NONBLOCK fd. */
    static void awaitReadable(Ruby runtime, int fd) {
        // Returns at once when data is already there or the fcntl flags show O_NONBLOCK, where the
        // read itself answers immediately; otherwise it polls in 50 ms steps and calls
        // pollInterrupts between them, so a pending Ruby interrupt raises from here.
        if (poll(fd, POLLIN, 0) || (Posix.INSTANCE.fcntl(fd, 3, 0) & RubyFile.O_NONBLOCK) != 0) return;
        while (!poll(fd, POLLIN, 50)) RubyThread.pollInterrupts(runtime.getCurrentContext());
    }

    /** Java streams: the runtime's standard streams (shared, never closed) or a process's. */
    static class StreamChannel extends Channel {
        /**
         * Either stream may be null for a one-way channel; closeWrite nulls output; fileno is -1
         * for streams that are not the runtime's standard ones.
         */
        InputStream input;
        OutputStream output;
        final int fileno;
        final boolean shared;

        StreamChannel(Ruby runtime, InputStream input, OutputStream output, int fileno, boolean shared) {
            super(runtime);
            this.input = input;
            this.output = output;
            this.fileno = fileno;
            this.shared = shared;
        }

        int read(byte[] bytes) {
            // No input stream reads as end of file at once.
            if (input == null) return -1;
            try {
                // Only System.in with nothing available waits on descriptor 0, where interrupts
                // can arrive; other streams block inside InputStream.read, which answers -1 at end
                // of stream.
                if (input == System.in && input.available() == 0) awaitReadable(runtime, 0);
                return input.read(bytes);
            } catch (IOException e) {
                throw runtime.newIOError(e.getMessage());
            }
        }

        void write(byte[] bytes) {
            // Writing a channel with no output stream, for example after closeWrite, raises
            // IOError instead of failing on null.
            if (output == null) throw runtime.newIOError("not opened for writing");
            try {
                output.write(bytes);
                // Every write is flushed except on shared stdin or stdout, so process pipes and
                // newIO streams flush each time, stderr always does, and stdout waits for an
                // explicit flush.
                if (!shared || fileno == 2) output.flush();
            } catch (IOException e) {
                // Any IOException on write or flush is reported as EPIPE, whatever its cause.
                throw runtime.newErrnoEPIPEError();
            }
        }

        void flush() {
            try {
                if (output != null) output.flush();
            } catch (IOException e) {
                throw runtime.newErrnoEPIPEError();
            }
        }

        boolean readReady() {
            try {
                // available() tells whether a read would return without blocking; a stream at its
                // end usually reports 0 and so never shows ready, and an IOException counts as
                // ready so the following read surfaces the error.
                return input != null && input.available() > 0;
            } catch (IOException e) {
                return true;
            }
        }

        int fileno() {
            return fileno;
        }

        /** A standard stream is a terminal when it is the process's own and its descriptor is one. */
        boolean isTty() {
            // A runtime whose standard streams were replaced by other Java streams never reports a
            // terminal.
            return own() && Posix.INSTANCE.isatty(fileno) == 1;
        }

        /** Whether this is one of the process's own standard streams, over its descriptor fileno. */
        boolean own() {
            // Identity with System.in, System.out or System.err decides it: fileno 1 with output
            // == System.out is own, while a shared stream the runtime got from elsewhere is not.
            if (!shared || fileno < 0) return false;
            return fileno == 0 ? input == System.in : fileno == 1 ? output == System.out : output == System.err;
        }

        boolean closeWrite() {
            // Works only when both directions exist, as for popen with "r+"; nulling output makes
            // later writes raise IOError and keeps close from closing it again.
            if (input == null || output == null) return false;
            closeQuietly(output);
            output = null;
            return true;
        }

        void close() {
            // The runtime's and the process's streams are never closed here; closing such an IO
            // only flushes, so the stream stays usable elsewhere.
            if (shared) {
                flush();
                return;
            }
            if (output != null) closeQuietly(output);
            if (input != null) closeQuietly(input);
        }

        /** The process's own stream gets a new descriptor on its file (dup), as reopen may move fileno. */
        Channel duplicate() {
            // The copy of own stdout or stderr is an FdChannel on a dup of its descriptor, so it
            // keeps writing to that file even after reopen dup2s another file onto fileno; all
            // other streams, stdin included, are shared, so closing the copy only flushes.
            if (own() && fileno > 0) return new FdChannel(runtime, Posix.INSTANCE.dup(fileno), null);
            return new StreamChannel(runtime, input, output, fileno, true);
        }

        /**
         * Errors on close are swallowed; closeWrite, close and popen rely on this to keep going.
         */
        static void closeQuietly(java.io.Closeable stream) {
            try {
                stream.close();
            } catch (IOException e) {
                // already gone
            }
        }
    }

    /** IO.popen's channel: the process's output and input, its error stream copied to ours. */
    static class ProcessChannel extends StreamChannel {
        /**
         * copiers holds the threads RubyProcess.pump starts; close joins them so copied output is
         * all written before close returns.
         */
        final Process process;
        final List<Thread> copiers = new ArrayList<Thread>();

        ProcessChannel(Ruby runtime, Process process, boolean read, boolean write) {
            // With read the IO reads the process's standard output, with write it feeds its
            // standard input; shared is false, so each write is flushed and close closes these
            // streams.
            super(runtime, read ? process.getInputStream() : null, write ? process.getOutputStream() : null, -1, false);
            this.process = process;
        }

        /** Starts a thread copying a stream of the process into one of ours. */
        void copy(InputStream from, OutputStream to) {
            copiers.add(RubyProcess.pump(from, to));
        }

        /**
         * A Java Process has no descriptor here, so IO#fileno answers nil and fcntl raises
         * NotImplementedError.
         */
        int fileno() {
            return -1;
        }

        /** Closes the streams, waits for the process and its copied output, and sets $?. */
        void close() {
            // Order matters: closing the streams first lets the process see end of input, then
            // waitFor, then the copier joins; an interrupt while waiting raises a Ruby interrupt
            // and leaves $? untouched.
            super.close();
            try {
                process.waitFor();
                for (Thread thread : copiers) thread.join();
            } catch (InterruptedException e) {
                throw runtime.newInterrupt();
            }
            RubyProcess.newProcessStatus(runtime, process);
        }
    }

    /** popen's channel to a child made by fork(2) (forkPopen): a pipe from its output, one to its input, and its pid. */
    static class PipeChannel extends Channel {
        /**
         * reader or writer is null for a direction that was not asked for; closeWrite nulls
         * writer; pid is the child that close waits for.
         */
        FdChannel reader, writer;
        final int pid;

        PipeChannel(Ruby runtime, FdChannel reader, FdChannel writer, int pid) {
            super(runtime);
            this.reader = reader;
            this.writer = writer;
            this.pid = pid;
        }

        int read(byte[] bytes) {
            // The IO's readable flag is set only when reader exists, and checkReadable runs first,
            // so reader is non-null here.
            return reader.read(bytes);
        }

        void write(byte[] bytes) {
            writer.write(bytes);
        }

        boolean readReady() {
            return reader != null && reader.readReady();
        }

        boolean writeReady() {
            return writer != null && writer.writeReady();
        }

        int fileno() {
            // Answers the reading pipe's descriptor when there is one, else the writing pipe's.
            return (reader != null ? reader : writer).fd;
        }

        boolean closeWrite() {
            // Closing the child's input pipe lets it see end of file while the IO can still read
            // its output.
            if (reader == null || writer == null) return false;
            writer.close();
            writer = null;
            return true;
        }

        /** Closes the pipes, waits for the child and sets $?. */
        void close() {
            // Closes the writer first so the child sees end of input and can finish, then the
            // reader, then waitChild waits for pid.
            if (writer != null) writer.close();
            if (reader != null) reader.close();
            RubyProcess.waitChild(runtime, pid);
        }

        Channel duplicate() {
            // The copy is a plain FdChannel on a dup of one pipe, with no pid: closing it neither
            // closes the other pipe nor waits for the child.
            return (reader != null ? reader : writer).duplicate();
        }
    }

    // ---- state checks and the read buffer

    protected void checkClosed() {
        if (channel == null) throw runtime.newIOError("closed stream");
    }

    protected void checkReadable() {
        // The closed check comes first, so a closed IO reports "closed stream" rather than "not
        // opened for reading".
        checkClosed();
        if (!readable) throw runtime.newIOError("not opened for reading");
    }

    protected void checkWritable() {
        checkClosed();
        if (!writable) throw runtime.newIOError("not opened for writing");
    }

    /** Makes sure the buffer holds a byte; false at end of file. */
    private boolean fill() {
        // Reads from the channel only when every buffered byte is used; for example with bufferPos
        // == bufferEnd == 8192, channel.read may bring up to 8192 new bytes into buffer[0..n).
        if (bufferPos < bufferEnd) return true;
        int n = channel.read(buffer);
        // A result of 0 or -1 empties the buffer so later calls try the channel again.
        if (n <= 0) {
            bufferPos = bufferEnd = 0;
            return false;
        }
        bufferPos = 0;
        bufferEnd = n;
        return true;
    }

    private int readByte() {
        // Masking gives 0 to 255 per byte, which leaves -1 free as the end-of-file signal.
        return fill() ? buffer[bufferPos++] & 0xff : -1;
    }

    /** Gives buffered bytes not yet read back to a seekable channel, so its position is the IO's; a pipe's stay buffered. */
    private void dropBuffer() {
        // On a seekable channel with 100 unread bytes, lseek(-100, SEEK_CUR) moves the file back
        // so a write or dup begins where Ruby's reading stopped; otherwise the bytes stay buffered
        // and later reads still get them.
        if (!channel.isSeekable()) return;
        channel.seek(-(bufferEnd - bufferPos), SEEK_CUR);
        bufferPos = bufferEnd = 0;
    }

    /** Up to len bytes (all there is when len < 0); null when none is left. */
    private StringBuilder readBytes(long len) {
        // At end of stream it answers an empty builder, which callers test by length; len 0
        // answers empty without touching the channel.
        StringBuilder text = new StringBuilder();
        while (len < 0 || text.length() < len) {
            if (!fill()) break;
            int take = bufferEnd - bufferPos;
            // Each pass takes what is buffered, capped by what len still needs: len 10000 takes
            // 8192, refills, then takes 1808.
            if (len >= 0) take = (int) Math.min(take, len - text.length());
            // Each byte becomes one char from 0 to 255, the same mapping bytes() reverses on
            // write.
            for (int i = 0; i < take; i++) text.append((char) (buffer[bufferPos + i] & 0xff));
            bufferPos += take;
        }
        return text;
    }

    /** The next line ending with separator (nil: the rest; "": a paragraph); null at end of file. */
    private RubyString getline(IRubyObject separator) {
        checkReadable();
        // A nil separator reads the whole rest in one string, null only if nothing was left.
        if (separator.isNil()) {
            StringBuilder rest = readBytes(-1);
            return rest.length() == 0 ? null : runtime.newString(rest.toString());
        }
        String sep = separator.convertToString().toString();
        // The empty separator means paragraph mode: "\n\n" ends a line and runs of newlines are
        // skipped before and after; for "\n\na\nb\n\n\nc" the first call skips two newlines,
        // returns "a\nb\n\n", then skips the third newline so the next call starts at "c".
        boolean paragraph = sep.isEmpty();
        if (paragraph) {
            sep = "\n\n";
            while (fill() && buffer[bufferPos] == '\n') bufferPos++;
        }
        StringBuilder line = new StringBuilder();
        // The cheap last-char test gates the full endsWith check, so multi-byte separators like
        // "ab" still work without a full comparison per byte.
        char last = sep.charAt(sep.length() - 1);
        int c;
        while ((c = readByte()) >= 0) {
            line.append((char) c);
            if (c == last && endsWith(line, sep)) break;
        }
        if (paragraph) {
            while (fill() && buffer[bufferPos] == '\n') bufferPos++;
        }
        // An empty line means end of file came before any byte; a last line without the separator
        // is returned as it is.
        return line.length() == 0 ? null : runtime.newString(line.toString());
    }

    private static boolean endsWith(StringBuilder text, String suffix) {
        // A negative start means the text is still shorter than the suffix.
        int start = text.length() - suffix.length();
        if (start < 0) return false;
        for (int i = 0; i < suffix.length(); i++) {
            if (text.charAt(start + i) != suffix.charAt(i)) return false;
        }
        return true;
    }

    private IRubyObject separator(IRubyObject[] args) {
        // Reads $/ on every call, so a change to it affects the next line read.
        return args.length > 0 ? args[0] : runtime.getGlobalVariables().get("$/");
    }

    /** Counts a line read: the IO's lineno and $. */
    private void countLine() {
        // $. takes this IO's own count, so it reflects whichever IO read a line last.
        lineno++;
        runtime.getGlobalVariables().set("$.", runtime.newFixnum(lineno));
    }

    /** Writes the bytes of text (one char per byte). */
    protected void writeBytes(CharSequence text) {
        // Gives back unread read-ahead first so on a seekable file the write lands right after the
        // consumed bytes: after reading 5 bytes of an "r+" file, it writes at offset 5, not after
        // the buffered block.
        checkWritable();
        if (bufferPos < bufferEnd) dropBuffer();
        channel.write(bytes(text));
        if (sync) channel.flush();
    }

    private static byte[] bytes(CharSequence text) {
        byte[] bytes = new byte[text.length()];
        // The byte cast keeps only each char's low 8 bits, so chars above 255 lose their high
        // bits.
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) text.charAt(i);
        return bytes;
    }

    // ---- writing

    /** write: the argument's to_s; answers the byte count. */
    public IRubyObject write(IRubyObject arg) {
        // asString takes to_s; the answer is the string's length, counted by strLength.
        RubyString text = arg.asString();
        writeBytes(text.getValue());
        return runtime.newFixnum(text.strLength());
    }

    public IRubyObject syswrite(IRubyObject arg) {
        // Takes the same path as write, including the read-ahead handling and the sync flush.
        return write(arg);
    }

    public IRubyObject op_concat(IRubyObject arg) {
        // Dispatches through Ruby's write, so a subclass overriding write changes << too;
        // answering self lets calls chain.
        callMethod(runtime.getCurrentContext(), "write", arg);
        return this;
    }

    /** puts: each argument on its own line (arrays flattened, nil as `nil`); a newline with no argument. */
    public IRubyObject puts(IRubyObject[] args) {
        return puts(this, args);
    }

    /** puts for any object with write (Kernel#puts writes through $stdout this way). */
    static IRubyObject puts(IRubyObject out, IRubyObject[] args) {
        Ruby runtime = out.getRuntime();
        ThreadContext context = runtime.getCurrentContext();
        if (args.length == 0) {
            // With no arguments, one newline is written.
            out.callMethod(context, "write", runtime.newString("\n"));
            return runtime.getNil();
        }
        for (IRubyObject arg : args) {
            // Arrays and objects answering to_ary are flattened recursively, except nil and
            // Strings; beginInspect guards recursion, so for a = [1]; a << a, puts a writes "1"
            // then "[...]".
            if (arg instanceof RubyArray || (!arg.isNil() && !(arg instanceof RubyString) && arg.respondsTo("to_ary"))) {
                IRubyObject array = arg instanceof RubyArray ? arg : arg.convertToArray();
                if (!runtime.beginInspect(array)) {
                    puts(out, new IRubyObject[] { runtime.newString("[...]") });
                    continue;
                }
                try {
                    puts(out, ((RubyArray) array).toJavaArray());
                } finally {
                    runtime.endInspect(array);
                }
                continue;
            }
            String text = arg.isNil() ? "nil" : arg.asString().toString();
            // A newline is added only when the text lacks one: "a" becomes "a\n", "a\n" is written
            // as is, and "" becomes "\n".
            out.callMethod(context, "write", runtime.newString(text.endsWith("\n") ? text : text + "\n"));
        }
        return runtime.getNil();
    }

    /** print: each argument's to_s ($_ with none), separated by $, and followed by $\. */
    public IRubyObject print(IRubyObject[] args) {
        return print(this, args);
    }

    /** print for any object with write (Kernel#print writes through $stdout this way). */
    static IRubyObject print(IRubyObject out, IRubyObject[] args) {
        Ruby runtime = out.getRuntime();
        ThreadContext context = runtime.getCurrentContext();
        // With no arguments it prints $_, the thread's last line read; nil is written as "nil",
        // other objects go to write unconverted.
        if (args.length == 0) args = new IRubyObject[] { context.getLastLine() };
        IRubyObject separator = runtime.getGlobalVariables().get("$,");
        for (int i = 0; i < args.length; i++) {
            // $, goes only between arguments and $\ only after the last; both are read fresh on
            // each call and skipped when nil.
            if (i > 0 && !separator.isNil()) out.callMethod(context, "write", separator);
            out.callMethod(context, "write", args[i].isNil() ? runtime.newString("nil") : args[i]);
        }
        IRubyObject terminator = runtime.getGlobalVariables().get("$\\");
        if (!terminator.isNil()) out.callMethod(context, "write", terminator);
        return runtime.getNil();
    }

    /** printf(format, *args): writes sprintf's result; answers nil. */
    public IRubyObject printf(IRubyObject[] args) {
        // Dispatches through Ruby's write, so subclasses and sync behave as for write.
        callMethod(getRuntime().getCurrentContext(), "write", RubyKernel.sprintf(this, args));
        return getRuntime().getNil();
    }

    /** putc: a Fixnum's low byte or a String's first byte; answers the argument. */
    public IRubyObject putc(IRubyObject arg) {
        String text;
        if (arg instanceof RubyString) {
            String s = arg.toString();
            // Only a String's first char is written, and an empty String writes an empty string.
            text = s.isEmpty() ? "" : s.substring(0, 1);
        } else {
            // A number keeps its low byte: 321 & 0xff is 65, the same as putc(65).
            text = String.valueOf((char) (RubyNumeric.num2long(arg) & 0xff));
        }
        callMethod(runtime.getCurrentContext(), "write", runtime.newString(text));
        return arg;
    }

    public IRubyObject flush() {
        // Needs a writable IO, so flushing a read-only IO raises IOError.
        checkWritable();
        channel.flush();
        return this;
    }

    public IRubyObject fsync() {
        checkClosed();
        // Java-side buffered output goes out before fsync(2), which applies only to descriptor
        // channels; stream channels just flush, and the answer is always 0.
        if (writable) channel.flush();
        if (channel instanceof FdChannel) {
            try {
                Posix.INSTANCE.fsync(channel.fileno());
            } catch (LastErrorException e) {
                throw ((FdChannel) channel).error(e);
            }
        }
        return runtime.newFixnum(0);
    }

    public IRubyObject sync() {
        checkClosed();
        return runtime.newBoolean(sync);
    }

    public IRubyObject sync_set(IRubyObject arg) {
        checkClosed();
        // Any truthy value turns sync on, and turning it on flushes pending output at once.
        sync = arg.isTrue();
        if (sync && writable) channel.flush();
        return arg;
    }

    // ---- reading

    public IRubyObject gets(IRubyObject[] args) {
        RubyString line = getline(separator(args));
        ThreadContext context = runtime.getCurrentContext();
        if (line == null) {
            // $_ is set to nil at end of file and to the line otherwise; only a line read counts
            // toward lineno and $.
            context.setLastLine(runtime.getNil());
            return runtime.getNil();
        }
        countLine();
        context.setLastLine(line);
        return line;
    }

    public IRubyObject readline(IRubyObject[] args) {
        IRubyObject line = gets(args);
        if (line.isNil()) throw runtime.newEOFError();
        return line;
    }

    /**
     * Unlike gets, this never sets $_, but each line is still counted.
     */
    public IRubyObject readlines(IRubyObject[] args) {
        IRubyObject separator = separator(args);
        RubyArray lines = runtime.newArray();
        RubyString line;
        while ((line = getline(separator)) != null) {
            countLine();
            lines.append(line);
        }
        return lines;
    }

    public RubyIO each_line(IRubyObject[] args, Block block) {
        IRubyObject separator = separator(args);
        ThreadContext context = runtime.getCurrentContext();
        RubyString line;
        // The block may close the IO; the next getline then raises "closed stream" through
        // checkReadable.
        while ((line = getline(separator)) != null) {
            countLine();
            block.yield(context, line);
        }
        return this;
    }

    public IRubyObject each_byte(Block block) {
        checkReadable();
        ThreadContext context = runtime.getCurrentContext();
        int c;
        while ((c = readByte()) >= 0) {
            block.yield(context, runtime.newFixnum(c));
            // Checked again after each yield, so a block that closes the IO stops the loop with
            // IOError rather than reading from a null channel.
            checkReadable();
        }
        return this;
    }

    /** read([length [, buffer]]): everything ("" at the end), or up to length bytes (nil at the end). */
    public IRubyObject read(IRubyObject[] args) {
        if (args.length > 2) org.jruby.runtime.Arity.checkArgumentCount(runtime, args, 0, 2);
        checkReadable();
        RubyString buffer = args.length > 1 && !args[1].isNil() ? args[1].convertToString() : null;
        StringBuilder text;
        // With no length everything left is read, giving "" at the end; a length of 0 gives ""
        // even at the end, but a positive length with nothing left gives nil and empties the
        // buffer argument.
        if (args.length == 0 || args[0].isNil()) {
            text = readBytes(-1);
        } else {
            long len = RubyNumeric.num2long(args[0]);
            if (len < 0) throw runtime.newArgumentError("negative length " + len + " given");
            text = readBytes(len);
            if (len > 0 && text.length() == 0) {
                if (buffer != null) buffer.setValue("");
                return runtime.getNil();
            }
        }
        // A given buffer String gets the bytes as its new value and is itself answered.
        if (buffer != null) {
            buffer.setValue(text);
            return buffer;
        }
        return runtime.newString(text.toString());
    }

    /** At most length bytes: what is buffered, or else what one read gives; EOFError at the end. */
    private IRubyObject partial(IRubyObject[] args, boolean sys) {
        // Serves buffered bytes first without touching the channel; only an empty buffer leads to
        // one channel.read, whose end of file raises EOFError, and a length of 0 answers ""
        // without reading.
        checkReadable();
        long len = RubyNumeric.num2long(args[0]);
        if (len < 0) throw runtime.newArgumentError("negative length " + len + " given");
        RubyString target = args.length > 1 && !args[1].isNil() ? args[1].convertToString() : null;
        StringBuilder text = new StringBuilder();
        if (len > 0) {
            if (bufferPos < bufferEnd) {
                // sysread refuses while read-ahead is buffered, since its bytes would come from
                // before what the channel returns next.
                if (sys) throw runtime.newIOError("sysread for buffered IO");
                int take = (int) Math.min(len, bufferEnd - bufferPos);
                for (int i = 0; i < take; i++) text.append((char) (buffer[bufferPos + i] & 0xff));
                bufferPos += take;
            } else {
                // The array is capped at 1 << 20 bytes so a huge length does not allocate that
                // much; one read may still return fewer bytes.
                byte[] bytes = new byte[(int) Math.min(len, 1 << 20)];
                int n = channel.read(bytes);
                if (n <= 0) throw runtime.newEOFError();
                for (int i = 0; i < n; i++) text.append((char) (bytes[i] & 0xff));
            }
        }
        if (target != null) {
            target.setValue(text);
            return target;
        }
        return runtime.newString(text.toString());
    }

    public IRubyObject readpartial(IRubyObject[] args) {
        return partial(args, false);
    }

    public IRubyObject sysread(IRubyObject[] args) {
        return partial(args, true);
    }

    public IRubyObject getc() {
        checkReadable();
        int c = readByte();
        // Answers the byte as a Fixnum from 0 to 255, or nil at end of file.
        return c < 0 ? runtime.getNil() : runtime.newFixnum(c);
    }

    public IRubyObject readchar() {
        IRubyObject c = getc();
        if (c.isNil()) throw runtime.newEOFError();
        return c;
    }

    /** ungetc: pushes a byte (a Fixnum, or a String's bytes) back to be read next. */
    public IRubyObject ungetc(IRubyObject arg) {
        checkReadable();
        if (arg.isNil()) return runtime.getNil();
        // A String pushes all its chars, a number its low byte, nil nothing; the bytes come back
        // in order.
        String text = arg instanceof RubyString ? arg.toString() : String.valueOf((char) (RubyNumeric.num2long(arg) & 0xff));
        int n = text.length();
        // Without room before bufferPos, the unread bytes move to offset n in a new array: with
        // bufferPos 0, bufferEnd 5 and "ab", they go to 2..7, bufferPos becomes 2, then b lands at
        // 1 and a at 0, so reads give a, b, then the old bytes.
        if (bufferPos < n) {
            int unread = bufferEnd - bufferPos;
            byte[] grown = new byte[Math.max(buffer.length, unread + n)];
            System.arraycopy(buffer, bufferPos, grown, n, unread);
            buffer = grown;
            bufferPos = n;
            bufferEnd = n + unread;
        }
        for (int i = n - 1; i >= 0; i--) buffer[--bufferPos] = (byte) text.charAt(i);
        return runtime.getNil();
    }

    public IRubyObject eof_p() {
        checkReadable();
        // Buffered bytes answer false without reading; otherwise fill may block until data or end
        // of file arrives on a pipe or terminal.
        return runtime.newBoolean(!fill());
    }

    public IRubyObject lineno() {
        checkReadable();
        return runtime.newFixnum(lineno);
    }

    public IRubyObject lineno_set(IRubyObject arg) {
        checkReadable();
        // The next counted line becomes value + 1; $. changes only when that line is read.
        lineno = RubyNumeric.num2int(arg);
        return arg;
    }

    // ---- position

    public IRubyObject pos() {
        checkClosed();
        // Flushes first so the channel offset includes pending output, then subtracts the
        // read-ahead: an lseek answer of 8192 with 8000 unread gives 192; stream channels raise
        // ESPIPE.
        channel.flush();
        return runtime.newFixnum(channel.seek(0, SEEK_CUR) - (bufferEnd - bufferPos));
    }

    private void seekTo(long offset, int whence) {
        checkClosed();
        channel.flush();
        // The channel is ahead by the unread bytes, so SEEK_CUR is adjusted: seek(10, SEEK_CUR)
        // with 100 unread calls lseek(-90); the buffer, ungetc'd bytes included, is dropped only
        // after the seek succeeds.
        if (whence == SEEK_CUR) offset -= bufferEnd - bufferPos;
        channel.seek(offset, whence);
        bufferPos = bufferEnd = 0;
    }

    public IRubyObject pos_set(IRubyObject arg) {
        seekTo(RubyNumeric.num2long(arg), SEEK_SET);
        return arg;
    }

    public IRubyObject seek(IRubyObject[] args) {
        if (args.length > 2) org.jruby.runtime.Arity.checkArgumentCount(runtime, args, 1, 2);
        int whence = args.length > 1 ? RubyNumeric.num2int(args[1]) : SEEK_SET;
        seekTo(RubyNumeric.num2long(args[0]), whence);
        return runtime.newFixnum(0);
    }

    public IRubyObject rewind() {
        seekTo(0, SEEK_SET);
        // Resets lineno but leaves $. until the next line is read.
        lineno = 0;
        return runtime.newFixnum(0);
    }

    // ---- the descriptor

    public IRubyObject fileno() {
        checkClosed();
        int fd = channel.fileno();
        // Channels without a descriptor (-1), such as process IOs and newIO streams, answer nil.
        return fd < 0 ? runtime.getNil() : runtime.newFixnum(fd);
    }

    public IRubyObject fcntl(IRubyObject arg, IRubyObject arg1) {
        checkClosed();
        int fd = channel.fileno();
        // Without a descriptor, fcntl is refused before any argument is converted.
        if (fd < 0) throw runtime.newNotImplementedError("fcntl() function is unimplemented on this stream");
        long value;
        // nil and false pass 0, true passes 1, anything else is converted to an integer; errors
        // come back as Errno without a path.
        if (arg1.isNil() || arg1 == runtime.getFalse()) value = 0;
        else if (arg1 == runtime.getTrue()) value = 1;
        else value = RubyNumeric.num2long(arg1);
        try {
            return runtime.newFixnum(Posix.INSTANCE.fcntl(fd, RubyNumeric.num2int(arg), value));
        } catch (LastErrorException e) {
            throw runtime.newErrnoFromInt(e.getErrorCode(), null);
        }
    }

    public IRubyObject tty_p() {
        checkClosed();
        return runtime.newBoolean(channel.isTty());
    }

    public IRubyObject binmode() {
        // Does nothing beyond checking the IO is open.
        checkClosed();
        return this;
    }

    public IRubyObject to_io() {
        return this;
    }

    public IRubyObject pid() {
        checkClosed();
        // The forked child's pid for PipeChannel, the Java process's pid for ProcessChannel, and
        // nil for any other channel.
        if (channel instanceof PipeChannel) return runtime.newFixnum(((PipeChannel) channel).pid);
        return channel instanceof ProcessChannel ? runtime.newFixnum(((ProcessChannel) channel).process.pid()) : runtime.getNil();
    }

    // ---- closing

    public IRubyObject close() {
        checkClosed();
        // The channel is detached and the buffer cleared before closing it, so closing twice
        // raises "closed stream" and a failed close still leaves the IO closed.
        Channel closing = channel;
        channel = null;
        bufferPos = bufferEnd = 0;
        closing.close();
        return runtime.getNil();
    }

    public IRubyObject close_write() {
        checkClosed();
        // A read-only IO raises, a write-only IO closes entirely, and a duplex IO needs a channel
        // with separate directions; an FdChannel opened "r+" also raises.
        if (!writable) throw runtime.newIOError("closing non-duplex IO for writing");
        if (!readable) return close();
        if (channel.closeWrite()) {
            writable = false;
            return runtime.getNil();
        }
        throw runtime.newIOError("closing non-duplex IO for writing");
    }

    public IRubyObject closed_p() {
        // Needs no open check; it simply answers whether the channel is gone.
        return runtime.newBoolean(channel == null);
    }

    // ---- making IOs

    /** IO.new(fd [, mode]): an IO on a descriptor; 0, 1 and 2 are the runtime's own streams. */
    public IRubyObject initialize(IRubyObject[] args, Block block) {
        int fd = RubyNumeric.num2int(args[0]);
        int flags;
        // An explicit mode wins; without one, fd 0 is read-only, fd 1, 2 and negatives write-only,
        // and any other fd takes its flags from fcntl.
        if (args.length > 1 && !args[1].isNil()) {
            flags = RubyFile.modeFlags(runtime, args[1]);
        } else if (fd <= 2) {
            flags = fd == 0 ? RubyFile.O_RDONLY : RubyFile.O_WRONLY;
        } else {
            try {
                flags = Posix.INSTANCE.fcntl(fd, 3, 0);
            } catch (LastErrorException e) {
                throw runtime.newErrnoFromInt(e.getErrorCode(), null);
            }
        }
        // fd 0 to 2 use the runtime's stream channels, so IO.new(1) writes where the runtime's
        // output stream goes; other fds must pass an fcntl call first, whose failure, a negative
        // fd included, raises Errno before the IO takes it.
        if (fd >= 0 && fd <= 2) {
            channel = standardChannel(runtime, fd);
        } else {
            try {
                Posix.INSTANCE.fcntl(fd, 1, 0);
            } catch (LastErrorException e) {
                throw runtime.newErrnoFromInt(e.getErrorCode(), null);
            }
            channel = new FdChannel(runtime, fd, null);
        }
        setMode(flags);
        if (fd == 2) sync = true;
        return this;
    }

    protected void setMode(int flags) {
        // flags & 3 holds the access mode, compared with the O_ constants: O_RDWR gives both
        // directions, O_RDONLY only reading.
        int access = flags & 3;
        readable = access == RubyFile.O_RDONLY || access == RubyFile.O_RDWR;
        writable = access == RubyFile.O_WRONLY || access == RubyFile.O_RDWR;
    }

    /** dup and clone: a new descriptor on the same file. */
    public IRubyObject initialize_copy(IRubyObject arg) {
        // Copying an IO onto itself changes nothing; a closed original raises "closed stream".
        if (this == arg) return this;
        RubyIO original = (RubyIO) arg;
        original.checkClosed();
        duplicate(original);
        sync = original.sync;
        lineno = original.lineno;
        // The copy gets its own empty buffer so reads on one IO never consume the other's bytes;
        // lineno and sync carry over.
        buffer = new byte[BUFFER_SIZE];
        bufferPos = bufferEnd = 0;
        return this;
    }

    /** Takes a new descriptor on an open IO's file, after its writes are flushed and its read-ahead given back. */
    private void duplicate(RubyIO other) {
        // Flushing first puts the original's pending output before anything the copy writes, and
        // giving back the read-ahead of a seekable file makes both start at the same offset; a
        // pipe's read-ahead stays with the original.
        if (other.writable) other.channel.flush();
        if (other.bufferPos < other.bufferEnd) other.dropBuffer();
        channel = other.channel.duplicate();
        readable = other.readable;
        writable = other.writable;
    }

    /** reopen(io) takes another IO's file; reopen(path [, mode]) opens a file in this IO. */
    public IRubyObject reopen(IRubyObject[] args) {
        if (args.length > 2) org.jruby.runtime.Arity.checkArgumentCount(runtime, args, 1, 2);
        Channel old = channel;
        // An object answering to_io (but not a String) takes a dup of that IO's channel; a File
        // also takes the other File's path.
        if (args.length == 1 && !(args[0] instanceof RubyString) && args[0].respondsTo("to_io")) {
            IRubyObject other = args[0].callMethod(runtime.getCurrentContext(), "to_io");
            if (!(other instanceof RubyIO)) {
                throw runtime.newTypeError("can't convert " + other.getType().getNameOrAnonymous() + " into IO");
            }
            RubyIO io = (RubyIO) other;
            io.checkClosed();
            if (io == this) return this;
            duplicate(io);
            if (this instanceof RubyFile && io instanceof RubyFile) ((RubyFile) this).path = ((RubyFile) io).path;
        } else {
            String path = args[0].convertToString().toString();
            int flags;
            if (args.length > 1 && !args[1].isNil()) {
                flags = RubyFile.modeFlags(runtime, args[1]);
            } else if (old == null || (readable && !writable)) {
                flags = RubyFile.O_RDONLY;
            } else {
                flags = RubyFile.modeFlags(runtime, runtime.newString(readable ? "r+" : "w"));
            }
            channel = RubyFile.openChannel(runtime, path, flags, 0666);
            setMode(flags);
            if (this instanceof RubyFile) ((RubyFile) this).path = path;
        }
        // The old read-ahead and line count belong to the old file, so both are reset.
        bufferPos = bufferEnd = 0;
        lineno = 0;
        // the process's standard output or error: its descriptor now points at the new file (dup2),
        // so commands and children write there too
        if (old instanceof StreamChannel && ((StreamChannel) old).own() && old.fileno() > 0 && channel.fileno() >= 0) {
            // The new channel only lends its descriptor: after dup2 onto fileno 1 or 2 it is
            // closed and the old StreamChannel kept, so the IO still writes through System.out or
            // System.err, now reaching the new file.
            old.flush();
            Posix.INSTANCE.dup2(channel.fileno(), old.fileno());
            channel.close();
            channel = old;
            return this;
        }
        // Otherwise the old channel is closed after the new one is in place; a shared standard
        // stream only flushes.
        if (old != null) old.close();
        return this;
    }

    /** IO.open: new, and with a block, the block's value after closing the IO. */
    public static IRubyObject open(IRubyObject recv, IRubyObject[] args, Block block) {
        Ruby runtime = recv.getRuntime();
        // newInstance runs initialize with args and no block, so the block is kept for the yield
        // here.
        IRubyObject io = ((RubyClass) recv).newInstance(args, Block.NULL_BLOCK);
        if (!block.isGiven()) return io;
        return yieldAndClose(runtime, io, block);
    }

    static IRubyObject yieldAndClose(Ruby runtime, IRubyObject io, Block block) {
        ThreadContext context = runtime.getCurrentContext();
        try {
            // The IO is closed even if the block raises; skipping an already closed IO avoids a
            // "closed stream" error, and a value that is not a RubyIO is left alone.
            return block.yield(context, io);
        } finally {
            if (io instanceof RubyIO && ((RubyIO) io).channel != null) ((RubyIO) io).close();
        }
    }

    /** A File reading path, for IO.read, IO.readlines and IO.foreach; "|command" reads the command's output. */
    private static RubyIO openForReading(Ruby runtime, IRubyObject path) {
        String name = path.convertToString().toString();
        // "|command" opens a read-only popen on the rest of the string; any other name is opened
        // read-only as a File.
        if (name.startsWith("|")) return (RubyIO) popen(runtime.getClass("IO"), new IRubyObject[] { runtime.newString(name.substring(1)) }, Block.NULL_BLOCK);
        RubyFile file = (RubyFile) runtime.getClass("File").allocate();
        file.openFile(name, RubyFile.O_RDONLY, 0666);
        return file;
    }

    public static IRubyObject foreach(IRubyObject recv, IRubyObject[] args, Block block) {
        Ruby runtime = recv.getRuntime();
        if (args.length > 2) org.jruby.runtime.Arity.checkArgumentCount(runtime, args, 1, 2);
        RubyIO io = openForReading(runtime, args[0]);
        try {
            io.each_line(args.length > 1 ? new IRubyObject[] { args[1] } : IRubyObject.NULL_ARRAY, block);
        } finally {
            // The block may already have closed the IO, so it is closed only when still open.
            if (io.channel != null) io.close();
        }
        return runtime.getNil();
    }

    public static IRubyObject readlines(IRubyObject recv, IRubyObject[] args, Block block) {
        Ruby runtime = recv.getRuntime();
        RubyIO io = openForReading(runtime, args[0]);
        try {
            return io.readlines(args.length > 1 ? new IRubyObject[] { args[1] } : IRubyObject.NULL_ARRAY);
        } finally {
            io.close();
        }
    }

    /** IO.read(path [, length [, offset]]). */
    public static IRubyObject read(IRubyObject recv, IRubyObject[] args, Block block) {
        Ruby runtime = recv.getRuntime();
        RubyIO io = openForReading(runtime, args[0]);
        try {
            // The offset is set before reading; a positive length at end of file then gives nil.
            if (args.length > 2 && !args[2].isNil()) io.seekTo(RubyNumeric.num2long(args[2]), SEEK_SET);
            return io.read(args.length > 1 ? new IRubyObject[] { args[1] } : IRubyObject.NULL_ARRAY);
        } finally {
            io.close();
        }
    }

    /** IO.pipe: [reader, writer] over an operating-system pipe; the writer is synchronized. */
    public static IRubyObject pipe(IRubyObject recv) {
        Ruby runtime = recv.getRuntime();
        int[] fds = new int[2];
        try {
            // pipe fills fds with the read end at index 0 and the write end at index 1.
            Posix.INSTANCE.pipe(fds);
        } catch (LastErrorException e) {
            throw runtime.newErrnoFromInt(e.getErrorCode(), null);
        }
        RubyClass ioClass = (RubyClass) recv;
        RubyIO reader = newIO(runtime, ioClass, new FdChannel(runtime, fds[0], null), true, false);
        RubyIO writer = newIO(runtime, ioClass, new FdChannel(runtime, fds[1], null), false, true);
        // Only the writer is synchronized, so each write reaches the pipe at once.
        writer.sync = true;
        return runtime.newArray(reader, writer);
    }

    /**
     * IO.popen(command [, mode]): runs command with /bin/sh in the runtime's directory; the IO reads
     * its output ("r"), writes its input ("w") or both ("r+"). Closing waits for it and sets $?; with
     * a block, the IO is yielded and closed, and the block's value answered. popen("-") forks.
     */
    public static IRubyObject popen(IRubyObject recv, IRubyObject[] args, Block block) {
        Ruby runtime = recv.getRuntime();
        String command = args[0].convertToString().toString();
        // The default mode is read-only; "w" gives only write, "r+" both.
        int flags = args.length > 1 && !args[1].isNil() ? RubyFile.modeFlags(runtime, args[1]) : RubyFile.O_RDONLY;
        int access = flags & 3;
        boolean read = access != RubyFile.O_WRONLY;
        boolean write = access != RubyFile.O_RDONLY;
        // popen("-") and any popen inside a forked child take the fork path.
        if (command.equals("-") || RubyProcess.isForkedChild()) return forkPopen(runtime, (RubyClass) recv, command, read, write, block);
        // Pending output is flushed before the child starts so it appears before anything the
        // child writes.
        RubyProcess.flushAll(runtime);
        ProcessBuilder builder = new ProcessBuilder("/bin/sh", "-c", RubyFile.javaString(command));
        builder.directory(new java.io.File(runtime.getCurrentDirectory()));
        // When the runtime uses the process's own streams, the unused directions are inherited so
        // the child uses them directly; otherwise the copier threads pump them.
        boolean ownIn = runtime.getInputStream() == System.in;
        boolean ownOut = runtime.getOutputStream() == System.out;
        boolean ownErr = runtime.getErrorStream() == System.err;
        if (!write && ownIn) builder.redirectInput(ProcessBuilder.Redirect.INHERIT);
        if (!read && ownOut) builder.redirectOutput(ProcessBuilder.Redirect.INHERIT);
        if (ownErr) builder.redirectError(ProcessBuilder.Redirect.INHERIT);
        Process process;
        try {
            process = builder.start();
        } catch (IOException e) {
            // Any failure to start the shell is reported as ENOENT for the command.
            throw runtime.newErrnoError("ENOENT", command);
        }
        // When input is neither written nor inherited, the child's standard input is closed so it
        // sees end of file at once.
        if (!write && !ownIn) StreamChannel.closeQuietly(process.getOutputStream());
        ProcessChannel channel = new ProcessChannel(runtime, process, read, write);
        if (!read && !ownOut) channel.copy(process.getInputStream(), runtime.getOutputStream());
        if (!ownErr) channel.copy(process.getErrorStream(), runtime.getErrorStream());
        RubyIO io = newIO(runtime, (RubyClass) recv, channel, read, write);
        io.sync = true;
        if (!block.isGiven()) return io;
        return yieldAndClose(runtime, io, block);
    }

    /**
     * popen through fork(2): popen("-"), whose child gets nil (a block, nil, and the child then ends)
     * and runs on with its standard input and output on the pipes; and any popen in a forked child,
     * which has no JDK process reaper.
     */
    private static IRubyObject forkPopen(Ruby runtime, RubyClass ioClass, String command, boolean read, boolean write, Block block) {
        // A direction that is not wanted gets the pair -1, -1 instead of a pipe; fds lists all
        // four ends for the child's setup.
        int[] toParent = read ? RubyProcess.pipe(runtime) : new int[] { -1, -1 };
        int[] toChild = write ? RubyProcess.pipe(runtime) : new int[] { -1, -1 };
        int[] fds = { toParent[0], toParent[1], toChild[0], toChild[1] };
        int pid;
        if (command.equals("-")) {
            pid = RubyProcess.forkProcess(runtime);
            // A pid of 0 means this is the child: with no block it answers nil and runs on; with a
            // block it yields nil, flushes and ends through _exit(0), skipping JVM shutdown.
            if (pid == 0) {
                RubyProcess.redirect(toChild[0], toParent[1], fds);
                if (!block.isGiven()) return runtime.getNil();
                block.yield(runtime.getCurrentContext(), runtime.getNil());
                RubyProcess.flushAll(runtime);
                Posix.INSTANCE._exit(0);
            }
        } else {
            RubyProcess.flushAll(runtime);
            pid = RubyProcess.spawn(runtime, "/bin/sh", new String[] { "sh", "-c", command }, toChild[0], toParent[1], fds, false);
        }
        // The parent closes the child's ends of both pipes, so its reader sees end of file once
        // the child closes its output.
        RubyProcess.closeFd(toParent[1]);
        RubyProcess.closeFd(toChild[0]);
        PipeChannel channel = new PipeChannel(runtime, read ? new FdChannel(runtime, toParent[0], null) : null,
                write ? new FdChannel(runtime, toChild[1], null) : null, pid);
        RubyIO io = newIO(runtime, ioClass, channel, read, write);
        io.sync = true;
        if (!block.isGiven()) return io;
        return yieldAndClose(runtime, io, block);
    }

    /**
     * IO.select(reads [, writes [, errors [, timeout]]]): waits until an IO is ready and answers
     * the three arrays of those that are, or nil after timeout seconds. Readiness is poll(2) for
     * descriptors and buffered or available bytes for Java streams (a process's output at its end
     * never shows ready).
     */
    public static IRubyObject select(IRubyObject recv, IRubyObject[] args) {
        Ruby runtime = recv.getRuntime();
        List<IRubyObject> reads = ioList(runtime, args, 0);
        List<IRubyObject> writes = ioList(runtime, args, 1);
        List<IRubyObject> errors = ioList(runtime, args, 2);
        // deadline is an absolute nanoTime, or -1 for no timeout; a timeout of 0 allows one check,
        // then answers nil.
        long deadline = -1;
        if (args.length > 3 && !args[3].isNil()) {
            double seconds = RubyNumeric.num2dbl(args[3]);
            if (seconds < 0) throw runtime.newArgumentError("time interval must be positive");
            deadline = System.nanoTime() + (long) (seconds * 1e9);
        }
        while (true) {
            RubyArray readyReads = runtime.newArray();
            RubyArray readyWrites = runtime.newArray();
            for (IRubyObject io : reads) {
                RubyIO target = toIO(runtime, io);
                target.checkClosed();
                // Buffered bytes count as ready even when the channel has none, since the next
                // read is served from the buffer.
                if (target.bufferPos < target.bufferEnd || target.channel.readReady()) readyReads.append(io);
            }
            for (IRubyObject io : writes) {
                RubyIO target = toIO(runtime, io);
                target.checkClosed();
                if (target.channel.writeReady()) readyWrites.append(io);
            }
            // The error list is only checked for closed IOs; the third answer array is always
            // empty.
            for (IRubyObject io : errors) toIO(runtime, io).checkClosed();
            if (readyReads.size() > 0 || readyWrites.size() > 0) {
                // The arrays hold the objects as given, not the IOs their to_io answered.
                return runtime.newArray(readyReads, readyWrites, runtime.newArray());
            }
            long now = System.nanoTime();
            if (deadline >= 0 && now >= deadline) return runtime.getNil();
            try {
                // Checks again every 10 ms or less; with a deadline the remaining time is clamped
                // to 1 to 10 ms (3.5 ms left sleeps 3), and pollInterrupts lets a Ruby interrupt
                // end the wait.
                long wait = deadline < 0 ? 10 : Math.min(10, Math.max(1, (deadline - now) / 1000000));
                Thread.sleep(wait);
                RubyThread.pollInterrupts(runtime.getCurrentContext());
            } catch (InterruptedException e) {
                throw runtime.newInterrupt();
            }
        }
    }

    private static List<IRubyObject> ioList(Ruby runtime, IRubyObject[] args, int index) {
        List<IRubyObject> list = new ArrayList<IRubyObject>();
        // A missing or nil argument gives an empty list; anything else is converted to an array.
        if (args.length > index && !args[index].isNil()) {
            for (IRubyObject io : args[index].convertToArray().toJavaArray()) list.add(io);
        }
        return list;
    }

    private static RubyIO toIO(Ruby runtime, IRubyObject io) {
        if (io instanceof RubyIO) return (RubyIO) io;
        if (io.respondsTo("to_io")) {
            IRubyObject converted = io.callMethod(runtime.getCurrentContext(), "to_io");
            // to_io must answer a RubyIO, otherwise the TypeError below is raised.
            if (converted instanceof RubyIO) return (RubyIO) converted;
        }
        throw runtime.newTypeError("can't convert " + RubyObject.typeNameForError(io) + " into IO");
    }

    public static RubyClass createIOClass(Ruby runtime) {
        RubyClass ioClass = runtime.defineClass("IO", runtime.getObject());
        // The allocator makes plain RubyIO instances, and including Enumerable lets its methods
        // run on top of each.
        ioClass.setAllocator((r, k) -> new RubyIO(r, k));
        ioClass.includeModule(runtime.getEnumerable());
        ioClass.setConstant("SEEK_SET", runtime.newFixnum(SEEK_SET));
        ioClass.setConstant("SEEK_CUR", runtime.newFixnum(SEEK_CUR));
        ioClass.setConstant("SEEK_END", runtime.newFixnum(SEEK_END));
        // The standard streams and their globals are defined when the class is created.
        defineStandardStreams(runtime, ioClass);
        // Each Ruby name is bound to a RubyIOInvoker by number; aliases share one number: each and
        // each_line 5, eof and eof? 6, fileno and to_i 8, pos and tell 23, tty? and isatty 45.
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
        // foreach, open, pipe, popen, read, readlines and select are bound on the class itself;
        // read and readlines reuse their names with different numbers, 30 and 34.
        ioClass.defineSingletonMethod("foreach", new RubyIOInvoker(ioClass, Visibility.PUBLIC, 10), 1, 2);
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
        ioClass.defineMethod("read", new RubyIOInvoker(ioClass, Visibility.PUBLIC, 29), 0, 2);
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
}
