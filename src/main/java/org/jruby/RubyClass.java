/*
 * Models Ruby classes on top of RubyModule: each class carries an Allocator that makes the Java
 * object for its instances, copied from the superclass when the class is built. newClass and
 * subclass build classes that are complete at once, each with a singleton class chained to the
 * superclass's, while Class.new goes through the Class allocator and then initialize, which fills
 * in the superclass, singleton class and allocator afterwards. Instance creation always runs
 * allocate and then initialize, so a class whose allocator was cleared by undefineAllocation
 * cannot be instantiated by either path.
 */
package org.jruby;

import org.jruby.runtime.Visibility;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.builtin.IRubyObject;

/** A class: a module with a superclass and an allocator for its instances. */
public class RubyClass extends RubyModule {
    /** Makes the Java object for a new instance of a class (Class#allocate). */
    public interface Allocator {
        IRubyObject allocate(Ruby runtime, RubyClass klass);
    }

    /**
     * Null means instances cannot be made; allocate turns that into a TypeError.
     */
    private Allocator allocator;

    protected RubyClass(Ruby runtime, RubyClass metaClass, RubyClass superClass, String name, RubyModule lexicalParent) {
        super(runtime, metaClass, superClass, name, lexicalParent);
        // The reference is copied here, so a later setAllocator on the superclass does not reach
        // subclasses already built.
        if (superClass != null) allocator = superClass.allocator;
    }

    /** The first three classes (Object, Module, Class): their metaclasses are set afterwards. */
    static RubyClass newBootClass(Ruby runtime, RubyClass superClass, String name) {
        return new RubyClass(runtime, null, superClass, name, null);
    }

    /**
     * A new class under parent (named, with its constant set) or anonymous (name null), with its
     * own singleton class whose superclass is the superclass's singleton class.
     */
    public static RubyClass newClass(Ruby runtime, RubyClass superClass, String name, RubyModule parent) {
        // Class is the metaclass only until makeMetaClass replaces it with the new singleton
        // class.
        RubyClass klass = new RubyClass(runtime, runtime.getClassClass(), superClass, name, parent);
        // Chaining to the superclass's singleton class is what lets a subclass find its
        // superclass's class methods.
        klass.makeMetaClass(superClass.getMetaClass());
        if (name != null && parent != null) parent.setConstant(name, klass);
        return klass;
    }

    /** Gives this class its singleton class, inheriting from superMetaClass. */
    public RubyClass makeMetaClass(RubyClass superMetaClass) {
        MetaClass meta = new MetaClass(runtime, superMetaClass, this);
        // While bootstrapping, Class does not exist yet, so the singleton class serves as its own
        // metaclass.
        meta.setMetaClass(runtime.getClassClass() == null ? meta : runtime.getClassClass());
        setMetaClass(meta);
        return meta;
    }

    public boolean isModule() { return false; }
    public boolean isClass() { return true; }

    public Allocator getAllocator() { return allocator; }
    public void setAllocator(Allocator allocator) { this.allocator = allocator; }

    /** This class with singleton classes and include proxies skipped. */
    public RubyClass getRealClass() {
        RubyClass c = this;
        while (c != null && (c.isSingleton() || c.isIncluded())) c = c.getSuperClass();
        return c;
    }

    /** For classes Ruby code cannot instantiate (Fixnum, Symbol, Method, ...): no allocator, and `new` undefined. */
    public void undefineAllocation() {
        setAllocator(null);
        // Only `new` is undefined; allocate still exists but raises, since the allocator is now
        // null.
        getSingletonClass().addMethod("new", new org.jruby.internal.runtime.methods.UndefinedMethod(this));
    }

    public IRubyObject allocate() {
        if (allocator == null) throw runtime.newTypeError("allocator undefined for " + getNameOrAnonymous());
        return allocator.allocate(runtime, this);
    }

    /** Class#new: allocate, then initialize with the arguments and block. */
    public IRubyObject newInstance(IRubyObject[] args, Block block) {
        ThreadContext context = runtime.getCurrentContext();
        IRubyObject object = allocate();
        // Whatever initialize returns is dropped; the caller always gets the allocated object.
        object.callMethod(context, "initialize", args, block);
        return object;
    }

