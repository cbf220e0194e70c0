package org.jruby;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jruby.internal.runtime.methods.AttrMethod;
import org.jruby.internal.runtime.methods.DynamicMethod;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.internal.runtime.methods.UndefinedMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.CRef;
import org.jruby.runtime.Frame;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

/**
 * A module: method table, constants, class variables, and the superclass chain that included
 * modules enter through IncludedModuleWrapper proxies. lexicalParent names it (`A::B`).
 */
public class RubyModule extends RubyObject {
    protected RubyClass superClass;
    private String baseName;
    private RubyModule lexicalParent;
    private final Map<String, DynamicMethod> methods = new LinkedHashMap<String, DynamicMethod>();
    private final Map<String, IRubyObject> constants = new LinkedHashMap<String, IRubyObject>();
    private final Map<String, IRubyObject> classVariables = new LinkedHashMap<String, IRubyObject>();

    protected RubyModule(Ruby runtime, RubyClass metaClass, RubyClass superClass, String name, RubyModule lexicalParent) {
        super(runtime, metaClass);
        this.superClass = superClass;
        this.baseName = name;
        this.lexicalParent = lexicalParent;
    }

    /** A new module named name under parent (null for an anonymous module). */
    public static RubyModule newModule(Ruby runtime, String name, RubyModule parent) {
        RubyModule module = new RubyModule(runtime, runtime.getModuleClass(), null, name, parent);
        if (name != null && parent != null) parent.setConstant(name, module);
        return module;
    }

    public boolean isModule() { return true; }
    public boolean isClass() { return false; }
    public boolean isSingleton() { return false; }
    public boolean isIncluded() { return false; }

    public RubyClass getSuperClass() { return superClass; }
    public void setSuperClass(RubyClass superClass) { this.superClass = superClass; }

    /** The module itself; an include proxy answers the module it stands for. */
    public RubyModule getNonIncludedClass() { return this; }

    public Map<String, DynamicMethod> getMethods() { return methods; }
    public Map<String, IRubyObject> getConstantMap() { return constants; }
    public Map<String, IRubyObject> getClassVariablesMap() { return classVariables; }

    public RubyModule getLexicalParent() { return lexicalParent; }
    public void setLexicalParent(RubyModule parent) { this.lexicalParent = parent; }
    public String getBaseName() { return baseName; }
    public void setBaseName(String name) { this.baseName = name; }

    /** `A::B`, or null for an anonymous module. */
    public String getName() {
        if (baseName == null) return null;
        if (lexicalParent == null || lexicalParent == runtime.getObject()) return baseName;
        String parentName = lexicalParent.getName();
        return parentName == null ? baseName : parentName + "::" + baseName;
    }

    /** The name, or `#<Class:0x...>` / `#<Module:0x...>` for an anonymous one. */
    public String getNameOrAnonymous() {
        String name = getName();
        return name != null ? name : "#<" + getMetaClass().getRealClass().getName() + ":0x" + Long.toHexString(getObjectId() * 4) + ">";
    }

    // ---- methods

    public void addMethod(String name, DynamicMethod method) {
        testFrozen("class/module");
        methods.put(name, method);
    }

    /** Binds a Java method; its arity comes from the invoker's own count check (max -1: no bound). */
    public void defineMethod(String name, JavaMethod method, int min, int max) {
        method.setArity(Arity.fromCheck(min, max));
        addMethod(name, method);
    }

    public void defineMethod(String name, JavaMethod method) {
        addMethod(name, method);
    }

    /** A private instance method and a public singleton method, as module_function makes. */
    public void defineModuleFunction(String name, JavaMethod method, int min, int max) {
        method.setArity(Arity.fromCheck(min, max));
        method.setVisibility(Visibility.PRIVATE);
        addMethod(name, method);
        DynamicMethod copy = method.dup();
        copy.setVisibility(Visibility.PUBLIC);
        getSingletonClass().addMethod(name, copy);
    }

    public void defineSingletonMethod(String name, JavaMethod method, int min, int max) {
        method.setArity(Arity.fromCheck(min, max));
        getSingletonClass().addMethod(name, method);
    }

