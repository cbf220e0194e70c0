/*
 * Implements the base Ruby object. Each instance carries its class pointer, a lazily created
 * instance variable map, frozen and tainted flags, and a lazily assigned object id. Dynamic calls
 * enter through callMethod or invoke. Those look the name up in the metaclass and apply visibility
 * rules for explicit-receiver calls. The found method then runs through callFound, or the call
 * falls back to method_missing through callMethodMissing. The Ruby-visible Object methods are Java
 * methods here; defineObjectMethods registers them on Kernel as numbered RubyObjectInvoker
 * instances, and createObjectClass must run to install the allocator and those definitions.
 * Copying, conversion, equality and instance_eval/instance_exec build on the same lookup and
 * metaclass state.
 */
package org.jruby;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jruby.internal.runtime.methods.DynamicMethod;
import org.jruby.runtime.Block;
import org.jruby.runtime.CallType;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

/**
 * A Ruby object: its class (metaClass, a singleton class once it has one), instance variables,
 * frozen and tainted flags. Holds Object's own methods and method dispatch.
 */
public class RubyObject implements IRubyObject, Cloneable {
    /**
     * Final, so every helper here resolves nil, true, false, classes and errors through the same
     * runtime.
     */
    protected final Ruby runtime;
    /**
     * The class that method lookup starts from. getSingletonClass replaces it with a MetaClass
     * whose superclass is the previous class, so lookups still reach the real class.
     */
    protected RubyClass metaClass;
    /**
     * Null until setInstanceVariable or getInstanceVariables first creates it. Null is treated as
     * no variables by the getters, hasInstanceVariables and removeInstanceVariable. LinkedHashMap
     * keeps insertion order, which inspect and instance_variables print.
     */
    private Map<String, IRubyObject> instanceVariables;
    private boolean frozen;
    private boolean taint;
    /**
     * Zero means no id has been assigned yet. getObjectId fills it on first use, and shallowCopy
     * resets it so a copy gets its own id.
     */
    private long objectId;

    public RubyObject(Ruby runtime, RubyClass metaClass) {
        this.runtime = runtime;
        this.metaClass = metaClass;
        // Fixnums and Symbols are left out of object space registration. Every other object is
        // registered while this constructor runs, including subclass instances.
        if (!(this instanceof RubyFixnum || this instanceof RubySymbol)) runtime.getObjectSpace().register(this);
    }

    public static RubyClass createObjectClass(Ruby runtime, RubyClass objectClass) {
        // Each allocation builds a plain RubyObject whose class is the klass passed in, which need
        // not be objectClass itself.
        objectClass.setAllocator(new RubyClass.Allocator() {
            public IRubyObject allocate(Ruby runtime, RubyClass klass) {
                return new RubyObject(runtime, klass);
            }
        });
        // The Object methods go onto Kernel, not onto objectClass, so they are found wherever
        // Kernel sits in a lookup chain.
        defineObjectMethods(runtime, runtime.getKernel());
        return objectClass;
    }

    public Ruby getRuntime() { return runtime; }

    public RubyClass getMetaClass() { return metaClass; }

    public void setMetaClass(RubyClass metaClass) { this.metaClass = metaClass; }

    /** Whether this object has a singleton class of its own (its metaclass is attached to it). */
    public boolean hasSingletonClass() {
        // The cast to MetaClass relies on isSingleton being checked first. Comparing getAttached
        // with this tells an object's own singleton class from one attached to some other object.
        return metaClass.isSingleton() && ((MetaClass) metaClass).getAttached() == this;
    }

    public RubyClass getSingletonClass() {
        if (hasSingletonClass()) return metaClass;
        // The new singleton class takes the current class as superclass and this object as
        // attached, so its methods shadow the old class while lookups fall through to it. Its own
        // class is Class.
        MetaClass singleton = new MetaClass(runtime, metaClass, this);
        singleton.setMetaClass(runtime.getClassClass());
        // metaClass is swapped last, so every later searchMethod on this object starts at the
        // singleton class.
        metaClass = singleton;
        return singleton;
    }

    /**
     * Goes through getRealClass rather than answering metaClass, which after getSingletonClass is
     * a MetaClass.
     */
    public RubyClass getType() { return getMetaClass().getRealClass(); }

    public boolean isNil() { return false; }

    public boolean isTrue() { return true; }

    public boolean isFrozen() { return frozen; }

    public void setFrozen(boolean frozen) { this.frozen = frozen; }

    public boolean isTaint() { return taint; }

    public void setTaint(boolean taint) { this.taint = taint; }

    /** Raises TypeError `can't modify frozen X` when frozen. */
    public void testFrozen(String typeName) {
        if (frozen) throw runtime.newFrozenError(typeName);
    }

    public void testFrozen() {
        // Uses the visible class name, or the anonymous form, in the error. For example, a frozen
        // Foo raises `can't modify frozen Foo`.
        testFrozen(getType().getNameOrAnonymous());
    }

    public boolean isKindOf(RubyModule type) {
        // Starts from the metaclass, which may be a singleton class, rather than from getType.
        return getMetaClass().hasModuleInHierarchy(type);
    }

    public boolean respondsTo(String name) {
        // A respond_to? defined anywhere except Object or Kernel is honoured by calling it with
        // the name as a Symbol. Otherwise the method table is read directly, with no Ruby call.
        DynamicMethod method = getMetaClass().searchMethod("respond_to?");
        if (method != null && method.getImplementationClass() != runtime.getObject()
                && method.getImplementationClass() != runtime.getKernel()) {
            return callMethod(runtime.getCurrentContext(), "respond_to?", runtime.newSymbol(name)).isTrue();
        }
        DynamicMethod found = getMetaClass().searchMethod(name);
        // Without an override, public and protected methods count and private ones do not,
        // matching respond_to_p's default.
        return found != null && !found.getVisibility().isPrivate();
    }

    // ---- dispatch

