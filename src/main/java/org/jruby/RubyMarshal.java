/*
 * Implements Marshal.dump and Marshal.load over a byte format in which each object is a type byte
 * followed by its payload, with integers in a compact variable-length form. dump writes the two
 * version bytes and hands the object to a Dumper, which recurses through containers and instance
 * variables into a StringBuilder. load checks the version bytes and has a Loader rebuild the graph
 * from a String, or from an IO through getc and read. Writer and reader each number symbols and
 * objects in the order they first meet them, so the ';' and '@' back-references one writes resolve
 * in the other only while both keep the same order. Each Dumper or Loader serves a single call and
 * holds that call's tables.
 */
package org.jruby;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jruby.exceptions.RaiseException;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;
import org.jruby.util.Posix;

/** The Marshal module: Ruby 1.8's binary object format, version 4.8. */
public class RubyMarshal {
    private RubyMarshal() {
    }

    public static RubyModule createMarshalModule(Ruby runtime) {
        RubyModule marshalModule = runtime.defineModule("Marshal");
        marshalModule.defineModuleFunction("dump", new RubyMarshalInvoker(marshalModule, Visibility.PUBLIC, 0), 1, 3);
        marshalModule.defineModuleFunction("load", new RubyMarshalInvoker(marshalModule, Visibility.PUBLIC, 1), 1, 2);
        marshalModule.defineModuleFunction("restore", new RubyMarshalInvoker(marshalModule, Visibility.PUBLIC, 1), 1, 2);
        // These constants match the two header bytes that dump writes and load checks.
        marshalModule.setConstant("MAJOR_VERSION", runtime.newFixnum(4));
        marshalModule.setConstant("MINOR_VERSION", runtime.newFixnum(8));
        return marshalModule;
    }

    /**
     * dump(obj, io = nil, limit = -1): the bytes of obj as a String, or written to io (answering
     * io); ArgumentError `exceed depth limit` past limit levels of nesting.
     */
    public static IRubyObject dump(IRubyObject recv, IRubyObject[] args, Block block) {
        Ruby runtime = recv.getRuntime();
        IRubyObject io = null;
        // The default of -1 never reaches zero as writeObject counts it down, so a dump without a
        // limit has no depth bound; a Fixnum second argument is taken as the limit, with no io.
        int limit = -1;
        if (args.length > 1) {
            if (args[1] instanceof RubyFixnum) {
                limit = (int) ((RubyFixnum) args[1]).getLongValue();
            } else if (args[1].respondsTo("write")) {
                io = args[1];
            } else {
                throw runtime.newTypeError("instance of IO needed");
            }
        }
        // A third argument overrides any limit from the second, so dump(obj, io, 2) writes to io
        // with depth 2.
        if (args.length > 2) limit = RubyNumeric.num2int(args[2]);
        Dumper dumper = new Dumper(runtime);
        dumper.out.append((char) 4).append((char) 8);
        dumper.writeObject(args[0], limit);
        RubyString result = runtime.newString(dumper.out.toString());
        if (io == null) return result;
        // When io is given, the whole dump is built in memory first and handed to a single write
        // call.
        io.callMethod(runtime.getCurrentContext(), "write", result);
        return io;
    }

    /**
     * load(source, proc = nil): the object in source (a String, or an IO read as needed); proc is
     * called with each object loaded. ArgumentError `marshal data too short` for truncated data.
     */
    public static IRubyObject load(IRubyObject recv, IRubyObject[] args, Block block) {
        Ruby runtime = recv.getRuntime();
        IRubyObject source = args[0];
        IRubyObject proc = args.length > 1 ? args[1] : null;
        Loader loader;
        // A String is read by index; anything answering getc and read is read through those calls,
        // so the end of an IO surfaces as EOFError rather than the too-short ArgumentError.
        if (source instanceof RubyString) {
            loader = new Loader(runtime, source.toString(), null, proc);
        } else if (source.respondsTo("getc") && source.respondsTo("read")) {
            loader = new Loader(runtime, null, source, proc);
        } else {
            throw runtime.newTypeError("instance of IO needed");
        }
        int major = loader.readByte();
        int minor = loader.readByte();
        // For example 4.6 is accepted, while 4.9 or 5.0 is refused.
        if (major != 4 || minor > 8) {
            throw runtime.newTypeError("incompatible marshal file format (can't be read)\n\tformat version 4.8 required; "
                    + major + "." + minor + " given");
        }
        return loader.readObject();
    }

