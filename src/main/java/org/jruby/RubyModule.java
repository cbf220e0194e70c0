/*
 * Implements Ruby modules. Each RubyModule owns tables of methods, constants, class variables and
 * pending autoloads, and links to a superclass chain that searchMethod, getConstant and
 * getClassVarHolder walk. includeModule splices IncludedModuleWrapper proxies into that chain
 * right after the including module. Constant and class-variable access goes through
 * getNonIncludedClass, so a proxy reads and writes the real module's tables. The Ruby-facing
 * methods (include, attr_*, define_method, const_get, class_variable_set and the rest) check
 * names, delegate to these primitives, then fire hooks such as method_added. createModuleClass
 * registers them on Module with their visibility and argument-count bounds.
 */
package org.jruby;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jruby.exceptions.RaiseException;

import org.jruby.internal.runtime.methods.AttrMethod;
import org.jruby.internal.runtime.methods.DynamicMethod;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.internal.runtime.methods.ProcMethod;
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
    /**
     * This is the next link of the lookup chain. After an include it may be an
     * IncludedModuleWrapper rather than the declared superclass.
     */
    protected RubyClass superClass;
    /**
     * baseName and lexicalParent build getName. For an anonymous module, setConstant fills both
     * the first time it is assigned to a constant.
     */
    private String baseName;
    private RubyModule lexicalParent;
    /**
     * Insertion-ordered, so method lists come out in definition order. An UndefinedMethod entry
     * stands for undef and hides inherited methods of that name.
     */
    private Map<String, DynamicMethod> methods = new LinkedHashMap<String, DynamicMethod>();
    private Map<String, IRubyObject> constants = new LinkedHashMap<String, IRubyObject>();
    private Map<String, IRubyObject> classVariables = new LinkedHashMap<String, IRubyObject>();
    /** Constants registered by autoload and not loaded yet: name to the path to require. */
    private Map<String, String> autoloads;

    protected RubyModule(Ruby runtime, RubyClass metaClass, RubyClass superClass, String name, RubyModule lexicalParent) {
        super(runtime, metaClass);
        this.superClass = superClass;
        this.baseName = name;
        this.lexicalParent = lexicalParent;
    }

    /** A new module named name under parent (null for an anonymous module). */
    public static RubyModule newModule(Ruby runtime, String name, RubyModule parent) {
        RubyModule module = new RubyModule(runtime, runtime.getModuleClass(), null, name, parent);
        // A module with no name or no parent is not stored as a constant anywhere.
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


    /** `A::B`, or null for an anonymous module. */
    public String getName() {
        if (baseName == null) return null;
        // An Object parent adds no prefix, so a top-level Foo is Foo, not Object::Foo.
        if (lexicalParent == null || lexicalParent == runtime.getObject()) return baseName;
        String parentName = lexicalParent.getName();
        // An anonymous parent is skipped, so B under an unnamed module prints as plain B.
        return parentName == null ? baseName : parentName + "::" + baseName;
    }

    /** The name, or `#<Class:0x...>` / `#<Module:0x...>` for an anonymous one. */
    public String getNameOrAnonymous() {
        String name = getName();
        // The hex part is the object id times four; id 5 gives #<Module:0x14>.
        return name != null ? name : "#<" + getMetaClass().getRealClass().getName() + ":0x" + Long.toHexString(getObjectId() * 4) + ">";
    }

    // ---- methods

    public void addMethod(String name, DynamicMethod method) {
        // The frozen check runs before the table is touched. Redefining a name replaces the old
        // entry in place, keeping its position in the map.
        testFrozen("class/module");
        methods.put(name, method);
        getRuntime().newSymbol(name); // a method's name is interned, as Symbol.all_symbols lists it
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
        // The singleton class gets its own dup, so making that copy public leaves the private
        // instance method as it was.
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
        // Visits this module, then each superclass link, include proxies included. The first table
        // holding the name wins.
        for (RubyModule module = this; module != null; module = module.getSuperClass()) {
            DynamicMethod method = module.getMethods().get(name);
            // An undefined marker ends the search, so a superclass method of the same name stays
            // hidden.
            if (method != null) return method.isUndefined() ? null : method;
        }
        return null;
    }

    public void undef(String name) {
        // Undef needs a method that currently resolves; the error text says module or class.
        if (searchMethod(name) == null) {
            throw runtime.newNameError("undefined method `" + name + "' for " + (isModule() && !isClass() ? "module" : "class")
                    + " `" + getNameOrAnonymous() + "'", name);
        }
        // A marker is stored rather than the entry being deleted, so searchMethod stops here
        // instead of reaching the superclass's method.
        addMethod(name, new UndefinedMethod(this));
    }

    public void removeMethod(String name) {
        testFrozen("class/module");
        DynamicMethod method = methods.get(name);
        // Only this module's own table counts; an inherited method or an undef marker raises
        // NameError.
        if (method == null || method.isUndefined()) {
            throw runtime.newNameError("method `" + name + "' not defined in " + getNameOrAnonymous(), name);
        }
        methods.remove(name);
    }

    /** alias: the new name gets the old name's method as it stands now. */
    public void defineAlias(String newName, String oldName) {
        DynamicMethod method = searchMethod(oldName);
        // A plain module has no Object in its chain, so it also looks in Object to find methods
        // that every object has.
        if (method == null && isModule() && !isClass()) method = runtime.getObject().searchMethod(oldName);
        if (method == null) {
            throw runtime.newNameError("undefined method `" + oldName + "' for " + (isClass() ? "class" : "module")
                    + " `" + getNameOrAnonymous() + "'", oldName);
        }
        // The same DynamicMethod is stored under the new name, so redefining the old name later
        // leaves the alias on the old body.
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
        // When the visibility already matches, nothing is copied into this table.
        if (method.getVisibility() == visibility) return;
        // The method found may belong to a superclass. Changing a dup and storing it here leaves
        // the superclass's method untouched.
        DynamicMethod copy = method.dup();
        copy.setVisibility(visibility);
        addMethod(name, copy);
    }

    public void defineAttribute(String name, boolean reader, boolean writer, Visibility visibility) {
        // Reader and writer both use the instance variable @name.
        if (reader) addMethod(name, new AttrMethod(this, visibility, "@" + name, false));
        if (writer) addMethod(name + "=", new AttrMethod(this, visibility, "@" + name, true));
    }

    // ---- include

    public void includeModule(RubyModule module) {
        testFrozen("class/module");
        // Collects the module and every module on its own chain, unwrapping proxies, so the
        // modules the included module itself includes come along in order.
        List<RubyModule> toInclude = new ArrayList<RubyModule>();
        toInclude.add(module);
        for (RubyClass c = module.getSuperClass(); c != null; c = c.getSuperClass()) {
            toInclude.add(c.getNonIncludedClass());
        }
        // If the included module's chain already holds this module, splicing it in would make the
        // chain loop.
        if (module.hasModuleInHierarchy(this)) throw runtime.newArgumentError("cyclic include detected");
        RubyModule insertAfter = this;
        for (RubyModule m : toInclude) {
            // A module already in the chain is never inserted again. If it sits among the proxies
            // right after this module, insertAfter moves to it so later new modules stay behind
            // it. The scan stops at the first real superclass.
            if (hasModuleInHierarchy(m)) {
                for (RubyModule p = this; p != null; p = p.getSuperClass()) {
                    if (p.getNonIncludedClass() == m) { insertAfter = p; break; }
                    if (p != this && !p.isIncluded()) break;
                }
                continue;
            }
            // Each wrapper is linked in front of the old successor. For class C < B including M,
            // where M includes N, the chain becomes C, M, N, B.
            IncludedModuleWrapper wrapper = new IncludedModuleWrapper(runtime, insertAfter.getSuperClass(), m);
            insertAfter.setSuperClass(wrapper);
            insertAfter = wrapper;
        }
    }

    /** True when module is this, a superclass, or a module included along the chain. */
    public boolean hasModuleInHierarchy(RubyModule module) {
        for (RubyModule p = this; p != null; p = p.getSuperClass()) {
            // Checks the node and also the module a proxy stands for, so included modules are
            // found as well as classes.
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
        // A module's chain lacks Object, so Object is checked last to give it top-level constants.
        // A class has already passed through its own superclasses.
        if (!isClass()) return runtime.getObject().getConstantAt(name);
        return null;
    }

    /** The constant in this module's own table, or null; an autoload registered for it is required first. */
    public IRubyObject getConstantAt(String name) {
        RubyModule module = getNonIncludedClass();
        IRubyObject value = module.constants.get(name);
        // An autoload fires only when the table lacks the name. loadAutoload drops the entry
        // before requiring, so the file is not required again for this name.
        if (value == null && module.autoloads != null && module.autoloads.containsKey(name)) return module.loadAutoload(name);
        return value;
    }

    public IRubyObject setConstant(String name, IRubyObject value) {
        // Assigning an anonymous module to a constant names it after the constant under this
        // module, so Foo = Module.new makes getName answer Foo. An already named module keeps its
        // name.
        if (value instanceof RubyModule) {
            RubyModule module = (RubyModule) value;
            if (module.baseName == null) {
                module.baseName = name;
                module.lexicalParent = this;
            }
        }
        // Writes go to the real module, so a constant set through an include proxy lands in the
        // included module.
        getNonIncludedClass().constants.put(name, value);
        return value;
    }

    public boolean hasConstant(String name) {
        RubyModule module = getNonIncludedClass();
        // A pending autoload counts as defined before it is loaded.
        return module.constants.containsKey(name) || (module.autoloads != null && module.autoloads.containsKey(name));
    }

    public IRubyObject removeConstantAt(String name) {
        RubyModule module = getNonIncludedClass();
        // Removing also cancels a pending autoload, so a later lookup does not require the file.
        if (module.autoloads != null) module.autoloads.remove(name);
        return module.constants.remove(name);
    }

    /**
     * Constant lookup from a point of the program: the lexical nesting first (Object left out),
     * then the ancestors of the innermost module, then Object; const_missing when none has it.
     */
    public static IRubyObject lookupConstant(ThreadContext context, CRef cref, String name) {
        Ruby runtime = context.getRuntime();
        // The outermost CRef (next == null) is the top level and is skipped here; Object is
        // searched at the end instead.
        for (CRef c = cref; c != null && c.next != null; c = c.next) {
            IRubyObject value = c.module.getConstantAt(name);
            if (value != null) return value;
        }
        // With no CRef the search starts at Object.
        RubyModule start = cref == null ? runtime.getObject() : cref.module;
        IRubyObject value = start.getConstant(name);
        if (value == null) value = runtime.getObject().getConstantAt(name);
        if (value != null) return value;
        // const_missing runs on the innermost module, and whatever it returns becomes the value of
        // the lookup.
        return start.callMethod(context, "const_missing", runtime.newSymbol(name));
    }

    /** `A::B` lookup: the ancestors of this module, then const_missing. */
    public IRubyObject getConstantFrom(ThreadContext context, String name) {
        // Unlike lookupConstant, no lexical scope is searched.
        IRubyObject value = getConstant(name);
        if (value != null) return value;
        return callMethod(context, "const_missing", runtime.newSymbol(name));
    }

    // ---- class variables

    /** The module along the ancestors that holds the class variable, or null. */
    public RubyModule getClassVarHolder(String name) {
        for (RubyModule p = this; p != null; p = p.getSuperClass()) {
            // Answers the real module, so a variable reached through an include proxy is read and
            // written in the included module's table.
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
        // An existing variable is updated where it lives, even in a superclass or included module;
        // a new one is created in this module.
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
        // The hook is sent as an ordinary Ruby call, so a user's override of method_added,
        // included and the like runs.
        receiver.callMethod(runtime.getCurrentContext(), hook, argument);
    }

    // ---- Module's methods the language needs from the start

    public IRubyObject attr_accessor(IRubyObject[] args) {
        for (IRubyObject arg : args) defineAttributeWithHooks(attributeName(arg), true, true);
        return runtime.getNil();
    }

    public IRubyObject attr_reader(IRubyObject[] args) {
        for (IRubyObject arg : args) defineAttributeWithHooks(attributeName(arg), true, false);
        return runtime.getNil();
    }

    public IRubyObject attr_writer(IRubyObject[] args) {
        for (IRubyObject arg : args) defineAttributeWithHooks(attributeName(arg), false, true);
        return runtime.getNil();
    }

    /** An attribute name: NameError `invalid attribute name `x'` unless it is a plain identifier. */
    private String attributeName(IRubyObject arg) {
        String name = arg.asJavaString();
        if (!isIdentifier(name, 0)) throw runtime.newNameError("invalid attribute name `" + name + "'", name);
        return name;
    }

    /** Defines the reader and/or writer with the caller's visibility and calls method_added for each. */
    private void defineAttributeWithHooks(String name, boolean reader, boolean writer) {
        // All methods are defined before any hook runs.
        defineAttribute(name, reader, writer, currentVisibility());
        if (reader) callMethodAdded(name);
        if (writer) callMethodAdded(name + "=");
    }

    /**
     * The visibility def would use in the caller's frame (a public attr in a private section is
     * private) when the caller is this module's body; public otherwise.
     */
    private Visibility currentVisibility() {
        Frame frame = runtime.getCurrentContext().getCurrentFrame();
        // Only a call from the module's own body, where the frame's self is this module, takes the
        // section's visibility. A call from anywhere else makes public methods.
        if (frame == null || frame.getSelf() != this) return Visibility.PUBLIC;
        // In a module_function section, attributes come out public.
        return frame.getVisibility() == Visibility.MODULE_FUNCTION ? Visibility.PUBLIC : frame.getVisibility();
    }

    public RubyModule include(IRubyObject[] args) {
        ThreadContext context = runtime.getCurrentContext();
        // Arguments are handled last to first, and each one is inserted right after this module.
        // With include A, B, B goes in first and then A in front of it, so A ends up nearest.
        for (int i = args.length - 1; i >= 0; i--) {
            if (!(args[i] instanceof RubyModule) || ((RubyModule) args[i]).isClass()) {
                throw runtime.newTypeError("wrong argument type " + args[i].getType().getNameOrAnonymous() + " (expected Module)");
            }
            // append_features does the splice and included is the hook. Both are sent as Ruby
            // calls, so a module can override either.
            args[i].callMethod(context, "append_features", this);
            args[i].callMethod(context, "included", this);
        }
        return this;
    }

    /**
     * Runs on the module being included; the argument is the includer, whose chain receives the
     * proxy.
     */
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
            // With no frame there is nothing to set, and the call does nothing.
            if (frame != null) frame.setVisibility(visibility);
        } else {
            // Names are changed one by one, so an unknown name raises NameError after the earlier
            // names have already changed.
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
        // An anonymous module answers an empty string here rather than nil.
        return runtime.newString(name == null ? "" : name);
    }

    public IRubyObject to_s() {
        return runtime.newString(getNameOrAnonymous());
    }

    public static RubyClass createModuleClass(Ruby runtime, RubyClass moduleClass) {
        // Allocation makes an unnamed, unregistered module and sets its metaclass to the class
        // being instantiated, so a subclass of Module allocates instances of itself.
        moduleClass.setAllocator((r, k) -> { RubyModule module = RubyModule.newModule(r, null, null); module.setMetaClass(k); return module; });
        // Each entry binds a name to an invoker index with a visibility and min/max argument
        // counts, where -1 means no maximum. module_eval and class_eval share index 33, and
        // nesting goes on Module's singleton class.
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

    // ---- method lists

    /** The visibilities instance_methods and methods list. */
    public static final Set<Visibility> PUBLIC_OR_PROTECTED = EnumSet.of(Visibility.PUBLIC, Visibility.PROTECTED);

    /** Adds module's own methods to seen, except names already there (a nearer one hides them). */
    static void collectMethods(RubyModule module, Map<String, DynamicMethod> seen) {
        for (Map.Entry<String, DynamicMethod> entry : module.getMethods().entrySet()) {
            // Nearer modules are visited first, so each name keeps its nearest entry, even an
            // undef marker. namesWithVisibility then drops the marker, so an undef'd name is not
            // listed through a superclass.
            if (!seen.containsKey(entry.getKey())) seen.put(entry.getKey(), entry.getValue());
        }
    }

    /** The names in seen whose method is defined with one of the wanted visibilities, as strings. */
    static RubyArray namesWithVisibility(Ruby runtime, Map<String, DynamicMethod> seen, Set<Visibility> wanted) {
        RubyArray names = runtime.newArray();
        for (Map.Entry<String, DynamicMethod> entry : seen.entrySet()) {
            DynamicMethod method = entry.getValue();
            if (!method.isUndefined() && wanted.contains(method.getVisibility())) names.append(runtime.newString(entry.getKey()));
        }
        return names;
    }

    /**
     * The names of the methods with the wanted visibilities reachable from here: with includeSuper
     * along the whole chain, else this module's own (with the singleton classes and included
     * modules right after it).
     */
    public RubyArray methodNames(boolean includeSuper, Set<Visibility> wanted) {
        Map<String, DynamicMethod> seen = new LinkedHashMap<String, DynamicMethod>();
        for (RubyModule module = this; module != null; module = module.getSuperClass()) {
            collectMethods(module, seen);
            // For a plain class with includeSuper false, the walk stops right after its own table.
            // A singleton class or proxy goes on, ending after the first ordinary module or class,
            // whose methods are collected too.
            if (module.isIncluded() || module.isSingleton()) continue;
            if (!includeSuper) break;
        }
        return namesWithVisibility(runtime, seen, wanted);
    }

    private static boolean includeSuper(IRubyObject[] args) {
        // No argument means true, and so does any truthy first argument.
        return args.length == 0 || args[0].isTrue();
    }

    public IRubyObject instance_methods(IRubyObject[] args) {
        return methodNames(includeSuper(args), PUBLIC_OR_PROTECTED);
    }

    public IRubyObject public_instance_methods(IRubyObject[] args) {
        return methodNames(includeSuper(args), EnumSet.of(Visibility.PUBLIC));
    }

    public IRubyObject protected_instance_methods(IRubyObject[] args) {
        return methodNames(includeSuper(args), EnumSet.of(Visibility.PROTECTED));
    }

    public IRubyObject private_instance_methods(IRubyObject[] args) {
        return methodNames(includeSuper(args), EnumSet.of(Visibility.PRIVATE));
    }

    private IRubyObject methodDefined(IRubyObject name, Set<Visibility> wanted) {
        DynamicMethod method = searchMethod(name.asJavaString());
        // searchMethod answers null for an undef'd name, so such a method counts as not defined.
        return runtime.newBoolean(method != null && wanted.contains(method.getVisibility()));
    }

    public IRubyObject method_defined_p(IRubyObject name) {
        return methodDefined(name, PUBLIC_OR_PROTECTED);
    }

    public IRubyObject public_method_defined(IRubyObject name) {
        return methodDefined(name, EnumSet.of(Visibility.PUBLIC));
    }

    public IRubyObject protected_method_defined(IRubyObject name) {
        return methodDefined(name, EnumSet.of(Visibility.PROTECTED));
    }

    public IRubyObject private_method_defined(IRubyObject name) {
        return methodDefined(name, EnumSet.of(Visibility.PRIVATE));
    }

    /** instance_method(name): an UnboundMethod; NameError when no method has that name. */
    public IRubyObject instance_method(IRubyObject name) {
        String id = name.asJavaString();
        DynamicMethod method = searchMethod(id);
        if (method == null) {
            throw runtime.newNameError("undefined method `" + id + "' for " + (isClass() ? "class" : "module")
                    + " `" + getNameOrAnonymous() + "'", id);
        }
        // The origin of the UnboundMethod is this module, and its implementation module is the one
        // the DynamicMethod reports.
        return RubyUnboundMethod.newUnboundMethod(method.getImplementationClass(), id, this, method);
    }

    // ---- method hooks

    /** After name is defined here: method_added, or singleton_method_added on a singleton class's object. */
    public void callMethodAdded(String name) {
        methodHook(name, "method_added", "singleton_method_added");
    }

    public void callMethodRemoved(String name) {
        methodHook(name, "method_removed", "singleton_method_removed");
    }

    public void callMethodUndefined(String name) {
        methodHook(name, "method_undefined", "singleton_method_undefined");
    }

    private void methodHook(String name, String hook, String singletonHook) {
        ThreadContext context = runtime.getCurrentContext();
        // For a singleton class the hook goes to the attached object: adding x to obj's singleton
        // class calls obj.singleton_method_added(:x).
        if (isSingleton()) {
            ((MetaClass) this).getAttached().callMethod(context, singletonHook, runtime.newSymbol(name));
        } else {
            callMethod(context, hook, runtime.newSymbol(name));
        }
    }

    public IRubyObject method_added(IRubyObject name) {
        return runtime.getNil();
    }

    public IRubyObject method_removed(IRubyObject name) {
        return runtime.getNil();
    }

    public IRubyObject method_undefined(IRubyObject name) {
        return runtime.getNil();
    }

    public IRubyObject extended(IRubyObject object, Block block) {
        return runtime.getNil();
    }

    // ---- defining, aliasing and removing methods

    /** The visibility define_method uses: the caller's private or protected section when it is this module's body. */
    private Visibility defineMethodVisibility(ThreadContext context) {
        Frame caller = context.getPreviousFrame();
        // The previous frame is the one that called define_method. Any other self, or no frame,
        // gives public.
        if (caller == null || caller.getSelf() != this) return Visibility.PUBLIC;
        Visibility visibility = caller.getVisibility();
        // MODULE_FUNCTION and any other state besides private or protected give public.
        return visibility == Visibility.PRIVATE || visibility == Visibility.PROTECTED ? visibility : Visibility.PUBLIC;
    }

    /**
     * define_method(name) { |args| ... } or define_method(name, proc_or_method): the block runs
     * with self as the receiver; answers the Proc (or the method object given).
     */
    public IRubyObject define_method(IRubyObject[] args, Block block) {
        ThreadContext context = runtime.getCurrentContext();
        String name = args[0].asJavaString();
        Visibility visibility = defineMethodVisibility(context);
        IRubyObject body;
        DynamicMethod newMethod;
        if (args.length == 1) {
            if (!block.isGiven()) throw runtime.newArgumentError("tried to create Proc object without a block");
            // The block becomes a lambda Proc, and that Proc is also what define_method answers.
            RubyProc proc = RubyProc.newProc(runtime, block, Block.Type.LAMBDA);
            body = proc;
            newMethod = new ProcMethod(this, visibility, proc);
        } else if (args[1] instanceof RubyProc) {
            body = args[1];
            newMethod = new ProcMethod(this, visibility, (RubyProc) body);
        } else if (args[1] instanceof RubyMethod) {
            RubyMethod method = (RubyMethod) args[1];
            RubyModule owner = method.implementationModule.getNonIncludedClass();
            // A Method taken from a class can only be defined in that class or a descendant. A
            // Method owned by a plain module can be defined anywhere.
            if (owner.isClass() && !hasModuleInHierarchy(owner)) {
                throw runtime.newTypeError("bind argument must be a subclass of " + owner.getNameOrAnonymous());
            }
            body = method;
            // The DynamicMethod is duplicated, so setting the new visibility does not change the
            // one inside the Method object.
            newMethod = method.method.dup();
            newMethod.setVisibility(visibility);
        } else {
            throw runtime.newTypeError("wrong argument type " + args[1].getType().getNameOrAnonymous() + " (expected Proc/Method)");
        }
        // The method is stored before method_added runs, so the hook can already call it.
        addMethod(name, newMethod);
        callMethodAdded(name);
        return body;
    }

    /** alias_method(new, old): new names old's method as it is now. */
    public IRubyObject alias_method(IRubyObject newName, IRubyObject oldName) {
        String name = newName.asJavaString();
        // defineAlias raises for an unknown old name before any hook runs.
        defineAlias(name, oldName.asJavaString());
        callMethodAdded(name);
        return this;
    }

    /** remove_method(name, ...): removes this module's own method, so a superclass's answers again. */
    public IRubyObject remove_method(IRubyObject[] args) {
        for (IRubyObject arg : args) {
            String name = arg.asJavaString();
            // removeMethod raises NameError for a name this module does not own, which stops the
            // loop before the remaining names.
            removeMethod(name);
            callMethodRemoved(name);
        }
        return this;
    }

    /** undef_method(name, ...): the name stops answering here, superclasses' methods included. */
    public IRubyObject undef_method(IRubyObject[] args) {
        for (IRubyObject arg : args) {
            String name = arg.asJavaString();
            undef(name);
            callMethodUndefined(name);
        }
        return this;
    }

    /**
     * module_function(name, ...): each method becomes private here and public on the module
     * itself; with no names, later defs in the caller's body do so.
     */
    public IRubyObject module_function(IRubyObject[] args) {
        // Classes reject module_function with a TypeError.
        if (isClass()) throw runtime.newTypeError("module_function must be called for modules");
        if (args.length == 0) {
            Frame frame = runtime.getCurrentContext().getCurrentFrame();
            // Later defs in the body see MODULE_FUNCTION in the frame; currentVisibility treats it
            // as public for attributes.
            if (frame != null) frame.setVisibility(Visibility.MODULE_FUNCTION);
            return this;
        }
        for (IRubyObject arg : args) {
            String name = arg.asJavaString();
            // setMethodVisibility raises for unknown names, so searchMethod finds the now-private
            // method and the result is never null. That method is then duplicated as a public copy
            // for the singleton class.
            setMethodVisibility(name, Visibility.PRIVATE);
            DynamicMethod method = searchMethod(name);
            DynamicMethod copy = method.dup();
            copy.setVisibility(Visibility.PUBLIC);
            RubyClass singleton = getSingletonClass();
            singleton.addMethod(name, copy);
            // The hook is fired on the singleton class, which methodHook sends as
            // singleton_method_added to the module.
            singleton.callMethodAdded(name);
        }
        return this;
    }

    private void setClassMethodVisibility(IRubyObject[] args, Visibility visibility) {
        RubyClass singleton = getSingletonClass();
        // Works on the singleton class, which copies an inherited class method such as new into it
        // before changing its visibility.
        for (IRubyObject arg : args) singleton.setMethodVisibility(arg.asJavaString(), visibility);
    }

    /** private_class_method(name, ...): the singleton methods become private (`private_class_method :new`). */
    public IRubyObject private_class_method(IRubyObject[] args) {
        setClassMethodVisibility(args, Visibility.PRIVATE);
        return this;
    }

    public IRubyObject public_class_method(IRubyObject[] args) {
        setClassMethodVisibility(args, Visibility.PUBLIC);
        return this;
    }

    /** attr(name, writable = false). */
    public IRubyObject attr(IRubyObject[] args) {
        String name = attributeName(args[0]);
        // A truthy second argument adds the writer; attr :x alone defines only a reader.
        boolean writable = args.length > 1 && args[1].isTrue();
        defineAttributeWithHooks(name, true, writable);
        return runtime.getNil();
    }

    // ---- evaluation

    /** module_eval / class_eval (string [, file [, line]]) or with a block: runs with self as this module, def going here. */
    public IRubyObject module_eval(IRubyObject[] args, Block block) {
        return specificEval(runtime.getCurrentContext(), this, args, block);
    }

    /** Module.new { ... }: the block runs as module_eval. */
    public IRubyObject initialize(Block block) {
        // The block gets this module as its argument and runs under it.
        if (block.isGiven()) block.yieldUnder(runtime.getCurrentContext(), new IRubyObject[] { this }, false, this, this);
        return runtime.getNil();
    }

    /** Module.nesting: the modules lexically around the caller, innermost first. */
    public static IRubyObject nesting(IRubyObject recv, Block block) {
        Ruby runtime = recv.getRuntime();
        ThreadContext context = runtime.getCurrentContext();
        // The previous frame belongs to the caller of Module.nesting; its CRef chain lists the
        // lexical modules from innermost outward.
        Frame caller = context.getPreviousFrame();
        RubyArray result = runtime.newArray();
        if (caller == null) return result;
        // The last CRef, the top level, is left out, as in lookupConstant.
        for (CRef cref = caller.getCRef(); cref != null && cref.next != null; cref = cref.next) {
            result.append(cref.module);
        }
        return result;
    }

    // ---- copying

    /** The copy gets its own tables (constants and class variables copied now, methods by initialize_copy) and no name. */
    protected RubyObject shallowCopy() {
        RubyModule copy = (RubyModule) super.shallowCopy();
        // The method table starts empty; initialize_copy later copies the entries.
        copy.methods = new LinkedHashMap<String, DynamicMethod>();
        // New maps with the same entries, so later changes on either side stay separate while the
        // values themselves are shared.
        copy.constants = new LinkedHashMap<String, IRubyObject>(constants);
        copy.classVariables = new LinkedHashMap<String, IRubyObject>(classVariables);
        copy.autoloads = autoloads == null ? null : new LinkedHashMap<String, String>(autoloads);
        // Name and parent are cleared, so the clone is anonymous until it is assigned to a
        // constant.
        copy.baseName = null;
        copy.lexicalParent = null;
        // initialize_copy sets the superclass again.
        copy.superClass = null;
        return copy;
    }

    /** Module#initialize_copy: the same superclass chain, a copy of the methods and of the singleton class. */
    public IRubyObject initialize_copy(IRubyObject original) {
        super.initialize_copy(original);
        RubyModule from = (RubyModule) original;
        // The original's singleton class is cloned for the copy unless the copy already has one,
        // so class methods come along.
        if (!hasSingletonClass() && from.hasSingletonClass()) {
            setMetaClass(from.cloneSingletonClass(this));
        }
        // The copy links into the original's chain, sharing its include proxies.
        setSuperClass(from.getSuperClass());
        // The map entries are copied, but the DynamicMethod objects are shared with the original.
        getMethods().putAll(from.getMethods());
        return this;
    }

    // ---- comparisons and ancestry

    private RubyModule moduleArgument(IRubyObject other) {
        if (!(other instanceof RubyModule)) throw runtime.newTypeError("compared with non class/module");
        return (RubyModule) other;
    }

    /** true when this is other or descends from it, false when other descends from this, nil when unrelated. */
    private IRubyObject inheritedFrom(RubyModule other) {
        // Identity and ancestry both answer true. False is answered only when this module lies in
        // other's chain.
        if (this == other) return runtime.getTrue();
        if (hasModuleInHierarchy(other)) return runtime.getTrue();
        if (other.hasModuleInHierarchy(this)) return runtime.getFalse();
        return runtime.getNil();
    }

    public IRubyObject op_le(IRubyObject other) {
        if (this == other) return runtime.getTrue();
        return inheritedFrom(moduleArgument(other));
    }

    public IRubyObject op_lt(IRubyObject other) {
        // Equality is removed from op_le, so A < A is false.
        if (this == other) return runtime.getFalse();
        return op_le(other);
    }

    public IRubyObject op_ge(IRubyObject other) {
        // The sides are swapped: A >= B asks whether B is A or descends from it.
        return moduleArgument(other).inheritedFrom(this);
    }

    public IRubyObject op_gt(IRubyObject other) {
        if (this == other) return runtime.getFalse();
        return op_ge(other);
    }

    public IRubyObject op_cmp(IRubyObject other) {
        if (this == other) return runtime.newFixnum(0);
        // A non-module compares as nil rather than raising, unlike the ordering operators.
        if (!(other instanceof RubyModule)) return runtime.getNil();
        IRubyObject result = inheritedFrom((RubyModule) other);
        if (result.isNil()) return result;
        // -1 when this descends from other, 1 when other descends from this; String <=> Object is
        // -1.
        return runtime.newFixnum(result.isTrue() ? -1 : 1);
    }

    public IRubyObject ancestors() {
        return runtime.newArray(new ArrayList<IRubyObject>(getAncestorList()));
    }

    /** The modules included here or in the superclasses. */
    public IRubyObject included_modules() {
        RubyArray result = runtime.newArray();
        // Starts past this module and walks the whole chain, so modules included by superclasses
        // are listed too, nearest first.
        for (RubyModule p = getSuperClass(); p != null; p = p.getSuperClass()) {
            if (p.isIncluded()) result.append(p.getNonIncludedClass());
        }
        return result;
    }

    public IRubyObject include_p(IRubyObject other) {
        // Classes are rejected, since only modules are ever included.
        if (!(other instanceof RubyModule) || ((RubyModule) other).isClass()) {
            throw runtime.newTypeError("wrong argument type " + other.getType().getNameOrAnonymous() + " (expected Module)");
        }
        for (RubyModule p = getSuperClass(); p != null; p = p.getSuperClass()) {
            if (p.isIncluded() && p.getNonIncludedClass() == other) return runtime.getTrue();
        }
        return runtime.getFalse();
    }

    /** extend_object(obj): includes this module in obj's singleton class. */
    public IRubyObject extend_object(IRubyObject object) {
        // Including into the singleton class makes the module's methods answer for this one object
        // only.
        object.getSingletonClass().includeModule(this);
        return object;
    }

    // ---- constants

    /** A constant name: NameError `wrong constant name x` unless it starts with a capital. */
    private String constantName(IRubyObject name) {
        String id = name.asJavaString();
        if (!isConstantName(id)) throw runtime.newNameError("wrong constant name " + id, id);
        return id;
    }

    static boolean isConstantName(String id) {
        // The first character must be an ASCII capital A to Z; later ones must be letters, digits,
        // underscore or any character above 127. Foo_2 passes; foo and _Foo fail.
        if (id.length() == 0 || id.charAt(0) < 'A' || id.charAt(0) > 'Z') return false;
        for (int i = 1; i < id.length(); i++) {
            char c = id.charAt(i);
            if (!(Character.isLetterOrDigit(c) || c == '_' || c > 127)) return false;
        }
        return true;
    }

    public IRubyObject const_get(IRubyObject name) {
        return getConstantFrom(runtime.getCurrentContext(), constantName(name));
    }

    public IRubyObject const_set(IRubyObject name, IRubyObject value) {
        String id = constantName(name);
        // The name is checked before the frozen state.
        testFrozen(isClass() ? "class" : "module");
        return setConstant(id, value);
    }

    /** const_defined?(name): whether this module's own table has it (autoloads count). */
    public IRubyObject const_defined_p(IRubyObject name) {
        return runtime.newBoolean(hasConstant(constantName(name)));
    }

    /** remove_const(name): answers the value; NameError when it is not defined here. */
    public IRubyObject remove_const(IRubyObject name) {
        String id = constantName(name);
        testFrozen("class/module");
        if (!hasConstant(id)) {
            throw runtime.newNameError("constant " + getNameOrAnonymous() + "::" + id + " not defined", id);
        }
        IRubyObject value = removeConstantAt(id);
        // A constant pending only as an autoload has no value, so nil is answered.
        return value == null ? runtime.getNil() : value;
    }

    /** The constant names of this module and its ancestors (Object's left out, but for Object itself). */
    public IRubyObject constants() {
        RubyArray names = runtime.newArray();
        java.util.Set<String> seen = new java.util.LinkedHashSet<String>();
        for (RubyModule p = this; p != null; p = p.getSuperClass()) {
            // Object's constants are listed only when asking Object itself; for every other class
            // the walk stops on reaching Object.
            if (p == runtime.getObject() && this != runtime.getObject()) break;
            RubyModule module = p.getNonIncludedClass();
            seen.addAll(module.constants.keySet());
            // Pending autoload names are listed as if already defined.
            if (module.autoloads != null) seen.addAll(module.autoloads.keySet());
        }
        for (String name : seen) names.append(runtime.newString(name));
        return names;
    }

    /** The default const_missing: NameError `uninitialized constant A::B` (`uninitialized constant B` for Object). */
    public IRubyObject const_missing(IRubyObject name, Block block) {
        String id = name.asJavaString();
        String message = this == runtime.getObject() ? "uninitialized constant " + id
                : "uninitialized constant " + getNameOrAnonymous() + "::" + id;
        RaiseException error = runtime.newNameError(message, id);
        // the backtrace starts at the code that named the constant, not in const_missing
        error.getException().setBacktrace(runtime.getNil());
        error.getException().setBacktraceFrom(runtime.getCurrentContext(), 1);
        throw error;
    }

    // ---- autoload

    /** Registers path to be required when name is first looked up here. */
    public void defineAutoload(String name, String path) {
        // When the constant is already defined, the registration does nothing.
        if (getNonIncludedClass().constants.containsKey(name)) return;
        RubyModule module = getNonIncludedClass();
        if (module.autoloads == null) module.autoloads = new LinkedHashMap<String, String>();
        module.autoloads.put(name, path);
    }

    /** The path registered for name here and not loaded yet, or null. */
    public String getAutoloadPath(String name) {
        RubyModule module = getNonIncludedClass();
        return module.autoloads == null ? null : module.autoloads.get(name);
    }

    /** Requires the file registered for name (once), then answers the constant, or null. */
    private IRubyObject loadAutoload(String name) {
        // The entry is removed before the require, so a lookup of the same name during the load
        // cannot start another require.
        String path = autoloads.remove(name);
        ThreadContext context = runtime.getCurrentContext();
        runtime.getTopSelf().callMethod(context, "require", runtime.newString(path));
        // Answers null if the required file did not define the constant.
        return constants.get(name);
    }

    // ---- class variables

    /** A class variable name: NameError unless it is `@@name`. */
    private String classVariableName(IRubyObject name) {
        String id = name.asJavaString();
        // At least one character must follow @@, and isIdentifier checks the rest starting at
        // index 2.
        if (!(id.length() > 2 && id.startsWith("@@") && isIdentifier(id, 2))) {
            throw runtime.newNameError("`" + id + "' is not allowed as a class variable name", id);
        }
        return id;
    }

    public IRubyObject class_variable_get(IRubyObject name) {
        return getClassVar(classVariableName(name));
    }

    public IRubyObject class_variable_set(IRubyObject name, IRubyObject value) {
        String id = classVariableName(name);
        testFrozen(isClass() ? "class" : "module");
        // The name is validated before the frozen check.
        return setClassVar(id, value);
    }

    public IRubyObject class_variable_defined_p(IRubyObject name) {
        return runtime.newBoolean(isClassVarDefined(classVariableName(name)));
    }

    /** The class variable names here and along the ancestors, as strings. */
    public IRubyObject class_variables() {
        java.util.Set<String> seen = new java.util.LinkedHashSet<String>();
        for (RubyModule p = this; p != null; p = p.getSuperClass()) {
            // Names are gathered along the whole chain, nearest first, each listed once.
            seen.addAll(p.getNonIncludedClass().classVariables.keySet());
        }
        RubyArray names = runtime.newArray();
        for (String name : seen) names.append(runtime.newString(name));
        return names;
    }

    /** remove_class_variable(name): answers the value; NameError when this module does not hold it. */
    public IRubyObject remove_class_variable(IRubyObject name) {
        String id = classVariableName(name);
        testFrozen("class/module");
        // Only this module's own table is removed from. A variable held by an ancestor gives
        // "cannot remove", and one defined nowhere gives "not defined".
        if (classVariables.containsKey(id)) return classVariables.remove(id);
        if (isClassVarDefined(id)) throw runtime.newNameError("cannot remove " + id + " for " + getNameOrAnonymous(), id);
        throw runtime.newNameError("class variable " + id + " not defined for " + getNameOrAnonymous(), id);
    }
}
