/*
 * Holds all the state of one interpreter. init builds the Object, Module and Class triangle and
 * their metaclasses by hand and pushes a top frame and scope for main. It then creates the core
 * classes in dependency order and defines the global constants and variables. Each Java thread has
 * its own ThreadContext of frames and scopes; evalScript, evalString and loadFile parse source and
 * run it under a pushed frame and scope that are always unwound afterwards. Symbols are interned
 * in one synchronized map, object ids come from a counter, and each error helper builds a
 * RaiseException with a backtrace for its caller to throw.
 */
package org.jruby;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jruby.ast.Node;
import org.jruby.exceptions.RaiseException;
import org.jruby.parser.Parser;
import org.jruby.runtime.Binding;
import org.jruby.runtime.Block;
import org.jruby.runtime.CRef;
import org.jruby.runtime.DynamicScope;
import org.jruby.runtime.Frame;
import org.jruby.runtime.GlobalVariables;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

/**
 * The runtime: the core classes, nil/true/false, symbols, globals, the per-thread contexts, the
 * error constructors, and the entry points that run Ruby source (evalScript, evalString, loadFile).
 */
public final class Ruby {
    private final InputStream in;
    private final PrintStream out;
    private final PrintStream err;

    /**
     * Each Java thread has its own ThreadContext, so frames and scopes of different threads never
     * mix. getCurrentContext fills it on first use.
     */
    private final ThreadLocal<ThreadContext> contexts = new ThreadLocal<ThreadContext>();
    private final GlobalVariables globalVariables = new GlobalVariables(this);
    /**
     * Interned symbols: a name always yields the same RubySymbol. Access is guarded by
     * synchronizing on this map.
     */
    private final Map<String, RubySymbol> symbols = new HashMap<String, RubySymbol>();
    /**
     * at_exit procs in registration order. runExitBlocks takes them from the end.
     */
    private final List<RubyProc> atExitBlocks = new ArrayList<RubyProc>();
    /**
     * The last object id given out. Ids step up by 2 from here, so the first one is 1002.
     */
    private long nextId = 1000;
    private final RubyFixnum[] fixnumCache = RubyFixnum.newCache();
    private final RubyKernel.RandomState random = new RubyKernel.RandomState();
    private final RubyObjectSpace objectSpace = new RubyObjectSpace();
    /**
     * The interpreter's own working directory, starting as the JVM's. resolvePath resolves
     * relative paths against it.
     */
    private String currentDirectory = System.getProperty("user.dir");
    private String kcode = "NONE";
    /**
     * Per-thread identity set of objects being inspected. Identity rather than equals keeps two
     * equal but distinct arrays from counting as recursion.
     */
    private final ThreadLocal<java.util.Set<IRubyObject>> inspecting = ThreadLocal.withInitial(
            () -> java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<IRubyObject, Boolean>()));

    private RubyClass objectClass, moduleClass, classClass;
    private RubyModule kernelModule, comparableModule, enumerableModule, precisionModule;
    private RubyClass nilClass, trueClass, falseClass, symbolClass, numericClass, integerClass, fixnumClass,
            bignumClass, floatClass, stringClass, arrayClass, hashClass, rangeClass, procClass, exceptionClass;
    private RubyNil nilObject;
    private RubyBoolean trueObject, falseObject;
    private IRubyObject topSelf;
    /**
     * volatile, so a trace proc set on one thread is seen by the others without locking.
     */
    private volatile RubyProc traceFunction;
    /**
     * Re-entry guard: true while the trace proc runs, so events caused by the proc itself are not
     * reported.
     */
    private boolean tracing;

    private Ruby(InputStream in, PrintStream out, PrintStream err) {
        this.in = in;
        this.out = out;
        this.err = err;
    }

    public static Ruby newInstance() {
        return newInstance(System.in, System.out, System.err);
    }

    public static Ruby newInstance(InputStream in, PrintStream out, PrintStream err) {
        Ruby runtime = new Ruby(in, out, err);
        runtime.init();
        return runtime;
    }

    private void init() {
        // The boot context is installed before any class exists, so setup code that asks for the
        // current context gets this one rather than a fresh one.
        ThreadContext context = new ThreadContext(this);
        contexts.set(context);

        // Object, Module and Class refer to each other, so they are made bare first and wired
        // together below.
        objectClass = RubyClass.newBootClass(this, null, "Object");
        moduleClass = RubyClass.newBootClass(this, objectClass, "Module");
        classClass = RubyClass.newBootClass(this, moduleClass, "Class");
        // Each metaclass is made on top of the one before it, so Class's metaclass builds on
        // Module's, which builds on Object's. Each metaclass's own class is then set to Class,
        // closing the loop.
        RubyClass objectMeta = objectClass.makeMetaClass(classClass);
        RubyClass moduleMeta = moduleClass.makeMetaClass(objectMeta);
        classClass.makeMetaClass(moduleMeta);
        objectMeta.setMetaClass(classClass);
        moduleMeta.setMetaClass(classClass);
        classClass.getMetaClass().setMetaClass(classClass);
        objectClass.setConstant("Object", objectClass);
        objectClass.setConstant("Module", moduleClass);
        objectClass.setConstant("Class", classClass);

        // nil exists before NilClass so the top frame can use it. Its class is filled in once
        // NilClass has been made below.
        nilObject = new RubyNil(this);
        topSelf = new RubyObject(this, objectClass);
        context.pushFrame(new Frame(topSelf, null, objectClass, Block.NULL_BLOCK, IRubyObject.NULL_ARRAY, null,
                new CRef(objectClass, null), "-", 0));
        // Private visibility at the top level makes a top-level def a private method of Object.
        context.getCurrentFrame().setVisibility(Visibility.PRIVATE);
        context.pushScope(new DynamicScope(null));

        kernelModule = RubyKernel.createKernelModule(this);
        // Kernel joins Object's ancestor chain as soon as Kernel exists, so every class created
        // afterwards inherits its methods.
        objectClass.includeModule(kernelModule);
        RubyObject.createObjectClass(this, objectClass);
        RubyModule.createModuleClass(this, moduleClass);
        RubyClass.createClassClass(this, classClass);
        comparableModule = RubyComparable.createComparable(this);
        enumerableModule = RubyEnumerable.createEnumerableModule(this);
        precisionModule = RubyPrecision.createPrecisionModule(this);

        nilClass = RubyNil.createNilClass(this);
        nilObject.setMetaClass(nilClass);
        trueClass = RubyBoolean.createTrueClass(this);
        falseClass = RubyBoolean.createFalseClass(this);
        trueObject = new RubyBoolean(this, trueClass, true);
        falseObject = new RubyBoolean(this, falseClass, false);
        // main's singleton class is made here, before defineTopSelf sets it up.
        topSelf.getSingletonClass();
        RubyObject.defineTopSelf(this, topSelf);

        // Exception, Symbol and the numeric classes come first. Each later creator finds the
        // classes it builds on; if the order changes, a lookup such as getClass can return null.
        exceptionClass = RubyException.createExceptionClass(this);
        symbolClass = RubySymbol.createSymbolClass(this);
        numericClass = RubyNumeric.createNumericClass(this);
        integerClass = RubyInteger.createIntegerClass(this);
        fixnumClass = RubyFixnum.createFixnumClass(this);
        bignumClass = RubyBignum.createBignumClass(this);
        floatClass = RubyFloat.createFloatClass(this);
        stringClass = RubyString.createStringClass(this);
        arrayClass = RubyArray.createArrayClass(this);
        hashClass = RubyHash.createHashClass(this);
        rangeClass = RubyRange.createRangeClass(this);
        RubyNoMethodError.createNoMethodErrorClass(this);
        RubyLocalJumpError.createLocalJumpErrorClass(this);
        procClass = RubyProc.createProcClass(this);
        RubyMethod.createMethodClass(this);
        RubyUnboundMethod.createUnboundMethodClass(this);
        RubyBinding.createBindingClass(this);
        RubyContinuation.createContinuation(this);
        RubyRegexp.createRegexpClass(this);
        RubyMatchData.createMatchDataClass(this);
        RubyIO.createIOClass(this);
        RubyFile.createFileClass(this);
        RubyFileStat.createFileStatClass(this);
        RubyFileTest.createFileTestModule(this);
        RubyDir.createDirClass(this);
        RubyProcess.createProcessModule(this);
        RubyThread.createThreadClass(this);
        RubyThreadGroup.createThreadGroupClass(this);
        RubyTime.createTimeClass(this);
        RubyMarshal.createMarshalModule(this);
        RubyObjectSpace.createObjectSpaceModule(this);
        RubyGC.createGCModule(this);
        RubyClassPathVariable.createClassPathVariable(this);

        // Globals come last because they need nil, true, false, String and Array to exist.
        defineGlobals();
    }

    private void defineGlobals() {
        objectClass.setConstant("TRUE", trueObject);
        objectClass.setConstant("FALSE", falseObject);
        objectClass.setConstant("NIL", nilObject);
        objectClass.setConstant("RUBY_VERSION", newString("1.8.6"));
        objectClass.setConstant("RUBY_PLATFORM", newString("java"));
        objectClass.setConstant("RUBY_RELEASE_DATE", newString("2008-08-11"));
        objectClass.setConstant("ARGV", newArray());
        // $* is set to the ARGV object itself, so appends to ARGV show through both names.
        globalVariables.set("$*", objectClass.getConstantAt("ARGV"));
        RubyArray loadPath = newArray();
        loadPath.append(newString("."));
        globalVariables.set("$:", loadPath);
        // These aliases make $LOAD_PATH and $-I name the same global as $:.
        globalVariables.alias("$LOAD_PATH", "$:");
        globalVariables.alias("$-I", "$:");
        globalVariables.set("$\"", newArray());
        globalVariables.alias("$LOADED_FEATURES", "$\"");
        globalVariables.set("$/", newString("\n"));
        globalVariables.alias("$-0", "$/");
        globalVariables.set("$VERBOSE", falseObject);
        globalVariables.alias("$-v", "$VERBOSE");
        globalVariables.alias("$-w", "$VERBOSE");
        globalVariables.set("$DEBUG", falseObject);
        globalVariables.alias("$-d", "$DEBUG");
        globalVariables.set("$0", newString("-"));
        globalVariables.alias("$PROGRAM_NAME", "$0");
        // $KCODE keeps only the first letter, case-insensitively: "utf-8" or "u" gives UTF8, "e"
        // gives EUC, "s" gives SJIS, and anything else gives NONE. Reading it returns a new String
        // of the normalized name.
        globalVariables.define("$KCODE", new GlobalVariables.Accessor() {
            public IRubyObject get() { return newString(kcode); }
            public IRubyObject set(IRubyObject value) {
                String code = value.convertToString().toString().toLowerCase();
                kcode = code.startsWith("u") ? "UTF8" : code.startsWith("e") ? "EUC" : code.startsWith("s") ? "SJIS" : "NONE";
                return value;
            }
        });
        globalVariables.alias("$-K", "$KCODE");
        // $_ and $~ have no stored value of their own; they are read and written through the
        // calling thread's context.
        globalVariables.define("$_", new GlobalVariables.Accessor() {
            public IRubyObject get() { return getCurrentContext().getLastLine(); }
            public IRubyObject set(IRubyObject value) { getCurrentContext().setLastLine(value); return value; }
        });
        globalVariables.define("$~", new GlobalVariables.Accessor() {
            public IRubyObject get() { return getCurrentContext().getBackRef(); }
            public IRubyObject set(IRubyObject value) {
                // Only nil or a MatchData may be assigned; e.g. $~ = 1 raises TypeError "wrong
                // argument type Fixnum (expected MatchData)".
                if (!value.isNil() && !(value instanceof RubyMatchData)) {
                    throw newTypeError("wrong argument type " + value.getType().getNameOrAnonymous() + " (expected MatchData)");
                }
                getCurrentContext().setBackRef(value);
                return value;
            }
        });
        globalVariables.define("$!", new GlobalVariables.Accessor() {
            // $! is also held in the context; Main.endProgram sets it before the at_exit blocks
            // run.
            public IRubyObject get() { return getCurrentContext().getErrorInfo(); }
            public IRubyObject set(IRubyObject value) { getCurrentContext().setErrorInfo(value); return value; }
        });
        globalVariables.define("$@", new GlobalVariables.Accessor() {
            // $@ has no storage. Reading it gives $!.backtrace, or nil; writing it calls
            // $!.set_backtrace, and raises ArgumentError when $! is nil.
            public IRubyObject get() {
                IRubyObject exception = globalVariables.get("$!");
                return exception.isNil() ? nilObject : exception.callMethod(getCurrentContext(), "backtrace");
            }
            public IRubyObject set(IRubyObject value) {
                IRubyObject exception = globalVariables.get("$!");
                if (exception.isNil()) throw newArgumentError("$! not set");
                exception.callMethod(getCurrentContext(), "set_backtrace", value);
                return value;
            }
        });
    }

    // ---- contexts and the frame the program runs in

    /** The context of the calling Java thread, made on first use. */
    public ThreadContext getCurrentContext() {
        // A thread seen for the first time gets a top frame at main and an empty scope, like the
        // boot context's, but without the private visibility the boot frame gets.
        ThreadContext context = contexts.get();
        if (context == null) {
            context = new ThreadContext(this);
            context.pushFrame(new Frame(topSelf, null, objectClass, Block.NULL_BLOCK, IRubyObject.NULL_ARRAY, null,
                    new CRef(objectClass, null), "-", 0));
            context.pushScope(new DynamicScope(null));
            // Because the slot is a ThreadLocal, no locking is needed.
            contexts.set(context);
        }
        return context;
    }

    /** Sets the calling thread's context (threads started by Thread.new set their own). */
    public void setCurrentContext(ThreadContext context) {
        contexts.set(context);
    }

    public IRubyObject getTopSelf() { return topSelf; }

    // ---- running source

    /** Runs a program as the top level does: self is main, locals live in a new top scope. */
    public IRubyObject evalScript(String source, String file) {
        ThreadContext context = getCurrentContext();
        // Each script gets a new top-level local scope, so locals of one loaded file are not
        // visible in another.
        DynamicScope scope = new DynamicScope(null);
        Node node = Parser.parse(this, source, file, 1, scope);
        // A frame count of 1 means only the thread's base frame is on the stack: this is the main
        // program, not a load from inside a method.
        if (context.getFrameCount() == 1) {
            // The main program runs in the thread's first frame, so that backtraces end with its
            // own top-level line and at_exit blocks run at the top level after it.
            Frame top = context.getCurrentFrame();
            // The base frame is reused, and its position, cref and visibility are reset, since
            // earlier code may have changed them.
            top.setPosition(file, 1);
            top.setCRef(new CRef(objectClass, null));
            top.setVisibility(Visibility.PRIVATE);
            int scopes = context.getScopeCount();
            context.pushScope(scope);
            try {
                return node.interpret(this, context, topSelf, Block.NULL_BLOCK);
            } finally {
                // Scopes are cut back to their count before the script. unwindFrames(1) keeps the
                // base frame, so the stack is still usable for the at_exit blocks.
                context.unwindScopes(scopes);
                context.unwindFrames(1);
            }
        }
        // Otherwise, e.g. for a load from inside a method, a new top-level frame is pushed above
        // the caller's.
        Frame frame = new Frame(topSelf, null, objectClass, Block.NULL_BLOCK, IRubyObject.NULL_ARRAY, null,
                new CRef(objectClass, null), file, 1);
        frame.setVisibility(Visibility.PRIVATE);
        return runUnder(context, node, frame, scope, topSelf, Block.NULL_BLOCK);
    }

    /**
     * Kernel#eval, Module#module_eval and Object#instance_eval with a string: runs source with a
     * binding (its self, frame and locals) or, without one, in the caller's frame and locals; under
     * (when not null) is where def, constants and class variables go and self becomes self.
     */
    public IRubyObject evalString(ThreadContext context, IRubyObject self, String source, Binding binding,
                                  RubyModule under, String file, int line) {
        // With a binding, its frame, scope and self replace the caller's, and the self argument is
        // ignored.
        Frame base = binding != null ? binding.getFrame() : context.getCurrentFrame();
        DynamicScope scope = binding != null ? binding.getScope() : context.getCurrentScope();
        if (binding != null) self = binding.getSelf();
        // The frame is duplicated, so setting self, position and cref for the eval does not change
        // the caller's frame or the binding's.
        Frame frame = base.duplicate();
        frame.setSelf(self);
        frame.setPosition(file, line);
        if (under != null) {
            // The new cref nests under the base frame's, so constant lookup still reaches the
            // enclosing modules.
            frame.setCRef(new CRef(under, base.getCRef()));
            frame.setDefTarget(null);
            // module_eval and instance_eval with a string start with public visibility, whatever
            // the caller had set.
            frame.setVisibility(Visibility.PUBLIC);
        }
        // Parsing against the existing scope lets the evaluated code see and create the locals of
        // the caller or the binding.
        Node node = Parser.parse(this, source, file, line, scope);
        // The block passed on is the frame's own, so yield inside the evaluated code reaches the
        // block of the method that called eval.
        return runUnder(context, node, frame, scope, self, frame.getBlock());
    }

    private IRubyObject runUnder(ThreadContext context, Node node, Frame frame, DynamicScope scope, IRubyObject self, Block block) {
        // The counts are taken before pushing, so the finally restores the exact depth even when
        // interpret throws or leaves extra frames.
        int frames = context.getFrameCount();
        int scopes = context.getScopeCount();
        context.pushFrame(frame);
        context.pushScope(scope);
        try {
            return node.interpret(this, context, self, block);
        } finally {
            context.unwindFrames(frames);
            context.unwindScopes(scopes);
        }
    }

    /** Kernel#load: reads a file and runs it at the top level. */
    public IRubyObject loadFile(String path, String displayName) {
        // The source runs under displayName, so backtraces show that name rather than the resolved
        // path.
        return evalScript(readSource(path), displayName);
    }

    /** The bytes of a source file, one char per byte. */
    public String readSource(String path) {
        try {
            // ISO-8859-1 turns each byte into one char, so any file loads and its bytes are kept
            // as they are.
            return new String(Files.readAllBytes(resolvePath(path).toPath()), StandardCharsets.ISO_8859_1);
        } catch (IOException e) {
            // Any read failure, not only a missing file, becomes Errno::ENOENT with the path as
            // given.
            throw newErrnoError("ENOENT", path);
        }
    }

    /** A path resolved against the runtime's own current directory. */
    public File resolvePath(String path) {
        File file = new File(path);
        // Absolute paths are used as they are; e.g. "lib/a.rb" with current directory /work
        // resolves to /work/lib/a.rb.
        return file.isAbsolute() ? file : new File(currentDirectory, path);
    }

    public String getCurrentDirectory() { return currentDirectory; }
    public void setCurrentDirectory(String dir) { this.currentDirectory = dir; }
    /** $KCODE: "NONE", "UTF8", "EUC" or "SJIS" (a regexp without a kcode of its own reads it at each match). */
    public String getKCode() { return kcode; }

    // ---- at_exit

    public void pushExitBlock(RubyProc proc) { atExitBlocks.add(proc); }

    public List<RubyProc> getExitBlocks() { return atExitBlocks; }

    /** Runs the at_exit blocks, last registered first; each runs once. */
    public void runExitBlocks() {
        ThreadContext context = getCurrentContext();
        while (!atExitBlocks.isEmpty()) {
            // Each block is removed before it is called, so a block that raises is not run again.
            // A block registered while another runs is picked up by the loop.
            RubyProc proc = atExitBlocks.remove(atExitBlocks.size() - 1);
            proc.getBlock().call(context, IRubyObject.NULL_ARRAY);
        }
    }

    // ---- values

    public RubyNil getNil() { return nilObject; }
    public RubyBoolean getTrue() { return trueObject; }
    public RubyBoolean getFalse() { return falseObject; }
    public RubyBoolean newBoolean(boolean value) { return value ? trueObject : falseObject; }

    public RubySymbol newSymbol(String name) {
        // The lock covers lookup and insert together, so two threads interning the same name get
        // the same object.
        synchronized (symbols) {
            RubySymbol symbol = symbols.get(name);
            if (symbol == null) {
                symbol = new RubySymbol(this, name);
                symbols.put(name, symbol);
            }
            return symbol;
        }
    }

    public List<RubySymbol> getAllSymbols() {
        synchronized (symbols) {
            // A copy is returned, so callers can iterate without holding the lock.
            return new ArrayList<RubySymbol>(symbols.values());
        }
    }

    public RubyString newString(String value) { return RubyString.newString(this, value); }
    public RubyString newString() { return RubyString.newString(this, ""); }
    public RubyFixnum newFixnum(long value) { return RubyFixnum.newFixnum(this, value); }
    public RubyFloat newFloat(double value) { return RubyFloat.newFloat(this, value); }
    public RubyArray newArray(IRubyObject... values) { return RubyArray.newArray(this, values); }
    public RubyArray newArray(List<IRubyObject> values) { return RubyArray.newArray(this, values.toArray(new IRubyObject[values.size()])); }
    public RubyHash newHash() { return RubyHash.newHash(this); }
    public RubyRange newRange(IRubyObject begin, IRubyObject end, boolean exclusive) { return RubyRange.newRange(this, begin, end, exclusive); }
    public RubyProc newProc(Block block) { return RubyProc.newProc(this, block, block.getType()); }

    RubyFixnum[] getFixnumCache() { return fixnumCache; }

    /** The generator and seed behind Kernel#rand and #srand. */
    public RubyKernel.RandomState getRandom() { return random; }

    /** Object ids: Fixnum n has 2n + 1, nil 4, true 2, false 0; other objects take even numbers from here. */
    public synchronized long nextObjectId(IRubyObject object) {
        // Ids stay even and above 1000, so they never clash with Fixnum ids of the form 2n + 1.
        // registerId records which object holds each id.
        nextId += 2;
        objectSpace.registerId(nextId, object);
        return nextId;
    }

    /** Whether id is one nextObjectId has given out (to an object that may be gone since). */
    public synchronized boolean isObjectIdIssued(long id) {
        // For example, 1002 counts once one id has been given out; 1003 (odd) and 1000 (the
        // starting value) never do.
        return id > 1000 && id <= nextId && (id & 1) == 0;
    }

    public RubyObjectSpace getObjectSpace() { return objectSpace; }

    /** Marks object as being inspected on this thread; false when it already is (a recursive structure). */
    public boolean beginInspect(IRubyObject object) { return inspecting.get().add(object); }

    /**
     * If this is not called once inspection ends, the object stays marked on this thread and later
     * inspects treat it as recursive.
     */
    public void endInspect(IRubyObject object) { inspecting.get().remove(object); }

    /** Whether object is being inspected (or, for an Array, joined) on this thread. */
    public boolean isInspecting(IRubyObject object) { return inspecting.get().contains(object); }

    // ---- classes

    public RubyClass getObject() { return objectClass; }
    public RubyClass getModuleClass() { return moduleClass; }
    public RubyClass getClassClass() { return classClass; }
    public RubyModule getKernel() { return kernelModule; }
    public RubyModule getComparable() { return comparableModule; }
    public RubyModule getEnumerable() { return enumerableModule; }
    public RubyModule getPrecision() { return precisionModule; }
    public RubyClass getSymbol() { return symbolClass; }
    public RubyClass getNumeric() { return numericClass; }
    public RubyClass getInteger() { return integerClass; }
    public RubyClass getFixnum() { return fixnumClass; }
    public RubyClass getBignum() { return bignumClass; }
    public RubyClass getFloat() { return floatClass; }
    public RubyClass getString() { return stringClass; }
    public RubyClass getArray() { return arrayClass; }
    public RubyClass getHash() { return hashClass; }
    public RubyClass getRange() { return rangeClass; }
    public RubyClass getProc() { return procClass; }
    public RubyClass getException() { return exceptionClass; }

    /** A top-level class or module by name, or null. */
    public RubyModule getModule(String name) {
        // Only Object's own constants are searched, and a constant holding something other than a
        // module gives null.
        IRubyObject value = objectClass.getConstantAt(name);
        return value instanceof RubyModule ? (RubyModule) value : null;
    }

    public RubyClass getClass(String name) {
        RubyModule module = getModule(name);
        return module instanceof RubyClass ? (RubyClass) module : null;
    }

    /** Defines (or reopens) a top-level class. */
    public RubyClass defineClass(String name, RubyClass superClass) {
        return defineClassUnder(name, superClass, objectClass);
    }

    public RubyClass defineClassUnder(String name, RubyClass superClass, RubyModule parent) {
        IRubyObject existing = parent.getConstantAt(name);
        // An existing class of that name is returned unchanged, whatever superClass is passed. A
        // constant holding a non-class falls through to newClass.
        if (existing instanceof RubyClass) return (RubyClass) existing;
        return RubyClass.newClass(this, superClass, name, parent);
    }

    public RubyModule defineModule(String name) {
        return defineModuleUnder(name, objectClass);
    }

    public RubyModule defineModuleUnder(String name, RubyModule parent) {
        IRubyObject existing = parent.getConstantAt(name);
        // An existing module or class under that name is reused rather than redefined.
        if (existing instanceof RubyModule) return (RubyModule) existing;
        return RubyModule.newModule(this, name, parent);
    }

    // ---- streams and globals

    public InputStream getInputStream() { return in; }
    public PrintStream getOutputStream() { return out; }
    public PrintStream getErrorStream() { return err; }
    public GlobalVariables getGlobalVariables() { return globalVariables; }

    /** Prints a warning as Ruby does: `file:line: warning: message` on $stderr, unless $VERBOSE is nil. */
    public void warn(String message) {
        // Only nil silences warnings; false, the initial value, still prints.
        if (globalVariables.get("$VERBOSE").isNil()) return;
        ThreadContext context = getCurrentContext();
        IRubyObject stderr = globalVariables.get("$stderr");
        String line = context.getFile() + ":" + context.getLine() + ": warning: " + message + "\n";
        // With a $stderr set, warnings go through its write method, so a reassigned $stderr
        // captures them. Otherwise the runtime's own error stream is used.
        if (stderr.isNil()) {
            err.print(line);
            err.flush();
        } else {
            stderr.callMethod(context, "write", newString(line));
        }
    }

    // ---- set_trace_func

    /** The proc set_trace_func installed, or null. */
    public RubyProc getTraceFunction() { return traceFunction; }

    public void setTraceFunction(RubyProc proc) { traceFunction = proc; }

    /**
     * Reports event (line, call, return, c-call, c-return, class, end, raise) to the set_trace_func
     * proc, if there is one and it is not already running: it gets (event, file, line, id, binding,
     * classname), id being name as a Symbol (nil for null) and classname klass (false for null).
     */
    public void callTraceFunction(ThreadContext context, String event, String file, int line, String name, RubyModule klass) {
        // The proc is read once into a local, so clearing it on another thread cannot null it
        // between the check and the call.
        RubyProc proc = traceFunction;
        if (proc == null || tracing) return;
        tracing = true;
        try {
            Frame frame = context.getCurrentFrame();
            // The binding holds a duplicate of the frame, so later changes to the live frame do
            // not show in a binding the proc keeps.
            IRubyObject binding = frame == null ? nilObject
                    : RubyBinding.newBinding(this, new Binding(frame.getSelf(), frame.duplicate(), context.getCurrentScope()));
            IRubyObject classname = falseObject;
            if (klass != null) {
                // For a singleton class the attached object is reported, and for an include
                // wrapper the module it stands for.
                if (klass.isSingleton()) classname = ((MetaClass) klass).getAttached();
                else classname = klass.getNonIncludedClass();
            }
            proc.call(new IRubyObject[] { newString(event), newString(file), newFixnum(line),
                    name == null ? nilObject : newSymbol(name), binding, classname });
        } finally {
            // The guard is reset in finally, so an exception from the trace proc does not switch
            // tracing off for good.
            tracing = false;
        }
    }

    /** callTraceFunction at the current frame's position, method name and class (false outside a method). */
    public void callTraceFunction(ThreadContext context, String event) {
        callTraceFunction(context, event, context.getCurrentFrame());
    }

    /** callTraceFunction at frame's position, method name and class (false outside a method). */
    public void callTraceFunction(ThreadContext context, String event, Frame frame) {
        // With no trace function, the frame's fields are not read at all.
        if (traceFunction == null || frame == null) return;
        callTraceFunction(context, event, frame.getFile(), frame.getLine(), frame.getName(),
                frame.getName() == null ? null : frame.getKlazz());
    }

    // ---- errors: each returns the RaiseException for the caller to throw

    public RaiseException newRaiseException(RubyClass exceptionClass, String message) {
        RubyException exception = RubyException.newException(this, exceptionClass, message);
        ThreadContext context = getCurrentContext();
        // The backtrace is captured when the exception is made, not when it is thrown, so it
        // points at the code that asked for the error.
        exception.setBacktraceFrom(context, 0);
        // Every error made through these helpers also reports a raise event.
        if (traceFunction != null) callTraceFunction(context, "raise");
        return new RaiseException(exception);
    }

    private RubyClass errorClass(String name) {
        // The named class must already be defined as a constant of Object.
        return (RubyClass) objectClass.getConstantAt(name);
    }

    public RaiseException newRuntimeError(String message) { return newRaiseException(errorClass("RuntimeError"), message); }
    public RaiseException newArgumentError(String message) { return newRaiseException(errorClass("ArgumentError"), message); }
    public RaiseException newTypeError(String message) { return newRaiseException(errorClass("TypeError"), message); }
    public RaiseException newIndexError(String message) { return newRaiseException(errorClass("IndexError"), message); }
    public RaiseException newRangeError(String message) { return newRaiseException(errorClass("RangeError"), message); }
    public RaiseException newFloatDomainError(String message) { return newRaiseException(errorClass("FloatDomainError"), message); }
    public RaiseException newZeroDivisionError() { return newRaiseException(errorClass("ZeroDivisionError"), "divided by 0"); }
    public RaiseException newIOError(String message) { return newRaiseException(errorClass("IOError"), message); }
    public RaiseException newEOFError() { return newRaiseException(errorClass("EOFError"), "end of file reached"); }
    public RaiseException newRegexpError(String message) { return newRaiseException(errorClass("RegexpError"), message); }
    public RaiseException newThreadError(String message) { return newRaiseException(errorClass("ThreadError"), message); }
    public RaiseException newSecurityError(String message) { return newRaiseException(errorClass("SecurityError"), message); }
    public RaiseException newNotImplementedError(String message) { return newRaiseException(errorClass("NotImplementedError"), message); }
    public RaiseException newLoadError(String message) { return newRaiseException(errorClass("LoadError"), message); }
    public RaiseException newSyntaxError(String message) { return newRaiseException(errorClass("SyntaxError"), message); }
    public RaiseException newSystemStackError(String message) { return newRaiseException(errorClass("SystemStackError"), message); }
    public RaiseException newNoMemoryError() { return newRaiseException(errorClass("NoMemoryError"), "failed to allocate memory"); }
    public RaiseException newInterrupt() { return newRaiseException(errorClass("Interrupt"), ""); }

    public RaiseException newFrozenError(String typeName) {
        // A frozen-object error is a TypeError; e.g. newFrozenError("String") gives "can't modify
        // frozen String".
        return newTypeError("can't modify frozen " + typeName);
    }

    public RaiseException newNameError(String message, String name) {
        RaiseException error = newRaiseException(errorClass("NameError"), message);
        // The name is kept as a Symbol in the exception's name instance variable.
        error.getException().setInstanceVariable("name", newSymbol(name));
        return error;
    }

    public RaiseException newNoMethodError(String message, String name, IRubyObject args) {
        RaiseException error = newRaiseException(errorClass("NoMethodError"), message);
        error.getException().setInstanceVariable("name", newSymbol(name));
        error.getException().setInstanceVariable("args", args);
        return error;
    }

    public RaiseException newLocalJumpError(String reason, IRubyObject exitValue, String message) {
        RaiseException error = newRaiseException(errorClass("LocalJumpError"), message);
        error.getException().setInstanceVariable("reason", newSymbol(reason));
        error.getException().setInstanceVariable("exit_value", exitValue);
        return error;
    }

    /** SystemExit with status (exit and abort raise it; Main turns it into the exit status). */
    public RaiseException newSystemExit(int status) {
        RaiseException error = newRaiseException(errorClass("SystemExit"), "exit");
        // Main.handleUncaught reads this status variable back when the program ends.
        error.getException().setInstanceVariable("status", newFixnum(status));
        return error;
    }

    /** Errno::NAME with `Description - detail`, e.g. newErrnoError("ENOENT", "x") is `No such file or directory - x`. */
    public RaiseException newErrnoError(String name, String detail) {
        // name must be a class defined under the Errno module.
        RubyClass errno = (RubyClass) ((RubyModule) objectClass.getConstantAt("Errno")).getConstantAt(name);
        String description = RubyException.errnoDescription(name);
        // A null detail gives the description alone, as newErrnoEPIPEError does.
        return newRaiseException(errno, detail == null ? description : description + " - " + detail);
    }

    public RaiseException newErrnoEINVALError(String detail) { return newErrnoError("EINVAL", detail); }
    public RaiseException newErrnoEPIPEError() { return newErrnoError("EPIPE", null); }
    public RaiseException newErrnoESPIPEError() { return newErrnoError("ESPIPE", null); }

    /** Errno by number (from the C library), falling back to SystemCallError. */
    public RaiseException newErrnoFromInt(int errno, String detail) {
        String name = RubyException.errnoName(errno);
        // An errno with no known name still raises, as SystemCallError; e.g. 9999 with detail "x"
        // gives "Unknown error 9999 - x".
        if (name == null) return newRaiseException(errorClass("SystemCallError"), "Unknown error " + errno + (detail == null ? "" : " - " + detail));
        return newErrnoError(name, detail);
    }
}