    /** Writes objects into out, one char per byte. */
    private static final class Dumper {
        private final Ruby runtime;
        private final ThreadContext context;
        /**
         * Written only through writeByte, or by appending string contents directly in writeBytes.
         */
        final StringBuilder out = new StringBuilder();
        /**
         * Keyed by identity, so two equal but distinct strings are written twice, while the same
         * string reached twice becomes '@' and its index.
         */
        private final Map<IRubyObject, Integer> objects = new IdentityHashMap<IRubyObject, Integer>();
        /**
         * Names are numbered 0, 1, 2… in first-write order, the same order in which the Loader
         * appends to its symbols list.
         */
        private final Map<String, Integer> symbols = new java.util.HashMap<String, Integer>();

        Dumper(Ruby runtime) {
            this.runtime = runtime;
            this.context = runtime.getCurrentContext();
        }

        void writeByte(int b) {
            // Masking keeps the negative one-byte codes from writeLong in range: -6 is stored as
            // 0xfa.
            out.append((char) (b & 0xff));
        }

        void writeLong(long value) {
            // Zero is byte 0; 1 to 122 are one byte of value+5 (1 gives 6); -1 to -123 are one
            // byte of value-5 (-1 gives -6); anything else is a byte count followed by that many
            // low-first bytes, with the count negated for negative values.
            if (value == 0) {
                writeByte(0);
            } else if (value > 0 && value < 123) {
                writeByte((int) value + 5);
            } else if (value < 0 && value > -124) {
                writeByte((int) (value - 5));
            } else {
                byte[] buf = new byte[4];
                long x = value;
                int i = 0;
                // Bytes are taken lowest first until what remains is pure sign: 300 gives 0x2c,
                // then 0x01 with x at 0, so it writes 2, 0x2c, 0x01; -200 gives 0x38 with x at -1,
                // so it writes -1 (0xff), 0x38. At most four bytes are taken.
                while (i < 4) {
                    buf[i++] = (byte) x;
                    x >>= 8;
                    if (x == (value < 0 ? -1 : 0)) break;
                }
                writeByte(value < 0 ? -i : i);
                for (int j = 0; j < i; j++) writeByte(buf[j]);
            }
        }

        void writeBytes(CharSequence bytes) {
            // A length prefix, then the chars as bytes; the Loader reads exactly that many back.
            writeLong(bytes.length());
            out.append(bytes);
        }

        void writeSymbol(String name) {
            Integer index = symbols.get(name);
            if (index != null) {
                // A name already written is sent as ';' and its index instead of ':' and its text.
                writeByte(';');
                writeLong(index);
                return;
            }
            // The index is assigned as the text is first written, which keeps it aligned with the
            // Loader's list.
            symbols.put(name, symbols.size());
            writeByte(':');
            writeBytes(name);
        }

        private String className(RubyModule module) {
            String name = module.getName();
            if (name == null) {
                // load finds classes only by constant path, so a class or module without a name
                // cannot be written.
                throw runtime.newTypeError("can't dump anonymous " + (module.isClass() ? "class" : "module") + " " + module.getNameOrAnonymous());
            }
            return name;
        }