    /** The method name resolves to from here, or null; an undef'd name resolves to null. */
    public DynamicMethod searchMethod(String name) {
        for (RubyModule module = this; module != null; module = module.getSuperClass()) {
            DynamicMethod method = module.getMethods().get(name);
            if (method != null) return method.isUndefined() ? null : method;
        }
        return null;
    }

    public boolean isMethodBound(String name, boolean checkVisibility) {
        DynamicMethod method = searchMethod(name);
        return method != null && (!checkVisibility || !method.getVisibility().isPrivate());
    }

    public void undef(String name) {
        if (searchMethod(name) == null) {
            throw runtime.newNameError("undefined method `" + name + "' for " + (isModule() && !isClass() ? "module" : "class")
                    + " `" + getNameOrAnonymous() + "'", name);
        }
        addMethod(name, new UndefinedMethod(this));
    }

    public void removeMethod(String name) {
        testFrozen("class/module");
        DynamicMethod method = methods.get(name);
        if (method == null || method.isUndefined()) {
            throw runtime.newNameError("method `" + name + "' not defined in " + getNameOrAnonymous(), name);
        }
        methods.remove(name);
    }

    /** alias: the new name gets the old name's method as it stands now. */
    public void defineAlias(String newName, String oldName) {
        DynamicMethod method = searchMethod(oldName);
        if (method == null && isModule() && !isClass()) method = runtime.getObject().searchMethod(oldName);
        if (method == null) {
            throw runtime.newNameError("undefined method `" + oldName + "' for " + (isClass() ? "class" : "module")
                    + " `" + getNameOrAnonymous() + "'", oldName);
        }
        addMethod(newName, method);
    }

    /** Changes the visibility of name here, copying an inherited method into this table. */
    public void setMethodVisibility(String name, Visibility visibility) {
        DynamicMethod method = searchMethod(name);
        if (method == null && isModule() && !isClass()) method = runtime.getObject().searchMethod(name);
        if (method == null) {
            throw runtime.newNameError("undefined method `" + name + "' for " + (isClass() ? "class" : "module")
                    + " `" + getNameOrAnonymous() + "'", name);
        }
        if (method.getVisibility() == visibility) return;
        DynamicMethod copy = method.dup();
        copy.setVisibility(visibility);
        addMethod(name, copy);
    }

    public void defineAttribute(String name, boolean reader, boolean writer, Visibility visibility) {
        if (reader) addMethod(name, new AttrMethod(this, visibility, "@" + name, false));
        if (writer) addMethod(name + "=", new AttrMethod(this, visibility, "@" + name, true));
    }

    // ---- include

    public void includeModule(RubyModule module) {
        testFrozen("class/module");
        List<RubyModule> toInclude = new ArrayList<RubyModule>();
        toInclude.add(module);
        for (RubyClass c = module.getSuperClass(); c != null; c = c.getSuperClass()) {
            toInclude.add(c.getNonIncludedClass());
        }
        RubyModule insertAfter = this;
        for (RubyModule m : toInclude) {
            if (hasModuleInHierarchy(m)) {
                for (RubyModule p = this; p != null; p = p.getSuperClass()) {
                    if (p.getNonIncludedClass() == m) { insertAfter = p; break; }
                }
                continue;
            }
            IncludedModuleWrapper wrapper = new IncludedModuleWrapper(runtime, insertAfter.getSuperClass(), m);
            insertAfter.setSuperClass(wrapper);
            insertAfter = wrapper;
        }
    }

    /** True when module is this, a superclass, or a module included along the chain. */
    public boolean hasModuleInHierarchy(RubyModule module) {
        for (RubyModule p = this; p != null; p = p.getSuperClass()) {
            if (p == module || p.getNonIncludedClass() == module) return true;
        }
        return false;
    }

    /** self, included modules and superclasses in lookup order, singleton classes left out. */
    public List<RubyModule> getAncestorList() {
        List<RubyModule> list = new ArrayList<RubyModule>();
        for (RubyModule p = this; p != null; p = p.getSuperClass()) {
            if (p.isSingleton()) continue;
            list.add(p.getNonIncludedClass());
        }
        return list;
    }

