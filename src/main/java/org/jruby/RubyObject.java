package org.jruby;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jruby.exceptions.RaiseException;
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
    protected final Ruby runtime;
    protected RubyClass metaClass;
    private Map<String, IRubyObject> instanceVariables;
    private boolean frozen;
    private boolean taint;
    private long objectId;

    public RubyObject(Ruby runtime, RubyClass metaClass) {
        this.runtime = runtime;
        this.metaClass = metaClass;
        if (!(this instanceof RubyFixnum || this instanceof RubySymbol)) runtime.getObjectSpace().register(this);
    }

    public static RubyClass createObjectClass(Ruby runtime, RubyClass objectClass) {
        objectClass.setAllocator(new RubyClass.Allocator() {
            public IRubyObject allocate(Ruby runtime, RubyClass klass) {
                return new RubyObject(runtime, klass);
            }
        });
        defineObjectMethods(runtime, runtime.getKernel());
        return objectClass;
    }

    public Ruby getRuntime() { return runtime; }

    public RubyClass getMetaClass() { return metaClass; }

    public void setMetaClass(RubyClass metaClass) { this.metaClass = metaClass; }

    public RubyClass getSingletonClass() {
        if (metaClass.isSingleton() && ((MetaClass) metaClass).getAttached() == this) return metaClass;
        MetaClass singleton = new MetaClass(runtime, metaClass, this);
        singleton.setMetaClass(runtime.getClassClass());
        metaClass = singleton;
        return singleton;
    }

    public RubyClass getType() { return metaClass.getRealClass(); }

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
        testFrozen(getType().getName());
    }

    public boolean isKindOf(RubyModule type) {
        return metaClass.hasModuleInHierarchy(type);
    }

    public boolean respondsTo(String name) {
        DynamicMethod method = metaClass.searchMethod("respond_to?");
        if (method != null && method.getImplementationClass() != runtime.getObject()
                && method.getImplementationClass() != runtime.getKernel()) {
            return callMethod(runtime.getCurrentContext(), "respond_to?", runtime.newSymbol(name)).isTrue();
        }
        DynamicMethod found = metaClass.searchMethod(name);
        return found != null && !found.getVisibility().isPrivate();
    }

    // ---- dispatch

    public IRubyObject callMethod(ThreadContext context, String name, IRubyObject... args) {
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
        RubyClass rubyclass = receiver.getMetaClass();
        DynamicMethod method = rubyclass.searchMethod(name);
        if (method == null) {
            return callMethodMissing(context, receiver, name, args, callType, null, block);
        }
        if (callType == CallType.NORMAL && !method.getVisibility().isPublic() && !name.equals("method_missing")) {
            Visibility visibility = method.getVisibility();
            if (visibility.isPrivate()) {
                return callMethodMissing(context, receiver, name, args, callType, visibility, block);
            }
            if (visibility.isProtected()) {
                IRubyObject caller = context.getFrameSelf();
                RubyModule owner = method.getImplementationClass().getNonIncludedClass();
                if (caller == null || !caller.isKindOf(owner)) {
                    return callMethodMissing(context, receiver, name, args, callType, visibility, block);
                }
            }
        }
        int depth = context.getFrameCount();
        IRubyObject result = method.call(context, receiver, rubyclass, name, args, block);
        // An invoker that takes a return aimed at itself answers without popping its frame.
        if (context.getFrameCount() != depth) context.unwindFrames(depth);
        return result;
    }

    /** Calls receiver.method_missing(:name, *args), after noting why the call missed. */
    public static IRubyObject callMethodMissing(ThreadContext context, IRubyObject receiver, String name,
                                                IRubyObject[] args, CallType callType, Visibility visibility, Block block) {
        Ruby runtime = context.getRuntime();
        context.setLastCallStatus(callType, visibility);
        if (name.equals("method_missing")) {
            return RubyKernel.method_missing(receiver, new IRubyObject[] { runtime.newSymbol(name) }, block);
        }
        IRubyObject[] newArgs = new IRubyObject[args.length + 1];
        newArgs[0] = runtime.newSymbol(name);
        System.arraycopy(args, 0, newArgs, 1, args.length);
        DynamicMethod missing = receiver.getMetaClass().searchMethod("method_missing");
        if (missing == null) return RubyKernel.method_missing(receiver, newArgs, block);
        return missing.call(context, receiver, receiver.getMetaClass(), "method_missing", newArgs, block);
    }

    // ---- instance variables

    public IRubyObject getInstanceVariable(String name) {
        return instanceVariables == null ? null : instanceVariables.get(name);
    }

    public IRubyObject setInstanceVariable(String name, IRubyObject value) {
        testFrozen();
        if (instanceVariables == null) instanceVariables = new LinkedHashMap<String, IRubyObject>();
        instanceVariables.put(name, value);
        return value;
    }

    public IRubyObject removeInstanceVariable(String name) {
        testFrozen();
        return instanceVariables == null ? null : instanceVariables.remove(name);
    }

    public Map<String, IRubyObject> getInstanceVariables() {
        if (instanceVariables == null) instanceVariables = new LinkedHashMap<String, IRubyObject>();
        return instanceVariables;
    }

    public boolean hasInstanceVariables() {
        return instanceVariables != null && !instanceVariables.isEmpty();
    }

    // ---- identity and conversion

    public long getObjectId() {
        if (objectId == 0) objectId = runtime.nextObjectId(this);
        return objectId;
    }

    /** Calls inspect on any value and returns its text. */
    public static RubyString inspect(ThreadContext context, IRubyObject object) {
        IRubyObject value = object.callMethod(context, "inspect");
        return value instanceof RubyString ? (RubyString) value : value.asString();
    }

    public RubyString asString() {
        IRubyObject value = callMethod(runtime.getCurrentContext(), "to_s");
        if (value instanceof RubyString) return (RubyString) value;
        return runtime.newString(anyToString());
    }

    public String asJavaString() {
        throw runtime.newTypeError(inspect(runtime.getCurrentContext(), this) + " is not a symbol");
    }

    /** `#<ClassName:0x...>`, Object#to_s. */
    public String anyToString() {
        return "#<" + getType().getName() + ":0x" + Long.toHexString(getObjectId() * 4) + ">";
    }

    /**
     * Converts with convertMethod (to_str, to_ary, to_int, ...) when the object is not already a
     * target: TypeError `can't convert X into Target` when it does not respond, or when the result
     * is not a target.
     */
    public IRubyObject convertToType(RubyClass target, String convertMethod, boolean raise) {
        if (isKindOf(target)) return this;
        if (!respondsTo(convertMethod)) {
            if (!raise) return runtime.getNil();
            throw runtime.newTypeError("can't convert " + typeNameForError(this) + " into " + target.getName());
        }
        IRubyObject value = callMethod(runtime.getCurrentContext(), convertMethod);
        if (!value.isKindOf(target)) {
            throw runtime.newTypeError(getType().getName() + "#" + convertMethod + " should return " + target.getName());
        }
        return value;
    }

    /** nil, true and false by name, everything else by class, as conversion errors print them. */
    public static String typeNameForError(IRubyObject value) {
        if (value.isNil()) return "nil";
        if (value == value.getRuntime().getTrue()) return "true";
        if (value == value.getRuntime().getFalse()) return "false";
        return value.getType().getName();
    }

    public RubyString convertToString() {
        return (RubyString) convertToType(runtime.getString(), "to_str", true);
    }

    public RubyArray convertToArray() {
        return (RubyArray) convertToType(runtime.getArray(), "to_ary", true);
    }

    public boolean eql(IRubyObject other) {
        if (this == other) return true;
        if (getMetaClass().searchMethod("eql?").getImplementationClass() == runtime.getKernel()) return false;
        return callMethod(runtime.getCurrentContext(), "eql?", other).isTrue();
    }

    public boolean equals(Object other) {
        return other instanceof IRubyObject && eql((IRubyObject) other);
    }

    public int hashCode() {
        DynamicMethod method = getMetaClass().searchMethod("hash");
        if (method == null || method.getImplementationClass() == runtime.getKernel()) return System.identityHashCode(this);
        IRubyObject value = callMethod(runtime.getCurrentContext(), "hash");
        return value instanceof RubyFixnum ? (int) ((RubyFixnum) value).getLongValue() : value.hashCode();
    }

    /** A shallow copy with the same class, flags and instance variables (dup and clone start here). */
    protected RubyObject shallowCopy() {
        try {
            RubyObject copy = (RubyObject) super.clone();
            copy.objectId = 0;
            copy.instanceVariables = instanceVariables == null ? null : new LinkedHashMap<String, IRubyObject>(instanceVariables);
            copy.metaClass = getType();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    public String toString() {
        return asString().toString();
    }

    // ---- Object's Ruby methods (Kernel's public instance methods in Ruby 1.8)

    /** `main`, the top-level self, answers to_s and inspect with its name. */
    static void defineTopSelf(Ruby runtime, IRubyObject topSelf) {
        RubyClass singleton = topSelf.getSingletonClass();
        org.jruby.internal.runtime.methods.JavaMethod toS = new org.jruby.internal.runtime.methods.JavaMethod(singleton, Visibility.PUBLIC) {
            public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
                org.jruby.runtime.Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
                return context.getRuntime().newString("main");
            }
        };
        singleton.defineMethod("to_s", toS, 0, 0);
        singleton.defineMethod("inspect", toS, 0, 0);
    }

    /** Object#inspect: `#<Foo:0x... @a=1>` when there are instance variables, else to_s. */
    public IRubyObject inspect() {
        if (hasInstanceVariables() && !(this instanceof RubyModule)) {
            ThreadContext context = runtime.getCurrentContext();
            StringBuilder text = new StringBuilder("#<").append(getType().getName()).append(":0x")
                    .append(Long.toHexString(getObjectId() * 4));
            if (!runtime.beginInspect(this)) return runtime.newString(text.append(" ...>").toString());
            try {
                String separator = " ";
                for (Map.Entry<String, IRubyObject> entry : getInstanceVariables().entrySet()) {
                    text.append(separator).append(entry.getKey()).append('=').append(inspect(context, entry.getValue()));
                    separator = ", ";
                }
            } finally {
                runtime.endInspect(this);
            }
            return runtime.newString(text.append('>').toString());
        }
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
        if (this == other) return runtime.getTrue();
        return runtime.newBoolean(callMethod(runtime.getCurrentContext(), "==", other).isTrue());
    }

    public IRubyObject op_match(IRubyObject other) {
        return runtime.getFalse();
    }

    public IRubyObject nil_p() {
        return runtime.getFalse();
    }

    public IRubyObject kind_of_p(IRubyObject type) {
        if (!(type instanceof RubyModule)) throw runtime.newTypeError("class or module required");
        return runtime.newBoolean(isKindOf((RubyModule) type));
    }

    public IRubyObject instance_of_p(IRubyObject type) {
        if (!(type instanceof RubyModule)) throw runtime.newTypeError("class or module required");
        return runtime.newBoolean(getType() == type);
    }

    /** respond_to?(name, include_private = false). */
    public IRubyObject respond_to_p(IRubyObject[] args) {
        String name = args[0].asJavaString();
        boolean includePrivate = args.length > 1 && args[1].isTrue();
        DynamicMethod method = getMetaClass().searchMethod(name);
        return runtime.newBoolean(method != null && (includePrivate || !method.getVisibility().isPrivate()));
    }

    public IRubyObject freeze() {
        setFrozen(true);
        return this;
    }

    public IRubyObject frozen_p() {
        return runtime.newBoolean(isFrozen());
    }

    public IRubyObject taint() {
        setTaint(true);
        return this;
    }

    public IRubyObject tainted_p() {
        return runtime.newBoolean(isTaint());
    }

    public IRubyObject untaint() {
        setTaint(false);
        return this;
    }

    public IRubyObject initialize() {
        return runtime.getNil();
    }

    static RaiseException notImplemented(Ruby runtime, String name) {
        return runtime.newNotImplementedError(name + " is not implemented yet");
    }

    static void defineObjectMethods(Ruby runtime, RubyModule kernel) {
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
        kernel.defineMethod("respond_to?", new RubyObjectInvoker(kernel, Visibility.PUBLIC, 32), 0, -1);
        kernel.defineMethod("send", new RubyObjectInvoker(kernel, Visibility.PUBLIC, 33), 1, -1);
        kernel.defineMethod("__send__", new RubyObjectInvoker(kernel, Visibility.PUBLIC, 33), 1, -1);
        kernel.defineMethod("singleton_methods", new RubyObjectInvoker(kernel, Visibility.PUBLIC, 34), 0, 1);
        kernel.defineMethod("taint", new RubyObjectInvoker(kernel, Visibility.PUBLIC, 35), 0, 0);
        kernel.defineMethod("tainted?", new RubyObjectInvoker(kernel, Visibility.PUBLIC, 36), 0, 0);
        kernel.defineMethod("to_a", new RubyObjectInvoker(kernel, Visibility.PUBLIC, 37), 0, 0);
        kernel.defineMethod("to_s", new RubyObjectInvoker(kernel, Visibility.PUBLIC, 38), 0, 0);
        kernel.defineMethod("class", new RubyObjectInvoker(kernel, Visibility.PUBLIC, 39), 0, 0);
        kernel.defineMethod("type", new RubyObjectInvoker(kernel, Visibility.PUBLIC, 40), 0, 0);
        kernel.defineMethod("untaint", new RubyObjectInvoker(kernel, Visibility.PUBLIC, 41), 0, 0);
    }

    // ---- not written yet

    public IRubyObject instance_variable_get(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyObject.instance_variable_get");
    }

    public IRubyObject private_methods(IRubyObject[] args) {
        throw RubyObject.notImplemented(getRuntime(), "RubyObject.private_methods");
    }

    public IRubyObject instance_exec(IRubyObject[] args, Block block) {
        throw RubyObject.notImplemented(getRuntime(), "RubyObject.instance_exec");
    }

    public IRubyObject methods(IRubyObject[] args) {
        throw RubyObject.notImplemented(getRuntime(), "RubyObject.methods");
    }

    public IRubyObject instance_variable_set(IRubyObject arg, IRubyObject arg1) {
        throw RubyObject.notImplemented(getRuntime(), "RubyObject.instance_variable_set");
    }

    public IRubyObject display(IRubyObject[] args) {
        throw RubyObject.notImplemented(getRuntime(), "RubyObject.display");
    }

    public IRubyObject dup() {
        throw RubyObject.notImplemented(getRuntime(), "RubyObject.dup");
    }

    public IRubyObject extend(IRubyObject[] args) {
        throw RubyObject.notImplemented(getRuntime(), "RubyObject.extend");
    }

    public IRubyObject initialize_copy(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyObject.initialize_copy");
    }

    public IRubyObject instance_eval(IRubyObject[] args, Block block) {
        throw RubyObject.notImplemented(getRuntime(), "RubyObject.instance_eval");
    }

    public IRubyObject instance_variable_defined_p(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyObject.instance_variable_defined_p");
    }

    public IRubyObject instance_variables() {
        throw RubyObject.notImplemented(getRuntime(), "RubyObject.instance_variables");
    }

    public IRubyObject method(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyObject.method");
    }

    public IRubyObject protected_methods(IRubyObject[] args) {
        throw RubyObject.notImplemented(getRuntime(), "RubyObject.protected_methods");
    }

    public IRubyObject public_methods(IRubyObject[] args) {
        throw RubyObject.notImplemented(getRuntime(), "RubyObject.public_methods");
    }

    public IRubyObject rbClone() {
        throw RubyObject.notImplemented(getRuntime(), "RubyObject.rbClone");
    }

    public IRubyObject remove_instance_variable(IRubyObject arg, Block block) {
        throw RubyObject.notImplemented(getRuntime(), "RubyObject.remove_instance_variable");
    }

    public IRubyObject send(IRubyObject[] args, Block block) {
        throw RubyObject.notImplemented(getRuntime(), "RubyObject.send");
    }

    public IRubyObject singleton_methods(IRubyObject[] args) {
        throw RubyObject.notImplemented(getRuntime(), "RubyObject.singleton_methods");
    }

    public IRubyObject to_a() {
        throw RubyObject.notImplemented(getRuntime(), "RubyObject.to_a");
    }
}