        /**
         * The modules obj was extended with ('e' entries); TypeError for a singleton with methods.
         * A class or module is written by its name alone.
         */
        private void writeExtended(IRubyObject obj) {
            RubyClass meta = obj.getMetaClass();
            // Only a plain object's singleton class is examined; classes and modules are written
            // by name, so their singletons are never written.
            if (!meta.isSingleton() || obj instanceof RubyModule) return;
            // load can only replay extend, so a singleton holding its own methods or constants
            // cannot be rebuilt and is refused.
            if (!meta.getMethods().isEmpty() || !meta.getConstantMap().isEmpty()) {
                throw runtime.newTypeError("singleton can't be dumped");
            }
            // The included wrappers that extend places above the singleton are walked from the
            // nearest, so the most recently extended module is written first; the walk stops at
            // the first class that is not an include wrapper.
            for (RubyClass c = meta.getSuperClass(); c != null && c.isIncluded(); c = c.getSuperClass()) {
                writeByte('e');
                writeSymbol(className(c.getNonIncludedClass()));
            }
        }

        private void writeIvars(Map<String, IRubyObject> ivars, int limit) {
            // A count, then name and value pairs; each value goes through writeObject with the
            // caller's remaining limit.
            writeLong(ivars.size());
            for (Map.Entry<String, IRubyObject> entry : ivars.entrySet()) {
                writeSymbol(entry.getKey());
                writeObject(entry.getValue(), limit);
            }
        }

        /** 'C' and the class name when obj is of a user subclass of base. */
        private void writeUserClass(IRubyObject obj, RubyClass base) {
            RubyClass type = obj.getType();
            // The exact base class writes nothing; a subclass gets 'C' and its name, so load
            // allocates that subclass instead.
            if (type != base) {
                writeByte('C');
                writeSymbol(className(type));
            }
        }