    public IRubyObject callMethod(ThreadContext context, String name, IRubyObject... args) {
        // FUNCTIONAL means no explicit receiver, so invoke skips its private and protected checks.
        // Java callers reach private Ruby methods this way.
        return invoke(context, this, name, args, CallType.FUNCTIONAL, Block.NULL_BLOCK);
    }

    public IRubyObject callMethod(ThreadContext context, String name, IRubyObject[] args, Block block) {
        return invoke(context, this, name, args, CallType.FUNCTIONAL, block);
    }

    /**
     * Calls name on receiver: lookup in its class, visibility checks for an explicit receiver
     * (callType NORMAL), method_missing when nothing is found or the call is not allowed.
     */
    public static IRubyObject invoke(ThreadContext context, IRubyObject receiver, String name, IRubyObject[] args,
                                     CallType callType, Block block) {
        // The pending-interrupt flag is checked at every dynamic call, before any lookup, so a
        // thread doing only Ruby calls still services it.
        if (RubyThread.interruptPending) RubyThread.pollInterrupts(context);
        RubyClass rubyclass = receiver.getMetaClass();
        // Lookup starts at the receiver's metaclass, so a singleton class is searched before the
        // real class.
        DynamicMethod method = rubyclass.searchMethod(name);
        if (method == null) {
            // A null visibility tells callMethodMissing that the method did not exist at all, as
            // opposed to being private or protected.
            return callMethodMissing(context, receiver, name, args, callType, null, block);
        }
        // Only explicit-receiver calls are checked. method_missing is exempt, so it can be called
        // with a receiver even when it is not public.
        if (callType == CallType.NORMAL && !method.getVisibility().isPublic() && !name.equals("method_missing")) {
            Visibility visibility = method.getVisibility();
            if (visibility.isPrivate()) {
                return callMethodMissing(context, receiver, name, args, callType, visibility, block);
            }
            if (visibility.isProtected()) {
                // A protected method needs the caller's self, taken from the current frame, to be
                // a kind of the method's owner module. For example, b.secret called from inside an
                // A method passes when secret is protected in A.
                IRubyObject caller = context.getFrameSelf();
                RubyModule owner = method.getImplementationClass().getNonIncludedClass();
                // A null frame self also fails the check and goes to method_missing.
                if (caller == null || !caller.isKindOf(owner)) {
                    return callMethodMissing(context, receiver, name, args, callType, visibility, block);
                }
            }
        }
        return callFound(context, method, receiver, rubyclass, name, args, block);
    }

    /**
     * Runs method, found for receiver under name in klass (invoke, Method#call, super): reports
     * c-call and c-return to set_trace_func for a Java method, pops the frame an invoker leaves
     * when it takes a return aimed at itself, and raises NoMemoryError when the heap runs out. A
     * Java method of an Array or Hash called without a block holds the receiver's lock, so it is
     * one step for other threads (a block runs unlocked; a critical section does not stop it).
     */
    public static IRubyObject callFound(ThreadContext context, DynamicMethod method, IRubyObject receiver, RubyModule klass,
                                        String name, IRubyObject[] args, Block block) {
        // The frame count before the call is kept as the depth to unwind back to after a normal
        // return.
        int depth = context.getFrameCount();
        Ruby runtime = context.getRuntime();
        // Only Java-implemented methods produce c-call and c-return trace events and take the
        // collection locks below.
        boolean javaMethod = method instanceof org.jruby.internal.runtime.methods.JavaMethod;
        if (javaMethod && runtime.getTraceFunction() != null) {
            runtime.callTraceFunction(context, "c-call", context.getFile(), context.getLine(), name, method.getImplementationClass());
        }
        IRubyObject result;
        try {
            // Each locked branch raises context.collectionLocks while the lock is held. It lowers
            // the count in finally, so the count stays balanced even when the call throws.
            if (javaMethod && !block.isGiven() && receiver instanceof RubyHash) {
                ((RubyHash) receiver).lock.lock();
                context.collectionLocks++;
                try { result = method.call(context, receiver, klass, name, args, block); } finally { context.collectionLocks--; ((RubyHash) receiver).lock.unlock(); }
            } else if (javaMethod && !block.isGiven() && receiver instanceof RubyArray) {
                // An Array uses its own monitor rather than a separate lock object, so any other
                // code synchronizing on the same array excludes these calls.
                synchronized (receiver) {
                    context.collectionLocks++;
                    try { result = method.call(context, receiver, klass, name, args, block); } finally { context.collectionLocks--; }
                }
            } else result = method.call(context, receiver, klass, name, args, block);
        } catch (RuntimeException e) {
            // The c-return event is still reported before rethrowing, so a traced c-call gets its
            // c-return even when the method raises.
            if (javaMethod && runtime.getTraceFunction() != null) {
                runtime.callTraceFunction(context, "c-return", context.getFile(), context.getLine(), name, method.getImplementationClass());
            }
            throw e;
        } catch (OutOfMemoryError e) {
            // Java heap exhaustion inside a method becomes Ruby's NoMemoryError.
            throw runtime.newNoMemoryError();
        }
        // Frames are trimmed back to the recorded depth only on this normal-return path.
        if (context.getFrameCount() != depth) context.unwindFrames(depth);
        if (javaMethod && runtime.getTraceFunction() != null) {
            runtime.callTraceFunction(context, "c-return", context.getFile(), context.getLine(), name, method.getImplementationClass());
        }
        return result;
    }