    // ---- constants

    /** The constant here or along the ancestors (then Object for a module), or null. */
    public IRubyObject getConstant(String name) {
        for (RubyModule p = this; p != null; p = p.getSuperClass()) {
            IRubyObject value = p.getConstantAt(name);
            if (value != null) return value;
        }
        if (!isClass()) return runtime.getObject().getConstantAt(name);
        return null;
    }

    /** The constant in this module's own table, or null. */
    public IRubyObject getConstantAt(String name) {
        return getNonIncludedClass().constants.get(name);
    }

    public IRubyObject setConstant(String name, IRubyObject value) {
        if (value instanceof RubyModule) {
            RubyModule module = (RubyModule) value;
            if (module.baseName == null) {
                module.baseName = name;
                module.lexicalParent = this;
            }
        }
        getNonIncludedClass().constants.put(name, value);
        return value;
    }

    public boolean hasConstant(String name) {
        return getNonIncludedClass().constants.containsKey(name);
    }

    public IRubyObject removeConstantAt(String name) {
        return getNonIncludedClass().constants.remove(name);
    }

    /**
     * Constant lookup from a point of the program: the lexical nesting first (Object left out),
     * then the ancestors of the innermost module, then Object; const_missing when none has it.
     */
    public static IRubyObject lookupConstant(ThreadContext context, CRef cref, String name) {
        Ruby runtime = context.getRuntime();
        for (CRef c = cref; c != null && c.next != null; c = c.next) {
            IRubyObject value = c.module.getConstantAt(name);
            if (value != null) return value;
        }
        RubyModule start = cref == null ? runtime.getObject() : cref.module;
        IRubyObject value = start.getConstant(name);
        if (value == null) value = runtime.getObject().getConstantAt(name);
        if (value != null) return value;
        return start.callMethod(context, "const_missing", runtime.newSymbol(name));
    }

    /** `A::B` lookup: the ancestors of this module, then const_missing. */
    public IRubyObject getConstantFrom(ThreadContext context, String name) {
        IRubyObject value = getConstant(name);
        if (value != null) return value;
        return callMethod(context, "const_missing", runtime.newSymbol(name));
    }

    // ---- class variables

    /** The module along the ancestors that holds the class variable, or null. */
    public RubyModule getClassVarHolder(String name) {
        for (RubyModule p = this; p != null; p = p.getSuperClass()) {
            if (p.getNonIncludedClass().classVariables.containsKey(name)) return p.getNonIncludedClass();
        }
        return null;
    }

    public IRubyObject getClassVar(String name) {
        RubyModule holder = getClassVarHolder(name);
        if (holder == null) {
            throw runtime.newNameError("uninitialized class variable " + name + " in " + getNameOrAnonymous(), name);
        }
        return holder.classVariables.get(name);
    }

    public IRubyObject setClassVar(String name, IRubyObject value) {
        RubyModule holder = getClassVarHolder(name);
        (holder == null ? this : holder).classVariables.put(name, value);
        return value;
    }

    public boolean isClassVarDefined(String name) {
        return getClassVarHolder(name) != null;
    }

    // ---- hooks

    /** Calls a hook such as method_added, included or inherited on receiver. */
    public static void callHook(IRubyObject receiver, String hook, IRubyObject argument) {
        Ruby runtime = receiver.getRuntime();
        receiver.callMethod(runtime.getCurrentContext(), hook, argument);
    }

    // ---- Module's methods the language needs from the start

    public IRubyObject attr_accessor(IRubyObject[] args) {
        for (IRubyObject arg : args) defineAttribute(arg.asJavaString(), true, true, currentVisibility());
        return runtime.getNil();
    }

    public IRubyObject attr_reader(IRubyObject[] args) {
        for (IRubyObject arg : args) defineAttribute(arg.asJavaString(), true, false, currentVisibility());
        return runtime.getNil();
    }

    public IRubyObject attr_writer(IRubyObject[] args) {
        for (IRubyObject arg : args) defineAttribute(arg.asJavaString(), false, true, currentVisibility());
        return runtime.getNil();
    }