        void writeObject(IRubyObject obj, int limit) {
            // The limit counts nesting levels: with limit 1 a bare 5 is written, but [5] fails at
            // its element, because the array leaves 0 for it; a limit of 0 fails at once.
            if (limit == 0) throw runtime.newArgumentError("exceed depth limit");
            limit--;
            // nil, true, false, Fixnums and Symbols are written by value and never registered, so
            // they take no '@' index.
            if (obj.isNil()) { writeByte('0'); return; }
            if (obj == runtime.getTrue()) { writeByte('T'); return; }
            if (obj == runtime.getFalse()) { writeByte('F'); return; }
            if (obj instanceof RubyFixnum) {
                long value = ((RubyFixnum) obj).getLongValue();
                // Ruby 1.8 writes a Fixnum of more than 31 bits (its own Fixnum range) as a Bignum
                if (value >= -(1L << 30) && value < (1L << 30)) {
                    writeByte('i');
                    writeLong(value);
                } else {
                    writeBignum(BigInteger.valueOf(value));
                }
                return;
            }
            if (obj instanceof RubySymbol) {
                writeSymbol(obj.asJavaString());
                return;
            }
            Integer link = objects.get(obj);
            if (link != null) {
                writeByte('@');
                writeLong(link);
                return;
            }
            // Classes and modules skip both hooks. With marshal_dump, the object takes its index
            // before its data is written, just as the Loader's 'U' case registers before reading
            // state, so references to it inside that data link back correctly.
            if (!(obj instanceof RubyModule) && obj.respondsTo("marshal_dump")) {
                objects.put(obj, objects.size());
                IRubyObject data = obj.callMethod(context, "marshal_dump");
                writeByte('U');
                writeSymbol(className(obj.getType()));
                writeObject(data, limit);
                return;
            }
            if (!(obj instanceof RubyModule) && obj.respondsTo("_dump")) {
                // _dump receives the remaining limit as a Fixnum. If the returned string has
                // instance variables, the 'u' entry is wrapped in 'I' and those variables follow
                // the bytes.
                IRubyObject data = obj.callMethod(context, "_dump", runtime.newFixnum(limit));
                if (!(data instanceof RubyString)) throw runtime.newTypeError("_dump() must return string");
                boolean ivars = ((RubyObject) data).hasInstanceVariables();
                if (ivars) writeByte('I');
                writeByte('u');
                writeSymbol(className(obj.getType()));
                writeBytes(((RubyString) data).getValue());
                if (ivars) writeIvars(data.getInstanceVariables(), limit);
                // Registered only after the string and its variables are written, so objects
                // inside them take lower indexes; the Loader's 'u' case registers at the same
                // point.
                objects.put(obj, objects.size());
                return;
            }
            // Every other object takes its index before its contents are written, so a container
            // that holds itself links back to its own index.
            objects.put(obj, objects.size());
            // Only strings, regexps, arrays and hashes use the 'I' wrapper; ordinary objects carry
            // their variables inside 'o'.
            boolean hasIvars = isBuiltinData(obj) && ((RubyObject) obj).hasInstanceVariables();
            // On the wire this gives 'I', then the 'e' entries, then 'C', then the type byte, the
            // order in which Loader.readObject unwraps them.
            if (hasIvars) writeByte('I');
            writeExtended(obj);
            if (obj instanceof RubyClass) {
                if (((RubyClass) obj).isSingleton()) throw runtime.newTypeError("singleton class can't be dumped");
                writeByte('c');
                writeBytes(className((RubyModule) obj));
            } else if (obj instanceof RubyModule) {
                writeByte('m');
                writeBytes(className((RubyModule) obj));
            } else if (obj instanceof RubyFloat) {
                writeByte('f');
                writeBytes(floatText(((RubyFloat) obj).getValue()));
            } else if (obj instanceof RubyBignum) {
                writeBignum(((RubyBignum) obj).getValue());
            } else if (obj instanceof RubyString) {
                writeUserClass(obj, runtime.getString());
                writeByte('"');
                writeBytes(((RubyString) obj).getValue());
            } else if (obj instanceof RubyRegexp) {
                writeUserClass(obj, runtime.getClass("Regexp"));
                writeByte('/');
                writeBytes(obj.callMethod(context, "source").toString());
                // The options go out as a single byte after the source, and the Loader passes them
                // to Regexp.new.
                writeByte((int) RubyNumeric.num2long(obj.callMethod(context, "options")));
            } else if (obj instanceof RubyArray) {
                writeUserClass(obj, runtime.getArray());
                writeByte('[');
                List<IRubyObject> list = ((RubyArray) obj).getList();
                writeLong(list.size());
                // The count is taken first and a copy is iterated, so a hook that changes the
                // array while an element is written does not disturb this loop.
                for (IRubyObject element : new ArrayList<IRubyObject>(list)) writeObject(element, limit);
            } else if (obj instanceof RubyHash) {
                RubyHash hash = (RubyHash) obj;
                // A default proc cannot be written. A non-nil default value selects '}' and is
                // written after the pairs.
                if (!hash.getDefaultProc().isNil()) throw runtime.newTypeError("can't dump hash with default proc");
                writeUserClass(obj, runtime.getHash());
                writeByte(hash.getDefaultValue().isNil() ? '{' : '}');
                writeLong(hash.size());
                for (Map.Entry<IRubyObject, IRubyObject> entry : new ArrayList<Map.Entry<IRubyObject, IRubyObject>>(hash.getMap().entrySet())) {
                    writeObject(entry.getKey(), limit);
                    writeObject(entry.getValue(), limit);
                }
                if (!hash.getDefaultValue().isNil()) writeObject(hash.getDefaultValue(), limit);
            } else if (obj.getClass() == RubyObject.class || obj instanceof RubyException || obj instanceof RubyRange) {
                writeByte('o');
                writeSymbol(className(obj.getType()));
                writeIvars(objectIvars(obj), limit);
            } else {
                throw runtime.newTypeError((obj instanceof RubyIO || obj instanceof RubyMatchData ? "can't dump "
                        : "no marshal_dump is defined for class ") + obj.getType().getNameOrAnonymous());
            }
            // Variables of a string, regexp, array or hash come after its contents.
            if (hasIvars) writeIvars(obj.getInstanceVariables(), limit);
        }