    /** Calls receiver.method_missing(:name, *args), after noting why the call missed. */
    public static IRubyObject callMethodMissing(ThreadContext context, IRubyObject receiver, String name,
                                                IRubyObject[] args, CallType callType, Visibility visibility, Block block) {
        Ruby runtime = context.getRuntime();
        // The call type and the refused visibility are stored on the context before method_missing
        // runs. Null means no method, while PRIVATE or PROTECTED means a refused call.
        context.setLastCallStatus(callType, visibility);
        if (name.equals("method_missing")) {
            // A missing method_missing goes straight to Kernel's version with only the symbol,
            // instead of searching again, which would miss again.
            return RubyKernel.method_missing(receiver, new IRubyObject[] { runtime.newSymbol(name) }, block);
        }
        // Builds [:name, *args]. For example, a missing obj.foo(1, 2) becomes method_missing(:foo,
        // 1, 2).
        IRubyObject[] newArgs = new IRubyObject[args.length + 1];
        newArgs[0] = runtime.newSymbol(name);
        System.arraycopy(args, 0, newArgs, 1, args.length);
        DynamicMethod missing = receiver.getMetaClass().searchMethod("method_missing");
        // With no method_missing anywhere in the chain, Kernel's version is called directly with
        // the built arguments.
        if (missing == null) return RubyKernel.method_missing(receiver, newArgs, block);
        // The found method_missing is called without visibility checks, so a private definition
        // works.
        return missing.call(context, receiver, receiver.getMetaClass(), "method_missing", newArgs, block);
    }

    // ---- instance variables

    public IRubyObject getInstanceVariable(String name) {
        // Answers Java null, not Ruby nil, for an unset variable; instance_variable_get maps that
        // to nil.
        return instanceVariables == null ? null : instanceVariables.get(name);
    }

    public IRubyObject setInstanceVariable(String name, IRubyObject value) {
        // A frozen object raises `can't modify frozen object` before the map is created or
        // changed.
        testFrozen("object");
        if (instanceVariables == null) instanceVariables = new LinkedHashMap<String, IRubyObject>();
        // Setting an existing name replaces its value but keeps its original position in the
        // iteration order.
        instanceVariables.put(name, value);
        return value;
    }

    public IRubyObject removeInstanceVariable(String name) {
        testFrozen("object");
        return instanceVariables == null ? null : instanceVariables.remove(name);
    }

    public Map<String, IRubyObject> getInstanceVariables() {
        // Returns the live map, creating it when absent, so changes made through it become this
        // object's variables directly.
        if (instanceVariables == null) instanceVariables = new LinkedHashMap<String, IRubyObject>();
        return instanceVariables;
    }

    public boolean hasInstanceVariables() {
        // An emptied map counts as none, so inspect falls back to to_s once every variable is
        // removed.
        return instanceVariables != null && !instanceVariables.isEmpty();
    }

    // ---- identity and conversion

    public long getObjectId() {
        // The runtime hands out the number on first request; later calls reuse the cached value.
        if (objectId == 0) objectId = runtime.nextObjectId(this);
        return objectId;
    }

    /** Calls inspect on any value and returns its text. */
    public static RubyString inspect(ThreadContext context, IRubyObject object) {
        IRubyObject value = object.callMethod(context, "inspect");
        // A non-String result from inspect is turned into text by asString, which uses to_s or the
        // #<...> form.
        return value instanceof RubyString ? (RubyString) value : value.asString();
    }

    public RubyString asString() {
        IRubyObject value = callMethod(runtime.getCurrentContext(), "to_s");
        if (value instanceof RubyString) return (RubyString) value;
        // When to_s answers something other than a String, the default #<Class:0x...> text is used
        // instead of raising.
        return runtime.newString(anyToString());
    }

    public String asJavaString() {
        // A plain object has no Java string form; it raises TypeError with its inspect text, such
        // as `#<Foo:0x...> is not a symbol`.
        throw runtime.newTypeError(inspect(runtime.getCurrentContext(), this) + " is not a symbol");
    }

    /** `#<ClassName:0x...>`, Object#to_s. */
    public String anyToString() {
        // The hex part is the object id times four. For example, id 5 prints as 0x14.
        return "#<" + getType().getNameOrAnonymous() + ":0x" + Long.toHexString(getObjectId() * 4) + ">";
    }

    /**
     * Converts with convertMethod (to_str, to_ary, to_int, ...) when the object is not already a
     * target: TypeError `can't convert X into Target` when it does not respond, or when the result
     * is not a target.
     */
    public IRubyObject convertToType(RubyClass target, String convertMethod, boolean raise) {
        // An object that is already a kind of target is answered as is, with no conversion call.
        if (isKindOf(target)) return this;
        // respondsTo ignores private methods unless respond_to? is overridden, so a private to_str
        // does not count.
        if (!respondsTo(convertMethod)) {
            // With raise false, a non-responding object answers nil. A wrong result type below
            // still raises.
            if (!raise) return runtime.getNil();
            // For example, converting nil to a String raises `can't convert nil into String`.
            throw runtime.newTypeError("can't convert " + typeNameForError(this) + " into " + target.getName());
        }
        IRubyObject value = callMethod(runtime.getCurrentContext(), convertMethod);
        if (!value.isKindOf(target)) {
            // The wrong result type raises even with raise false. For example, Foo#to_str
            // answering 1 raises `Foo#to_str should return String`.
            throw runtime.newTypeError(getType().getNameOrAnonymous() + "#" + convertMethod + " should return " + target.getName());
        }
        return value;
    }

    /** nil, true and false by name, everything else by class, as conversion errors print them. */
    public static String typeNameForError(IRubyObject value) {
        if (value.isNil()) return "nil";
        // true and false are recognised by identity against the runtime's single instances.
        if (value == value.getRuntime().getTrue()) return "true";
        if (value == value.getRuntime().getFalse()) return "false";
        return value.getType().getNameOrAnonymous();
    }

    public RubyString convertToString() {
        // The cast holds because, with raise true, the result is either this or a value that
        // isKindOf String.
        return (RubyString) convertToType(runtime.getString(), "to_str", true);
    }

    public RubyArray convertToArray() {
        return (RubyArray) convertToType(runtime.getArray(), "to_ary", true);
    }

    public boolean eql(IRubyObject other) {
        if (this == other) return true;
        // While eql? is still Kernel's identity version, distinct objects answer false without a
        // Ruby call.
        if (getMetaClass().searchMethod("eql?").getImplementationClass() == runtime.getKernel()) return false;
        return callMethod(runtime.getCurrentContext(), "eql?", other).isTrue();
    }