    public IRubyObject inherited(IRubyObject subclass) {
        // Default hook: answers nil and records nothing. subclass and initialize call it on the
        // superclass only after the new class is complete.
        return runtime.getNil();
    }

    public IRubyObject superclass() {
        RubyClass superClass = getSuperClass();
        while (superClass != null && (superClass.isIncluded() || superClass.isSingleton())) superClass = superClass.getSuperClass();
        return superClass == null ? runtime.getNil() : superClass;
    }

    /** A subclass, as `class Name < self` makes it: named under parent, then the inherited hook. */
    public RubyClass subclass(String name, RubyModule parent) {
        if (this == runtime.getClassClass()) throw runtime.newTypeError("can't make subclass of Class");
        if (isSingleton()) throw runtime.newTypeError("can't make subclass of virtual class");
        RubyClass klass = newClass(runtime, this, name, parent);
        // Called after newClass has set the constant, so the hook already sees a named class.
        callHook(this, "inherited", klass);
        return klass;
    }

    public static RubyClass createClassClass(Ruby runtime, RubyClass classClass) {
        // Allocates a bare class with no superclass and no name; Class#initialize supplies them,
        // and its already-initialized check relies on the superclass still being null here.
        classClass.setAllocator((r, k) -> new RubyClass(r, r.getClassClass(), null, null, null));
        classClass.defineMethod("allocate", new RubyClassInvoker(classClass, Visibility.PUBLIC, 0), 0, 0);
        classClass.defineMethod("inherited", new RubyClassInvoker(classClass, Visibility.PRIVATE, 1), 1, 1);
        classClass.defineMethod("initialize", new RubyClassInvoker(classClass, Visibility.PRIVATE, 2), 0, 1);
        classClass.defineMethod("initialize_copy", new RubyClassInvoker(classClass, Visibility.PRIVATE, 3), 1, 1);
        classClass.defineMethod("new", new RubyClassInvoker(classClass, Visibility.PUBLIC, 4), 0, -1);
        classClass.defineMethod("superclass", new RubyClassInvoker(classClass, Visibility.PUBLIC, 5), 0, 0);
        return classClass;
    }

    /** The check `class X < superClass` and Class.new(superClass) make. */
    static void checkInheritable(Ruby runtime, IRubyObject superClass) {
        // Include proxies are RubyClass instances too, so they are turned away here along with
        // modules and other objects.
        if (!(superClass instanceof RubyClass) || ((RubyClass) superClass).isIncluded()) {
            throw runtime.newTypeError("superclass must be a Class (" + superClass.getType().getNameOrAnonymous() + " given)");
        }
        if (((RubyClass) superClass).isSingleton()) throw runtime.newTypeError("can't make subclass of virtual class");
        if (superClass == runtime.getClassClass()) throw runtime.newTypeError("can't make subclass of Class");
    }

    /**
     * Class.new(superclass = Object) { |klass| ... }: an anonymous subclass; the block runs as
     * class_eval, then the superclass's inherited hook is called. TypeError `already initialized
     * class` for a class that has a superclass.
     */
    public IRubyObject initialize(IRubyObject[] args, Block block) {
        // A class fresh from the Class allocator has no superclass, so this check rejects a second
        // initialize on the same class.
        if (getSuperClass() != null) throw runtime.newTypeError("already initialized class");
        RubyClass superClass = runtime.getObject();
        if (args.length > 0) {
            checkInheritable(runtime, args[0]);
            superClass = (RubyClass) args[0];
        }
        setSuperClass(superClass);
        makeMetaClass(superClass.getMetaClass());
        // Needed because the bare class was constructed with a null superclass and so inherited no
        // allocator.
        setAllocator(superClass.getAllocator());
        // Runs before the hook, so methods the block defines already exist when inherited is
        // called.
        super.initialize(block);
        callHook(superClass, "inherited", this);
        return this;
    }

    /** Class#initialize_copy: TypeError for a class already initialized (one with a superclass) and for a singleton class. */
    public IRubyObject initialize_copy(IRubyObject original) {
        if (getSuperClass() != null) throw runtime.newTypeError("already initialized class");
        if (original instanceof RubyClass && ((RubyClass) original).isSingleton()) {
            throw runtime.newTypeError("can't copy singleton class");
        }
        return super.initialize_copy(original);
    }
}