        /**
         * The instance variables of an 'o' entry. Ruby 1.8 keeps an exception's message and
         * backtrace (mesg, bt) and a range's bounds (excl, begin, end) among them; they come first.
         */
        private Map<String, IRubyObject> objectIvars(IRubyObject obj) {
            if (!(obj instanceof RubyException || obj instanceof RubyRange)) return obj.getInstanceVariables();
            // Insertion order puts the hidden entries ahead of the object's own variables on the
            // wire.
            Map<String, IRubyObject> ivars = new LinkedHashMap<String, IRubyObject>();
            if (obj instanceof RubyException) {
                ivars.put("mesg", ((RubyException) obj).getMessage());
                ivars.put("bt", ((RubyException) obj).getBacktrace());
            } else {
                RubyRange range = (RubyRange) obj;
                ivars.put("excl", runtime.newBoolean(range.isExclusive()));
                ivars.put("begin", range.getBegin());
                ivars.put("end", range.getEnd());
            }
            ivars.putAll(obj.getInstanceVariables());
            return ivars;
        }

        /** Strings, regexps, arrays and hashes carry their instance variables after an 'I'. */
        private boolean isBuiltinData(IRubyObject obj) {
            return obj instanceof RubyString || obj instanceof RubyRegexp || obj instanceof RubyArray || obj instanceof RubyHash;
        }

        private void writeBignum(BigInteger value) {
            // Writes 'l', a sign char, the number of 16-bit words, then the magnitude low byte
            // first, padded to an even count: 70000 is 0x011170, so it writes 2 words as 0x70,
            // 0x11, 0x01, 0x00.
            writeByte('l');
            writeByte(value.signum() < 0 ? '-' : '+');
            byte[] big = value.abs().toByteArray();
            // toByteArray prepends a zero byte when the top bit is set (128 gives 00 80); skipping
            // it keeps that byte out of the length.
            int start = big[0] == 0 ? 1 : 0;
            int length = big.length - start;
            int shorts = (length + 1) / 2;
            writeLong(shorts);
            for (int i = 0; i < shorts * 2; i++) {
                int index = big.length - 1 - i;
                writeByte(index >= start ? big[index] : 0);
            }
        }

        /** The shortest text that reads back as value: "inf", "-inf", "nan", else digits. */
        private static String floatText(double value) {
            if (Double.isNaN(value)) return "nan";
            if (Double.isInfinite(value)) return value > 0 ? "inf" : "-inf";
            // 1/value is -Infinity only for -0.0, which tells the two zeros apart.
            if (value == 0.0) return 1 / value < 0 ? "-0" : "0";
            String text = Double.toString(value);
            // For example 2.0 becomes "2".
            if (text.endsWith(".0")) text = text.substring(0, text.length() - 2);
            int e = text.indexOf('E');
            // "1.5E-5" becomes "1.5e-05" and "1.0E10" becomes "1e+10".
            if (e >= 0) {
                String mantissa = text.substring(0, e);
                if (mantissa.endsWith(".0")) mantissa = mantissa.substring(0, mantissa.length() - 2);
                int exponent = Integer.parseInt(text.substring(e + 1));
                text = mantissa + "e" + (exponent < 0 ? "-" : "+") + (Math.abs(exponent) < 10 ? "0" : "") + Math.abs(exponent);
            }
            return text;
        }
    }

    /** Reads objects from a String or an IO. */
    private static final class Loader {
        private final Ruby runtime;
        private final ThreadContext context;
        /**
         * Exactly one of data and io is set; readByte and readRaw branch on data.
         */
        private final String data;
        private final IRubyObject io;
        private final IRubyObject proc;
        /**
         * Used only when reading from data.
         */
        private int position;
        /**
         * objects answers '@' indexes and symbols answers ';' indexes, both filled in read order.
         */
        private final List<IRubyObject> objects = new ArrayList<IRubyObject>();
        private final List<String> symbols = new ArrayList<String>();
        /** Set by an 'I' entry for the object read next; ivarsRead tells it a 'u' entry took them. */
        private boolean ivarsPending;
        private boolean ivarsRead;

        Loader(Ruby runtime, String data, IRubyObject io, IRubyObject proc) {
            this.runtime = runtime;
            this.context = runtime.getCurrentContext();
            this.data = data;
            this.io = io;
            this.proc = proc;
        }

        private RaiseException tooShort() {
            return runtime.newArgumentError("marshal data too short");
        }