    public boolean equals(Object other) {
        // Ties Java equality to Ruby eql?, so Java collections keyed by Ruby objects use eql?
        // semantics.
        return other instanceof IRubyObject && eql((IRubyObject) other);
    }

    public int hashCode() {
        DynamicMethod method = getMetaClass().searchMethod("hash");
        // Without a user-defined hash method, the identity hash is used, the same number the Ruby
        // hash method below answers.
        if (method == null || method.getImplementationClass() == runtime.getKernel()) return System.identityHashCode(this);
        IRubyObject value = callMethod(runtime.getCurrentContext(), "hash");
        // A Fixnum result is cut to its low 32 bits; for example, a hash of 2^32 + 7 gives 7. Any
        // other result uses its Java hashCode.
        return value instanceof RubyFixnum ? (int) ((RubyFixnum) value).getLongValue() : value.hashCode();
    }

    /** A shallow copy with the same class, flags and instance variables (dup and clone start here). */
    protected RubyObject shallowCopy() {
        try {
            // Object.clone copies every field, including runtime, flags and the metaclass
            // reference. The lines below reset what must not be shared.
            RubyObject copy = (RubyObject) super.clone();
            // Reset so the copy asks for its own id instead of sharing the original's.
            copy.objectId = 0;
            // The map is copied so later sets on either object do not show in the other; the
            // values themselves are shared.
            copy.instanceVariables = instanceVariables == null ? null : new LinkedHashMap<String, IRubyObject>(instanceVariables);
            // The copy starts on the class from getType rather than on this object's singleton
            // class; rbClone adds a fresh one when needed.
            copy.metaClass = getType();
            return copy;
        } catch (CloneNotSupportedException e) {
            // The class implements Cloneable, so this is wrapped unchecked rather than declared.
            throw new IllegalStateException(e);
        }
    }

    public String toString() {
        // Java string conversion goes through Ruby to_s, so it can run user code.
        return asString().toString();
    }

    // ---- Object's Ruby methods (Kernel's public instance methods in Ruby 1.8)