    /** The visibility def would use in the caller's frame (a public attr in a private section is private). */
    private Visibility currentVisibility() {
        Frame frame = runtime.getCurrentContext().getCurrentFrame();
        return frame == null || frame.getVisibility() == Visibility.MODULE_FUNCTION ? Visibility.PUBLIC : frame.getVisibility();
    }

    public RubyModule include(IRubyObject[] args) {
        ThreadContext context = runtime.getCurrentContext();
        for (int i = args.length - 1; i >= 0; i--) {
            if (!(args[i] instanceof RubyModule) || ((RubyModule) args[i]).isClass()) {
                throw runtime.newTypeError("wrong argument type " + args[i].getType().getName() + " (expected Module)");
            }
            args[i].callMethod(context, "append_features", this);
            args[i].callMethod(context, "included", this);
        }
        return this;
    }

    public IRubyObject append_features(IRubyObject module) {
        ((RubyModule) module).includeModule(this);
        return this;
    }

    public IRubyObject included(IRubyObject other) {
        return runtime.getNil();
    }

    /** public/private/protected: with no names, set the caller's default; with names, change those methods. */
    private RubyModule setVisibility(IRubyObject[] args, Visibility visibility) {
        if (args.length == 0) {
            Frame frame = runtime.getCurrentContext().getCurrentFrame();
            if (frame != null) frame.setVisibility(visibility);
        } else {
            for (IRubyObject arg : args) setMethodVisibility(arg.asJavaString(), visibility);
        }
        return this;
    }

    public RubyModule rbPublic(IRubyObject[] args) { return setVisibility(args, Visibility.PUBLIC); }

    public RubyModule rbPrivate(IRubyObject[] args) { return setVisibility(args, Visibility.PRIVATE); }

    public RubyModule rbProtected(IRubyObject[] args) { return setVisibility(args, Visibility.PROTECTED); }

    public IRubyObject op_eqq(IRubyObject obj) {
        return runtime.newBoolean(obj.isKindOf(this));
    }

    public IRubyObject name() {
        String name = getName();
        return runtime.newString(name == null ? "" : name);
    }

    public IRubyObject to_s() {
        return runtime.newString(getNameOrAnonymous());
    }