        int readByte() {
            if (data != null) {
                if (position >= data.length()) throw tooShort();
                // Each char is masked to a byte value of 0 to 255.
                return data.charAt(position++) & 0xff;
            }
            IRubyObject c = io.callMethod(context, "getc");
            if (c.isNil()) throw runtime.newEOFError();
            return (int) RubyNumeric.num2long(c) & 0xff;
        }

        String readRaw(int length) {
            if (data != null) {
                // A negative length from corrupt data is reported as too short instead of failing
                // in substring.
                if (length < 0 || length > data.length() - position) throw tooShort();
                String bytes = data.substring(position, position + length);
                position += length;
                return bytes;
            }
            if (length == 0) return "";
            IRubyObject bytes = io.callMethod(context, "read", runtime.newFixnum(length));
            // An IO that returns nil or fewer chars than asked counts as too short.
            if (bytes.isNil() || bytes.toString().length() < length) throw tooShort();
            return bytes.toString();
        }

        long readLong() {
            // The cast sign-extends, so 0xfa reads as -6 and gives -1; 1 to 4 and -1 to -4 are
            // byte counts.
            int c = (byte) readByte();
            if (c == 0) return 0;
            if (c > 4) return c - 5;
            if (c < -4) return c + 5;
            long x = 0;
            if (c > 0) {
                for (int i = 0; i < c; i++) x |= (long) readByte() << (8 * i);
            } else {
                // A negative value starts as all ones and has each low byte replaced, so -1
                // followed by 0x38 gives …ff38, which is -200; the bytes above those read stay set
                // as sign.
                x = -1;
                for (int i = 0; i < -c; i++) {
                    x &= ~(0xffL << (8 * i));
                    x |= (long) readByte() << (8 * i);
                }
            }
            return x;
        }

        String readBytes() {
            return readRaw((int) readLong());
        }

        String readSymbol() {
            int type = readByte();
            if (type == ':') {
                String name = readBytes();
                symbols.add(name);
                return name;
            }
            if (type == ';') return symbolLink(readLong());
            throw runtime.newArgumentError("dump format error for symbol(0x" + Integer.toHexString(type) + ")");
        }

        private String symbolLink(long index) {
            // The index must refer to a symbol already read.
            if (index < 0 || index >= symbols.size()) throw runtime.newArgumentError("bad symbol");
            return symbols.get((int) index);
        }

        /** A new instance of a 'C' entry's class; ArgumentError when it is not of the entry's type. */
        private <T> T allocateUser(RubyClass userClass, Class<T> type) {
            IRubyObject obj = userClass.allocate();
            // A class whose allocator makes a different Java type than the entry needs is refused.
            if (!type.isInstance(obj)) throw runtime.newArgumentError("dump format error (user class)");
            return type.cast(obj);
        }

        private RubyModule pathToModule(String path) {
            IRubyObject current = runtime.getObject();
            // "A::B" is resolved one constant at a time from Object; a missing step raises
            // ArgumentError naming the whole path.
            for (String part : path.split("::")) {
                IRubyObject next = ((RubyModule) current).getConstant(part);
                if (next == null) throw runtime.newArgumentError("undefined class/module " + path);
                current = next;
            }
            if (!(current instanceof RubyModule)) throw runtime.newArgumentError(path + " does not refer class/module");
            return (RubyModule) current;
        }

        private RubyClass pathToClass(String path) {
            RubyModule module = pathToModule(path);
            if (!(module instanceof RubyClass)) throw runtime.newArgumentError(path + " does not refer class");
            return (RubyClass) module;
        }

        private IRubyObject register(IRubyObject obj) {
            // Appending gives each object the index the Dumper gave it with objects.size().
            objects.add(obj);
            return obj;
        }

        private IRubyObject leave(IRubyObject obj) {
            // Called once an object is complete, so elements reach proc before their container;
            // '@' links are returned without calling it.
            if (proc != null) proc.callMethod(context, "call", obj);
            return obj;
        }

        private void readIvars(IRubyObject obj) {
            long count = readLong();
            for (long i = 0; i < count; i++) {
                String name = readSymbol();
                obj.setInstanceVariable(name, readObject());
            }
        }