    /** `main`, the top-level self, answers to_s and inspect with its name. */
    static void defineTopSelf(Ruby runtime, IRubyObject topSelf) {
        // Defining on the singleton class limits these to_s and inspect methods to the top-level
        // self object.
        RubyClass singleton = topSelf.getSingletonClass();
        org.jruby.internal.runtime.methods.JavaMethod toS = new org.jruby.internal.runtime.methods.JavaMethod(singleton, Visibility.PUBLIC) {
            public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
                // Accepts exactly zero arguments; any argument raises ArgumentError.
                org.jruby.runtime.Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
                return context.getRuntime().newString("main");
            }
        };
        // One method object serves both names.
        singleton.defineMethod("to_s", toS, 0, 0);
        singleton.defineMethod("inspect", toS, 0, 0);
    }

    /** Object#inspect: `#<Foo:0x... @a=1>` when there are instance variables, else to_s. */
    public IRubyObject inspect() {
        // Modules skip this branch and take the to_s path, even when they have instance variables.
        if (hasInstanceVariables() && !(this instanceof RubyModule)) {
            ThreadContext context = runtime.getCurrentContext();
            StringBuilder text = new StringBuilder("#<").append(getType().getNameOrAnonymous()).append(":0x")
                    .append(Long.toHexString(getObjectId() * 4));
            // When beginInspect answers false, the object prints as `#<Foo:0x... ...>` without its
            // variables. endInspect in finally pairs with every true answer, even when an inspect
            // call raises.
            if (!runtime.beginInspect(this)) return runtime.newString(text.append(" ...>").toString());
            try {
                String separator = " ";
                for (Map.Entry<String, IRubyObject> entry : getInstanceVariables().entrySet()) {
                    // Each value is inspected through Ruby, so user inspect methods run. For
                    // example, @a=1 and @b="x" give `#<Foo:0x... @a=1, @b="x">`.
                    text.append(separator).append(entry.getKey()).append('=').append(inspect(context, entry.getValue()));
                    separator = ", ";
                }
            } finally {
                runtime.endInspect(this);
            }
            return runtime.newString(text.append('>').toString());
        }
        // Without variables, the result is whatever to_s answers, including a user override.
        return callMethod(runtime.getCurrentContext(), "to_s");
    }

    public IRubyObject to_s() {
        return runtime.newString(anyToString());
    }

    /** Object#class. */
    public RubyClass type() {
        return getType();
    }

    /** Object#type: warns, then answers the class. */
    public RubyClass type_deprecated() {
        runtime.warn("Object#type is deprecated; use Object#class");
        return getType();
    }

    public IRubyObject id() {
        return runtime.newFixnum(getObjectId());
    }

    /** Object#id: warns, then answers object_id. */
    public IRubyObject id_deprecated() {
        runtime.warn("Object#id will be deprecated; use Object#object_id");
        return id();
    }

    public IRubyObject hash() {
        // An identity hash, consistent with ==, equal? and eql? below, which all compare identity.
        return runtime.newFixnum(System.identityHashCode(this));
    }

    public IRubyObject op_equal(IRubyObject other) {
        return runtime.newBoolean(this == other);
    }

    public IRubyObject equal_p(IRubyObject other) {
        return runtime.newBoolean(this == other);
    }

    public IRubyObject eql_p(IRubyObject other) {
        return runtime.newBoolean(this == other);
    }

    /** Object#===: identity, then ==. */
    public IRubyObject op_eqq(IRubyObject other) {
        // The identity check spares a Ruby call; otherwise the receiver's own ==, possibly
        // user-defined, decides.
        if (this == other) return runtime.getTrue();
        return runtime.newBoolean(callMethod(runtime.getCurrentContext(), "==", other).isTrue());
    }

    public IRubyObject op_match(IRubyObject other) {
        // Object#=~ never matches and always answers false.
        return runtime.getFalse();
    }

    public IRubyObject nil_p() {
        return runtime.getFalse();
    }

    public IRubyObject kind_of_p(IRubyObject type) {
        // A non-module argument, such as 3, raises TypeError before any lookup.
        if (!(type instanceof RubyModule)) throw runtime.newTypeError("class or module required");
        return runtime.newBoolean(isKindOf((RubyModule) type));
    }

    public IRubyObject instance_of_p(IRubyObject type) {
        if (!(type instanceof RubyModule)) throw runtime.newTypeError("class or module required");
        // Compares the real class exactly, so unlike kind_of? subclasses and included modules do
        // not count.
        return runtime.newBoolean(getType() == type);
    }

    /** respond_to?(name, include_private = false): private methods count only with include_private (protected ones do, as in Ruby 1.8). */
    public IRubyObject respond_to_p(IRubyObject[] args) {
        org.jruby.runtime.Arity.checkArgumentCount(runtime, args, 1, 2);
        // The name must give a Java string through asJavaString; a plain RubyObject raises
        // TypeError there.
        String name = args[0].asJavaString();
        // Any truthy second argument, not only true, includes private methods.
        boolean includePrivate = args.length > 1 && args[1].isTrue();
        DynamicMethod method = getMetaClass().searchMethod(name);
        // Unlike respondsTo, this reads the method table directly and never calls an overriding
        // respond_to?.
        return runtime.newBoolean(method != null && (includePrivate || !method.getVisibility().isPrivate()));
    }

    public IRubyObject freeze() {
        setFrozen(true);
        return this;
    }

    /** frozen?: nil, true, false, Fixnums and Symbols answer false, as in Ruby 1.8. */
    public IRubyObject frozen_p() {
        return runtime.newBoolean(!isImmediate() && isFrozen());
    }

    /** taint: nothing for nil, true, false, Fixnums and Symbols; TypeError `can't modify frozen object` for a frozen object not yet tainted. */
    public IRubyObject taint() {
        if (isImmediate()) return this;
        // Only a change of state checks frozen, so tainting an already tainted frozen object
        // succeeds.
        if (!isTaint()) testFrozen("object");
        setTaint(true);
        return this;
    }

    public IRubyObject tainted_p() {
        return runtime.newBoolean(isTaint());
    }

    /** untaint: TypeError `can't modify frozen object` for a frozen tainted object. */
    public IRubyObject untaint() {
        // Untainting an untainted frozen object changes nothing and is allowed.
        if (isTaint()) testFrozen("object");
        setTaint(false);
        return this;
    }

    public IRubyObject initialize() {
        return runtime.getNil();
    }

    static void defineObjectMethods(Ruby runtime, RubyModule kernel) {
        // The number given to each invoker selects the method it runs, so names sharing a number,
        // such as object_id and __id__, share one implementation. The two trailing numbers match
        // each method's accepted argument counts, for example 0 and 1 for display(port = $>).
        kernel.defineMethod("display", new RubyObjectInvoker(kernel, Visibility.PUBLIC, 0), 0, 1);
        kernel.defineMethod("dup", new RubyObjectInvoker(kernel, Visibility.PUBLIC, 1), 0, 0);
        kernel.defineMethod("eql?", new RubyObjectInvoker(kernel, Visibility.PUBLIC, 2), 1, 1);
        kernel.defineMethod("equal?", new RubyObjectInvoker(kernel, Visibility.PUBLIC, 3), 1, 1);
        kernel.defineMethod("extend", new RubyObjectInvoker(kernel, Visibility.PUBLIC, 4), 1, -1);
        kernel.defineMethod("freeze", new RubyObjectInvoker(kernel, Visibility.PUBLIC, 5), 0, 0);
        kernel.defineMethod("frozen?", new RubyObjectInvoker(kernel, Visibility.PUBLIC, 6), 0, 0);
        kernel.defineMethod("hash", new RubyObjectInvoker(kernel, Visibility.PUBLIC, 7), 0, 0);
        kernel.defineMethod("object_id", new RubyObjectInvoker(kernel, Visibility.PUBLIC, 8), 0, 0);
        kernel.defineMethod("__id__", new RubyObjectInvoker(kernel, Visibility.PUBLIC, 8), 0, 0);
        kernel.defineMethod("id", new RubyObjectInvoker(kernel, Visibility.PUBLIC, 9), 0, 0);
        // Private entries are reached only by calls without an explicit receiver, or through send.
        kernel.defineMethod("initialize", new RubyObjectInvoker(kernel, Visibility.PRIVATE, 10), 0, 0);
        kernel.defineMethod("initialize_copy", new RubyObjectInvoker(kernel, Visibility.PRIVATE, 11), 1, 1);
        kernel.defineMethod("inspect", new RubyObjectInvoker(kernel, Visibility.PUBLIC, 12), 0, 0);
        kernel.defineMethod("instance_eval", new RubyObjectInvoker(kernel, Visibility.PUBLIC, 13), 0, 3);
        kernel.defineMethod("instance_exec", new RubyObjectInvoker(kernel, Visibility.PUBLIC, 14), 0, 3);
        kernel.defineMethod("instance_of?", new RubyObjectInvoker(kernel, Visibility.PUBLIC, 15), 1, 1);
        kernel.defineMethod("instance_variable_defined?", new RubyObjectInvoker(kernel, Visibility.PUBLIC, 16), 1, 1);
        kernel.defineMethod("instance_variable_get", new RubyObjectInvoker(kernel, Visibility.PUBLIC, 17), 1, 1);
        kernel.defineMethod("instance_variable_set", new RubyObjectInvoker(kernel, Visibility.PUBLIC, 18), 2, 2);
        kernel.defineMethod("instance_variables", new RubyObjectInvoker(kernel, Visibility.PUBLIC, 19), 0, 0);
        kernel.defineMethod("kind_of?", new RubyObjectInvoker(kernel, Visibility.PUBLIC, 20), 1, 1);
        kernel.defineMethod("is_a?", new RubyObjectInvoker(kernel, Visibility.PUBLIC, 20), 1, 1);
        kernel.defineMethod("method", new RubyObjectInvoker(kernel, Visibility.PUBLIC, 21), 1, 1);
        kernel.defineMethod("methods", new RubyObjectInvoker(kernel, Visibility.PUBLIC, 22), 0, 1);
        kernel.defineMethod("nil?", new RubyObjectInvoker(kernel, Visibility.PUBLIC, 23), 0, 0);
        kernel.defineMethod("===", new RubyObjectInvoker(kernel, Visibility.PUBLIC, 24), 1, 1);
        kernel.defineMethod("==", new RubyObjectInvoker(kernel, Visibility.PUBLIC, 25), 1, 1);
        kernel.defineMethod("=~", new RubyObjectInvoker(kernel, Visibility.PUBLIC, 26), 1, 1);
        kernel.defineMethod("private_methods", new RubyObjectInvoker(kernel, Visibility.PUBLIC, 27), 0, 1);
        kernel.defineMethod("protected_methods", new RubyObjectInvoker(kernel, Visibility.PUBLIC, 28), 0, 1);
        kernel.defineMethod("public_methods", new RubyObjectInvoker(kernel, Visibility.PUBLIC, 29), 0, 1);
        kernel.defineMethod("clone", new RubyObjectInvoker(kernel, Visibility.PUBLIC, 30), 0, 0);
        kernel.defineMethod("remove_instance_variable", new RubyObjectInvoker(kernel, Visibility.PRIVATE, 31), 1, 1);
        // respond_to?, send and __send__ accept any count here; respond_to_p and send check their
        // arguments themselves.
        kernel.defineMethod("respond_to?", new RubyObjectInvoker(kernel, Visibility.PUBLIC, 32), 0, -1);
        kernel.defineMethod("send", new RubyObjectInvoker(kernel, Visibility.PUBLIC, 33), 0, -1);
        kernel.defineMethod("__send__", new RubyObjectInvoker(kernel, Visibility.PUBLIC, 33), 0, -1);
        kernel.defineMethod("singleton_methods", new RubyObjectInvoker(kernel, Visibility.PUBLIC, 34), 0, 1);
        kernel.defineMethod("taint", new RubyObjectInvoker(kernel, Visibility.PUBLIC, 35), 0, 0);
        kernel.defineMethod("tainted?", new RubyObjectInvoker(kernel, Visibility.PUBLIC, 36), 0, 0);
        kernel.defineMethod("to_a", new RubyObjectInvoker(kernel, Visibility.PUBLIC, 37), 0, 0);
        kernel.defineMethod("to_s", new RubyObjectInvoker(kernel, Visibility.PUBLIC, 38), 0, 0);
        kernel.defineMethod("class", new RubyObjectInvoker(kernel, Visibility.PUBLIC, 39), 0, 0);
        kernel.defineMethod("type", new RubyObjectInvoker(kernel, Visibility.PUBLIC, 40), 0, 0);
        kernel.defineMethod("untaint", new RubyObjectInvoker(kernel, Visibility.PUBLIC, 41), 0, 0);
    }

    // ---- copying

    /** nil, true, false, Fixnums and Symbols: one object per value, which dup and clone refuse. */
    private boolean isImmediate() {
        return isNil() || this instanceof RubyBoolean || this instanceof RubyFixnum || this instanceof RubySymbol;
    }

    /** Object#dup: a copy of the same class with the instance variables and taint, not frozen, no singleton methods. */
    public IRubyObject dup() {
        // Immediate values raise TypeError `can't dup X`, naming their class.
        if (isImmediate()) throw runtime.newTypeError("can't dup " + getType().getNameOrAnonymous());
        RubyObject copy = shallowCopy();
        // A dup is never frozen, and initialize_copy runs on the unfrozen copy so it can set
        // state.
        copy.setFrozen(false);
        // initialize_copy receives the original. callMethod's FUNCTIONAL call type lets it reach
        // the private Kernel definition or an override.
        copy.callMethod(runtime.getCurrentContext(), "initialize_copy", this);
        return copy;
    }

    /** Object#clone: as dup, keeping the singleton methods and the frozen state. */
    public IRubyObject rbClone() {
        if (isImmediate()) throw runtime.newTypeError("can't clone " + getType().getNameOrAnonymous());
        RubyObject copy = shallowCopy();
        copy.setFrozen(false);
        // Only an object's own singleton class is cloned; shallowCopy has already put the copy on
        // the real class.
        if (hasSingletonClass()) {
            copy.setMetaClass(cloneSingletonClass(copy));
        }
        // The copy stays unfrozen through initialize_copy and then takes the original's frozen
        // state. So a clone of a frozen object is frozen, while a dup of it is not.
        copy.callMethod(runtime.getCurrentContext(), "initialize_copy", this);
        copy.setFrozen(isFrozen());
        return copy;
    }

    /** A new singleton class for copy holding this object's singleton methods, with the same superclass. */
    protected RubyClass cloneSingletonClass(IRubyObject copy) {
        MetaClass original = (MetaClass) getMetaClass();
        // The new class is attached to copy, so hasSingletonClass holds for the copy. Its
        // superclass is the original's, so the chain above is shared.
        MetaClass singleton = new MetaClass(runtime, original.getSuperClass(), copy);
        singleton.setMetaClass(original.getMetaClass());
        // Method table entries are copied into a separate map, so later definitions on either
        // singleton class stay apart while existing DynamicMethod objects are shared.
        singleton.getMethods().putAll(original.getMethods());
        return singleton;
    }

    /** Object#initialize_copy: the copy must be of the same class. */
    public IRubyObject initialize_copy(IRubyObject original) {
        // Copying an object onto itself does nothing and skips the checks.
        if (original == this) return this;
        testFrozen();
        // For example, initializing a Foo copy from a Bar raises TypeError.
        if (original.getType() != getType()) throw runtime.newTypeError("initialize_copy should take same class object");
        return this;
    }

    // ---- extending and evaluating

    /** extend(module, ...): each module's extend_object then extended, the last module first. */
    public IRubyObject extend(IRubyObject[] args) {
        // Zero modules raise ArgumentError before any argument is examined.
        if (args.length == 0) throw runtime.newArgumentError("wrong number of arguments (0 for 1)");
        for (IRubyObject arg : args) {
            // Every argument is validated before any is applied, so one bad argument leaves the
            // object unchanged. A class passes the RubyModule test but is refused by isClass.
            if (!(arg instanceof RubyModule) || ((RubyModule) arg).isClass()) {
                throw runtime.newTypeError("wrong argument type " + arg.getType().getNameOrAnonymous() + " (expected Module)");
            }
        }
        ThreadContext context = runtime.getCurrentContext();
        // Runs in reverse, so extend(A, B) calls B.extend_object and B.extended before A's.
        for (int i = args.length - 1; i >= 0; i--) {
            // For each module, extend_object runs first and its extended hook runs right after,
            // before the next module.
            args[i].callMethod(context, "extend_object", this);
            args[i].callMethod(context, "extended", this);
        }
        return this;
    }

    /**
     * Where def goes inside instance_eval: the singleton class, nil's, true's and false's own class,
     * none (the caller's) for Fixnums and Symbols.
     */
    RubyModule evalUnderModule() {
        // nil, true and false get no singleton class of their own; def goes to their class.
        if (isNil() || this instanceof RubyBoolean) return getType();
        if (this instanceof RubyFixnum || this instanceof RubySymbol) return null;
        // Any other object gets a singleton class created on its first instance_eval, even if
        // nothing is defined.
        return getSingletonClass();
    }

    /** instance_eval(string [, file [, line]]) or instance_eval { |obj| ... }: runs with self as this object. */
    public IRubyObject instance_eval(IRubyObject[] args, Block block) {
        return specificEval(runtime.getCurrentContext(), evalUnderModule(), args, block);
    }

    /**
     * instance_eval and module_eval, run between callConfig.pre and post: a block is yielded with
     * self (and self as its argument) under the given module; a string is evaluated in the
     * caller's frame and locals.
     */
    IRubyObject specificEval(ThreadContext context, RubyModule under, IRubyObject[] args, Block block) {
        if (block.isGiven()) {
            // The block form takes no arguments, so instance_eval("x") { } raises `wrong number of
            // arguments (1 for 0)`.
            if (args.length > 0) throw runtime.newArgumentError("wrong number of arguments (" + args.length + " for 0)");
            // The object is the block's self and also its single argument.
            return block.yieldUnder(context, new IRubyObject[] { this }, false, this, under);
        }
        // With neither a block nor a string, ArgumentError `block not supplied` is raised.
        if (args.length == 0) throw runtime.newArgumentError("block not supplied");
        // The source and file must convert through to_str. The file defaults to (eval) and the
        // line to 1, and a line given must convert with num2int.
        String source = args[0].convertToString().toString();
        String file = args.length > 1 ? args[1].convertToString().toString() : "(eval)";
        int line = args.length > 2 ? RubyNumeric.num2int(args[2]) : 1;
        // The binding uses the frame before the current one, falling back to the current frame
        // when there is none.
        org.jruby.runtime.Frame caller = context.getPreviousFrame();
        if (caller == null) caller = context.getCurrentFrame();
        // self in the binding is this object, while the frame and scope come from the calling
        // context.
        org.jruby.runtime.Binding binding = new org.jruby.runtime.Binding(this, caller, context.getCurrentScope());
        return runtime.evalString(context, this, source, binding, under, file, line);
    }

    /** instance_exec(*args) { |*args| ... }: the block runs with self as this object and the arguments. */
    public IRubyObject instance_exec(IRubyObject[] args, Block block) {
        ThreadContext context = runtime.getCurrentContext();
        // A missing block raises LocalJumpError `no block given`, unlike instance_eval's
        // ArgumentError.
        if (!block.isGiven()) throw runtime.newLocalJumpError("noreason", runtime.getNil(), "no block given");
        // The third flag is true except for exactly one argument: instance_exec(1, 2) passes true
        // and instance_exec(1) passes false.
        return block.yieldUnder(context, args, args.length != 1, this, evalUnderModule());
    }

    // ---- instance variables

    /** The name as a String for the instance variable methods: NameError unless it is `@name`. */
    private String instanceVariableName(IRubyObject name) {
        String id = name.asJavaString();
        if (!isInstanceVariableName(id)) {
            // For example, instance_variable_get(:foo) raises NameError `` `foo' is not allowed as
            // an instance variable name``.
            throw runtime.newNameError("`" + id + "' is not allowed as an instance variable name", id);
        }
        return id;
    }

    static boolean isInstanceVariableName(String id) {
        // For example, `@a1` passes, while `@`, `@1` and `a` fail.
        return id.length() > 1 && id.charAt(0) == '@' && isIdentifier(id, 1);
    }

    /** True when name from start on is an identifier: a letter or _ and then letters, digits and _. */
    static boolean isIdentifier(String name, int start) {
        if (start >= name.length()) return false;
        char first = name.charAt(start);
        // Any character above 127 is accepted without a letter check, both here and in the loop
        // below.
        if (!(Character.isLetter(first) || first == '_' || first > 127)) return false;
        for (int i = start + 1; i < name.length(); i++) {
            char c = name.charAt(i);
            if (!(Character.isLetterOrDigit(c) || c == '_' || c > 127)) return false;
        }
        return true;
    }

    public IRubyObject instance_variable_get(IRubyObject name) {
        IRubyObject value = getInstanceVariable(instanceVariableName(name));
        // Unset variables answer nil, since getInstanceVariable answers Java null for them.
        return value == null ? runtime.getNil() : value;
    }

    public IRubyObject instance_variable_set(IRubyObject name, IRubyObject value) {
        // The name is validated before setInstanceVariable's frozen check, so a bad name on a
        // frozen object raises NameError.
        return setInstanceVariable(instanceVariableName(name), value);
    }

    public IRubyObject instance_variable_defined_p(IRubyObject name) {
        String id = instanceVariableName(name);
        // Uses containsKey, so a variable set to nil still counts as defined.
        return runtime.newBoolean(instanceVariables != null && instanceVariables.containsKey(id));
    }

    /** instance_variables: the names (`@a`) as strings, in the order they were set. */
    public IRubyObject instance_variables() {
        RubyArray names = runtime.newArray();
        if (instanceVariables != null) {
            for (String name : instanceVariables.keySet()) {
                // Keys without a leading @ are skipped; setInstanceVariable itself accepts any
                // string from Java callers.
                if (name.startsWith("@")) names.append(runtime.newString(name));
            }
        }
        return names;
    }

    /** remove_instance_variable(name): answers the value; NameError when it is not set. */
    public IRubyObject remove_instance_variable(IRubyObject name, Block block) {
        String id = instanceVariableName(name);
        // Name first, then frozen, then presence. So on a frozen object a bad name raises
        // NameError and a valid one raises TypeError.
        testFrozen("object");
        if (instanceVariables == null || !instanceVariables.containsKey(id)) {
            throw runtime.newNameError("instance variable " + id + " not defined", id);
        }
        IRubyObject value = instanceVariables.remove(id);
        // A stored null maps to nil.
        return value == null ? runtime.getNil() : value;
    }

    // ---- methods

    /** send(name, *args) and __send__: calls name as if without a receiver, so private methods answer. */
    public IRubyObject send(IRubyObject[] args, Block block) {
        if (args.length == 0) throw runtime.newArgumentError("no method name given");
        String name = args[0].asJavaString();
        // rest drops the method name, so send(:foo, 1) calls foo(1).
        IRubyObject[] rest = new IRubyObject[args.length - 1];
        System.arraycopy(args, 1, rest, 0, rest.length);
        // FUNCTIONAL skips invoke's private and protected checks. A missing method still goes to
        // method_missing, and the block is passed on.
        return invoke(runtime.getCurrentContext(), this, name, rest, CallType.FUNCTIONAL, block);
    }

    /** method(name): a Method bound to this object; NameError when there is no such method. */
    public IRubyObject method(IRubyObject name) {
        String id = name.asJavaString();
        // Searched from the metaclass, so singleton methods are found. Private ones are returned
        // too, since visibility is not checked.
        DynamicMethod method = getMetaClass().searchMethod(id);
        if (method == null) {
            throw runtime.newNameError("undefined method `" + id + "' for class `" + getType().getNameOrAnonymous() + "'", id);
        }
        // The Method holds the implementation class, the name, the metaclass searched and this
        // receiver.
        return RubyMethod.newMethod(method.getImplementationClass(), id, getMetaClass(), method, this);
    }

    /** methods(all = true): public and protected method names; methods(false) the singleton ones. */
    public IRubyObject methods(IRubyObject[] args) {
        // Any falsy argument, such as false or nil, switches to singleton_methods with the same
        // args, so that call also runs with all false.
        if (args.length > 0 && !args[0].isTrue()) return singleton_methods(args);
        // Otherwise methodNames gets true whatever was passed.
        return getMetaClass().methodNames(true, RubyModule.PUBLIC_OR_PROTECTED);
    }

    public IRubyObject public_methods(IRubyObject[] args) {
        // A missing or truthy argument passes true as methodNames's first flag; false or nil
        // passes false.
        return getMetaClass().methodNames(args.length == 0 || args[0].isTrue(), java.util.EnumSet.of(Visibility.PUBLIC));
    }

    public IRubyObject protected_methods(IRubyObject[] args) {
        return getMetaClass().methodNames(args.length == 0 || args[0].isTrue(), java.util.EnumSet.of(Visibility.PROTECTED));
    }

    public IRubyObject private_methods(IRubyObject[] args) {
        return getMetaClass().methodNames(args.length == 0 || args[0].isTrue(), java.util.EnumSet.of(Visibility.PRIVATE));
    }

    /**
     * singleton_methods(all = true): the public and protected methods of the singleton class, and
     * with all those of the modules it was extended with (and, for a class, its superclasses' singletons).
     */
    public IRubyObject singleton_methods(IRubyObject[] args) {
        boolean all = args.length == 0 || args[0].isTrue();
        // Collected names keep the order in which the walk meets them.
        Map<String, DynamicMethod> seen = new LinkedHashMap<String, DynamicMethod>();
        RubyClass klass = getMetaClass();
        // An object without a singleton class starts at its ordinary class, where the loop below
        // stops at once, giving an empty list.
        if (klass.isSingleton()) {
            RubyModule.collectMethods(klass, seen);
            klass = klass.getSuperClass();
        }
        if (all) {
            // The walk continues through include wrappers and further singleton classes, stopping
            // at the first ordinary class or at null.
            while (klass != null && (klass.isSingleton() || klass.isIncluded())) {
                RubyModule.collectMethods(klass, seen);
                klass = klass.getSuperClass();
            }
        }
        return RubyModule.namesWithVisibility(runtime, seen, RubyModule.PUBLIC_OR_PROTECTED);
    }

    // ---- conversion and output

    /** Object#to_a: warns that the default to_a will be obsolete, then answers [self]. */
    public IRubyObject to_a() {
        runtime.warn("default `to_a' will be obsolete");
        // Answers a one-element array holding this object.
        return runtime.newArray(this);
    }

    /** display(port = $>): writes self to port; answers nil. */
    public IRubyObject display(IRubyObject[] args) {
        // Without an argument, the current value of the $stdout global is read at call time.
        IRubyObject port = args.length > 0 ? args[0] : runtime.getGlobalVariables().get("$stdout");
        // write receives the object itself, so turning it into text is up to the port's write.
        port.callMethod(runtime.getCurrentContext(), "write", this);
        return runtime.getNil();
    }
}