    public static RubyClass createModuleClass(Ruby runtime, RubyClass moduleClass) {
        moduleClass.setAllocator((r, k) -> { RubyModule module = RubyModule.newModule(r, null, null); module.setMetaClass(k); return module; });
        moduleClass.defineMethod("alias_method", new RubyModuleInvoker(moduleClass, Visibility.PRIVATE, 0), 2, 2);
        moduleClass.defineMethod("ancestors", new RubyModuleInvoker(moduleClass, Visibility.PUBLIC, 1), 0, 0);
        moduleClass.defineMethod("append_features", new RubyModuleInvoker(moduleClass, Visibility.PRIVATE, 2), 1, 1);
        moduleClass.defineMethod("attr", new RubyModuleInvoker(moduleClass, Visibility.PRIVATE, 3), 1, 2);
        moduleClass.defineMethod("attr_accessor", new RubyModuleInvoker(moduleClass, Visibility.PRIVATE, 4), 0, -1);
        moduleClass.defineMethod("attr_reader", new RubyModuleInvoker(moduleClass, Visibility.PRIVATE, 5), 0, -1);
        moduleClass.defineMethod("attr_writer", new RubyModuleInvoker(moduleClass, Visibility.PRIVATE, 6), 0, -1);
        moduleClass.defineMethod("class_variable_defined?", new RubyModuleInvoker(moduleClass, Visibility.PUBLIC, 7), 1, 1);
        moduleClass.defineMethod("class_variable_get", new RubyModuleInvoker(moduleClass, Visibility.PRIVATE, 8), 1, 1);
        moduleClass.defineMethod("class_variable_set", new RubyModuleInvoker(moduleClass, Visibility.PRIVATE, 9), 2, 2);
        moduleClass.defineMethod("class_variables", new RubyModuleInvoker(moduleClass, Visibility.PUBLIC, 10), 0, 0);
        moduleClass.defineMethod("const_defined?", new RubyModuleInvoker(moduleClass, Visibility.PUBLIC, 11), 1, 1);
        moduleClass.defineMethod("const_get", new RubyModuleInvoker(moduleClass, Visibility.PUBLIC, 12), 1, 1);
        moduleClass.defineMethod("const_missing", new RubyModuleInvoker(moduleClass, Visibility.PUBLIC, 13), 1, 1);
        moduleClass.defineMethod("const_set", new RubyModuleInvoker(moduleClass, Visibility.PUBLIC, 14), 2, 2);
        moduleClass.defineMethod("constants", new RubyModuleInvoker(moduleClass, Visibility.PUBLIC, 15), 0, 0);
        moduleClass.defineMethod("define_method", new RubyModuleInvoker(moduleClass, Visibility.PRIVATE, 16), 1, 2);
        moduleClass.defineMethod("extend_object", new RubyModuleInvoker(moduleClass, Visibility.PRIVATE, 17), 1, 1);
        moduleClass.defineMethod("extended", new RubyModuleInvoker(moduleClass, Visibility.PRIVATE, 18), 1, 1);
        moduleClass.defineMethod("freeze", new RubyModuleInvoker(moduleClass, Visibility.PUBLIC, 19), 0, 0);
        moduleClass.defineMethod("hash", new RubyModuleInvoker(moduleClass, Visibility.PUBLIC, 20), 0, 0);
        moduleClass.defineMethod("include", new RubyModuleInvoker(moduleClass, Visibility.PRIVATE, 21), 1, -1);
        moduleClass.defineMethod("include?", new RubyModuleInvoker(moduleClass, Visibility.PUBLIC, 22), 1, 1);
        moduleClass.defineMethod("included", new RubyModuleInvoker(moduleClass, Visibility.PRIVATE, 23), 1, 1);
        moduleClass.defineMethod("included_modules", new RubyModuleInvoker(moduleClass, Visibility.PUBLIC, 24), 0, 0);
        moduleClass.defineMethod("initialize", new RubyModuleInvoker(moduleClass, Visibility.PRIVATE, 25), 0, 0);
        moduleClass.defineMethod("initialize_copy", new RubyModuleInvoker(moduleClass, Visibility.PRIVATE, 26), 1, 1);
        moduleClass.defineMethod("instance_method", new RubyModuleInvoker(moduleClass, Visibility.PUBLIC, 27), 1, 1);
        moduleClass.defineMethod("instance_methods", new RubyModuleInvoker(moduleClass, Visibility.PUBLIC, 28), 0, 1);
        moduleClass.defineMethod("method_added", new RubyModuleInvoker(moduleClass, Visibility.PRIVATE, 29), 1, 1);
        moduleClass.defineMethod("method_defined?", new RubyModuleInvoker(moduleClass, Visibility.PUBLIC, 30), 1, 1);
        moduleClass.defineMethod("method_removed", new RubyModuleInvoker(moduleClass, Visibility.PRIVATE, 31), 1, 1);
        moduleClass.defineMethod("method_undefined", new RubyModuleInvoker(moduleClass, Visibility.PRIVATE, 32), 1, 1);
        moduleClass.defineMethod("module_eval", new RubyModuleInvoker(moduleClass, Visibility.PUBLIC, 33), 0, 3);
        moduleClass.defineMethod("class_eval", new RubyModuleInvoker(moduleClass, Visibility.PUBLIC, 33), 0, 3);
        moduleClass.defineMethod("module_function", new RubyModuleInvoker(moduleClass, Visibility.PRIVATE, 34), 0, -1);
        moduleClass.defineMethod("name", new RubyModuleInvoker(moduleClass, Visibility.PUBLIC, 35), 0, 0);
        moduleClass.defineSingletonMethod("nesting", new RubyModuleInvoker(moduleClass, Visibility.PUBLIC, 36), 0, 0);
        moduleClass.defineMethod("<=>", new RubyModuleInvoker(moduleClass, Visibility.PUBLIC, 37), 1, 1);
        moduleClass.defineMethod("===", new RubyModuleInvoker(moduleClass, Visibility.PUBLIC, 38), 1, 1);
        moduleClass.defineMethod("==", new RubyModuleInvoker(moduleClass, Visibility.PUBLIC, 39), 1, 1);
        moduleClass.defineMethod(">=", new RubyModuleInvoker(moduleClass, Visibility.PUBLIC, 40), 1, 1);
        moduleClass.defineMethod(">", new RubyModuleInvoker(moduleClass, Visibility.PUBLIC, 41), 1, 1);
        moduleClass.defineMethod("<=", new RubyModuleInvoker(moduleClass, Visibility.PUBLIC, 42), 1, 1);
        moduleClass.defineMethod("<", new RubyModuleInvoker(moduleClass, Visibility.PUBLIC, 43), 1, 1);
        moduleClass.defineMethod("private_class_method", new RubyModuleInvoker(moduleClass, Visibility.PUBLIC, 44), 0, -1);
        moduleClass.defineMethod("private_instance_methods", new RubyModuleInvoker(moduleClass, Visibility.PUBLIC, 45), 0, 1);
        moduleClass.defineMethod("private_method_defined?", new RubyModuleInvoker(moduleClass, Visibility.PUBLIC, 46), 1, 1);
        moduleClass.defineMethod("protected_instance_methods", new RubyModuleInvoker(moduleClass, Visibility.PUBLIC, 47), 0, 1);
        moduleClass.defineMethod("protected_method_defined?", new RubyModuleInvoker(moduleClass, Visibility.PUBLIC, 48), 1, 1);
        moduleClass.defineMethod("public_class_method", new RubyModuleInvoker(moduleClass, Visibility.PUBLIC, 49), 0, -1);
        moduleClass.defineMethod("public_instance_methods", new RubyModuleInvoker(moduleClass, Visibility.PUBLIC, 50), 0, 1);
        moduleClass.defineMethod("public_method_defined?", new RubyModuleInvoker(moduleClass, Visibility.PUBLIC, 51), 1, 1);
        moduleClass.defineMethod("private", new RubyModuleInvoker(moduleClass, Visibility.PRIVATE, 52), 0, -1);
        moduleClass.defineMethod("protected", new RubyModuleInvoker(moduleClass, Visibility.PRIVATE, 53), 0, -1);
        moduleClass.defineMethod("public", new RubyModuleInvoker(moduleClass, Visibility.PRIVATE, 54), 0, -1);
        moduleClass.defineMethod("remove_class_variable", new RubyModuleInvoker(moduleClass, Visibility.PRIVATE, 55), 1, 1);
        moduleClass.defineMethod("remove_const", new RubyModuleInvoker(moduleClass, Visibility.PRIVATE, 56), 1, 1);
        moduleClass.defineMethod("remove_method", new RubyModuleInvoker(moduleClass, Visibility.PRIVATE, 57), 1, -1);
        moduleClass.defineMethod("to_s", new RubyModuleInvoker(moduleClass, Visibility.PUBLIC, 58), 0, 0);
        moduleClass.defineMethod("undef_method", new RubyModuleInvoker(moduleClass, Visibility.PRIVATE, 59), 1, -1);
        return moduleClass;
    }