        /** Moves what objectIvars wrote among an exception's or a range's instance variables back into it. */
        private void restoreHidden(RubyObject obj) {
            if (obj instanceof RubyException) {
                RubyException exception = (RubyException) obj;
                // The values are removed so they don't remain as visible variables, and set only
                // when present.
                IRubyObject message = exception.removeInstanceVariable("mesg");
                IRubyObject backtrace = exception.removeInstanceVariable("bt");
                if (message != null) exception.setMessage(message);
                if (backtrace != null) exception.setBacktrace(backtrace);
            } else {
                IRubyObject exclusive = obj.removeInstanceVariable("excl");
                IRubyObject begin = obj.removeInstanceVariable("begin");
                IRubyObject end = obj.removeInstanceVariable("end");
                ((RubyRange) obj).init(begin == null ? runtime.getNil() : begin, end == null ? runtime.getNil() : end,
                        exclusive != null && exclusive.isTrue());
            }
        }

        IRubyObject readObject() {
            return readObject(null, new ArrayList<RubyModule>());
        }

        /** One object; userClass is set by a 'C' entry, extended gathers 'e' entries. */
        private IRubyObject readObject(RubyClass userClass, List<RubyModule> extended) {
            int type = readByte();
            // The pending flag belongs only to the entry read next, so it is saved and cleared
            // before that entry's own reads can see it.
            boolean ivp = ivarsPending;
            ivarsPending = false;
            IRubyObject obj;
            switch (type) {
                case '0': return leave(runtime.getNil());
                case 'T': return leave(runtime.getTrue());
                case 'F': return leave(runtime.getFalse());
                case 'i': return leave(runtime.newFixnum(readLong()));
                case ':': { symbols.add(readBytes()); return leave(runtime.newSymbol(symbols.get(symbols.size() - 1))); }
                case ';': return leave(runtime.newSymbol(symbolLink(readLong())));
                case '@': {
                    int index = (int) readLong();
                    if (index < 0 || index >= objects.size()) throw runtime.newArgumentError("dump format error (unlinked)");
                    return objects.get(index);
                }
                case 'I': {
                    // Variables follow the wrapped entry unless a 'u' beneath already read them
                    // onto its data string.
                    ivarsPending = true;
                    obj = readObject(userClass, extended);
                    if (ivarsRead) ivarsRead = false;
                    else readIvars(obj);
                    return obj;
                }
                case 'e': {
                    RubyModule module = pathToModule(readSymbol());
                    extended.add(module);
                    // 'e' and 'C' are themselves wrappers, so they pass the flag on to the entry
                    // they wrap.
                    ivarsPending = ivp;
                    return readObject(userClass, extended);
                }
                case 'C': {
                    RubyClass klass = pathToClass(readSymbol());
                    ivarsPending = ivp;
                    return readObject(klass, extended);
                }
                case 'f': {
                    // C's strtod: it stops at the NUL before any mantissa bytes; text it cannot read gives 0.0
                    obj = register(runtime.newFloat(Posix.INSTANCE.strtod_l(readBytes(), null, Posix.C_LOCALE)));
                    break;
                }
                case 'l': {
                    int sign = readByte();
                    // The count is in 16-bit words, so twice as many bytes are read.
                    String bytes = readRaw((int) readLong() * 2);
                    // One extra leading zero keeps BigInteger non-negative, and the low-first
                    // bytes fill from the end: 0x70, 0x11, 0x01, 0x00 become 00 00 01 11 70, which
                    // is 70000.
                    byte[] big = new byte[bytes.length() + 1];
                    for (int i = 0; i < bytes.length(); i++) big[big.length - 1 - i] = (byte) bytes.charAt(i);
                    BigInteger value = new BigInteger(big);
                    // Only '-' negates; any other sign byte gives a positive value.
                    obj = register(RubyBignum.bignorm(runtime, sign == '-' ? value.negate() : value));
                    break;
                }
                case '"': {
                    RubyString string = userClass == null ? runtime.newString() : allocateUser(userClass, RubyString.class);
                    string.getValue().append(readBytes());
                    obj = register(string);
                    break;
                }
                case '/': {
                    String source = readBytes();
                    int options = readByte();
                    RubyClass klass = userClass == null ? runtime.getClass("Regexp") : userClass;
                    // Built by calling new on the class with the source and the options, and
                    // registered only after both are read.
                    obj = register(klass.callMethod(context, "new", runtime.newString(source), runtime.newFixnum(options)));
                    break;
                }
                case '[': {
                    RubyArray array = userClass == null ? runtime.newArray() : allocateUser(userClass, RubyArray.class);
                    // Registered before the elements are read, so an '@' inside the array resolves
                    // to the array itself.
                    register(array);
                    long length = readLong();
                    for (long i = 0; i < length; i++) array.getList().add(readObject());
                    obj = array;
                    break;
                }
                case '{':
                case '}': {
                    RubyHash hash = userClass == null ? runtime.newHash() : allocateUser(userClass, RubyHash.class);
                    register(hash);
                    long size = readLong();
                    for (long i = 0; i < size; i++) {
                        // The key is read before the value, in the same order the Dumper writes
                        // them.
                        IRubyObject key = readObject();
                        hash.callMethod(context, "[]=", key, readObject());
                    }
                    if (type == '}') hash.setDefaultValue(readObject());
                    obj = hash;
                    break;
                }
                case 'c': obj = register(pathToClass(readBytes())); break;
                case 'm': {
                    String path = readBytes();
                    RubyModule module = pathToModule(path);
                    // 'm' must name a module, while 'M' accepts a class as well.
                    if (module instanceof RubyClass) throw runtime.newArgumentError(path + " does not refer module");
                    obj = register(module);
                    break;
                }
                case 'M': obj = register(pathToModule(readBytes())); break;
                case 'o': {
                    RubyClass klass = pathToClass(readSymbol());
                    obj = klass.allocate();
                    // Only plain objects, RubyNumeric instances, exceptions and ranges are filled
                    // from 'o'; any other allocated type is refused.
                    if (!(obj.getClass() == RubyObject.class || obj.getClass() == RubyNumeric.class || obj instanceof RubyException || obj instanceof RubyRange)) {
                        throw runtime.newArgumentError("dump format error");
                    }
                    register(obj);
                    readIvars(obj);
                    if (obj instanceof RubyException || obj instanceof RubyRange) restoreHidden((RubyObject) obj);
                    break;
                }
                case 'u': {
                    RubyClass klass = pathToClass(readSymbol());
                    String bytes = readBytes();
                    // The check comes after the bytes are read, so it fails with the input already
                    // consumed.
                    if (!klass.respondsTo("_load")) throw runtime.newTypeError("class " + klass.getName() + " needs to have method `_load'");
                    RubyString dataString = runtime.newString(bytes);
                    // Under 'I', the variables follow the bytes and go onto the data string before
                    // _load sees it; ivarsRead stops the 'I' case from reading them again.
                    if (ivp) {
                        readIvars(dataString);
                        ivarsRead = true;
                    }
                    obj = register(klass.callMethod(context, "_load", dataString));
                    break;
                }
                case 'U': {
                    RubyClass klass = pathToClass(readSymbol());
                    // Registered before its state is read, matching the Dumper's registration
                    // before marshal_dump's data.
                    obj = register(klass.allocate());
                    IRubyObject state = readObject();
                    if (!obj.respondsTo("marshal_load")) throw runtime.newTypeError("instance of " + klass.getName() + " needs to have method `marshal_load'");
                    obj.callMethod(context, "marshal_load", state);
                    break;
                }
                default:
                    throw runtime.newArgumentError("dump format error(0x" + Integer.toHexString(type) + ")");
            }
            // The Dumper wrote the most recently extended module first, so extending in reverse
            // order rebuilds the original ancestor order.
            for (int i = extended.size() - 1; i >= 0; i--) obj.callMethod(context, "extend", extended.get(i));
            extended.clear();
            return leave(obj);
        }
    }
}