    // ---- not written yet

    public IRubyObject instance_methods(IRubyObject[] args) {
        throw RubyObject.notImplemented(getRuntime(), "RubyModule.instance_methods");
    }

    public IRubyObject const_set(IRubyObject arg, IRubyObject arg1) {
        throw RubyObject.notImplemented(getRuntime(), "RubyModule.const_set");
    }

    public IRubyObject extended(IRubyObject arg, Block block) {
        throw RubyObject.notImplemented(getRuntime(), "RubyModule.extended");
    }

    public IRubyObject instance_method(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyModule.instance_method");
    }

    public IRubyObject private_instance_methods(IRubyObject[] args) {
        throw RubyObject.notImplemented(getRuntime(), "RubyModule.private_instance_methods");
    }

    public IRubyObject class_variable_set(IRubyObject arg, IRubyObject arg1) {
        throw RubyObject.notImplemented(getRuntime(), "RubyModule.class_variable_set");
    }

    public IRubyObject protected_method_defined(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyModule.protected_method_defined");
    }

    public IRubyObject op_le(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyModule.op_le");
    }

    public IRubyObject method_removed(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyModule.method_removed");
    }

    public static IRubyObject nesting(IRubyObject recv, Block block) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyModule.nesting");
    }

    public IRubyObject initialize(Block block) {
        throw RubyObject.notImplemented(getRuntime(), "RubyModule.initialize");
    }

    public IRubyObject private_method_defined(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyModule.private_method_defined");
    }

    public IRubyObject method_added(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyModule.method_added");
    }

    public IRubyObject method_defined_p(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyModule.method_defined_p");
    }

    public IRubyObject public_method_defined(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyModule.public_method_defined");
    }

    public IRubyObject public_class_method(IRubyObject[] args) {
        throw RubyObject.notImplemented(getRuntime(), "RubyModule.public_class_method");
    }

    public IRubyObject private_class_method(IRubyObject[] args) {
        throw RubyObject.notImplemented(getRuntime(), "RubyModule.private_class_method");
    }

    public IRubyObject class_variables() {
        throw RubyObject.notImplemented(getRuntime(), "RubyModule.class_variables");
    }

    public IRubyObject method_undefined(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyModule.method_undefined");
    }

    public IRubyObject constants() {
        throw RubyObject.notImplemented(getRuntime(), "RubyModule.constants");
    }

    public IRubyObject module_eval(IRubyObject[] args, Block block) {
        throw RubyObject.notImplemented(getRuntime(), "RubyModule.module_eval");
    }

    public IRubyObject extend_object(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyModule.extend_object");
    }

    public IRubyObject protected_instance_methods(IRubyObject[] args) {
        throw RubyObject.notImplemented(getRuntime(), "RubyModule.protected_instance_methods");
    }

    public IRubyObject include_p(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyModule.include_p");
    }

    public IRubyObject public_instance_methods(IRubyObject[] args) {
        throw RubyObject.notImplemented(getRuntime(), "RubyModule.public_instance_methods");
    }

    public IRubyObject remove_class_variable(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyModule.remove_class_variable");
    }

    public IRubyObject class_variable_get(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyModule.class_variable_get");
    }

    public IRubyObject alias_method(IRubyObject arg, IRubyObject arg1) {
        throw RubyObject.notImplemented(getRuntime(), "RubyModule.alias_method");
    }

    public IRubyObject op_lt(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyModule.op_lt");
    }

    public IRubyObject op_ge(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyModule.op_ge");
    }

    public IRubyObject initialize_copy(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyModule.initialize_copy");
    }

    public IRubyObject included_modules() {
        throw RubyObject.notImplemented(getRuntime(), "RubyModule.included_modules");
    }

    public IRubyObject op_gt(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyModule.op_gt");
    }

    public IRubyObject op_cmp(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyModule.op_cmp");
    }

    public IRubyObject class_variable_defined_p(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyModule.class_variable_defined_p");
    }

    public IRubyObject define_method(IRubyObject[] args, Block block) {
        throw RubyObject.notImplemented(getRuntime(), "RubyModule.define_method");
    }

    public IRubyObject const_defined_p(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyModule.const_defined_p");
    }

    public IRubyObject const_get(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyModule.const_get");
    }

    public IRubyObject const_missing(IRubyObject arg, Block block) {
        throw RubyObject.notImplemented(getRuntime(), "RubyModule.const_missing");
    }

    public IRubyObject module_function(IRubyObject[] args) {
        throw RubyObject.notImplemented(getRuntime(), "RubyModule.module_function");
    }

    public IRubyObject ancestors() {
        throw RubyObject.notImplemented(getRuntime(), "RubyModule.ancestors");
    }

    public IRubyObject attr(IRubyObject[] args) {
        throw RubyObject.notImplemented(getRuntime(), "RubyModule.attr");
    }

    public IRubyObject remove_const(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyModule.remove_const");
    }

    public IRubyObject remove_method(IRubyObject[] args) {
        throw RubyObject.notImplemented(getRuntime(), "RubyModule.remove_method");
    }

    public IRubyObject undef_method(IRubyObject[] args) {
        throw RubyObject.notImplemented(getRuntime(), "RubyModule.undef_method");
    }
}
