/*
 * Declares what the runtime calls on any Ruby value: class lookup, truthiness, the frozen and
 * taint flags, method dispatch through a ThreadContext, instance variables, identity and
 * conversions. The only state it carries is the shared empty argument array.
 */
package org.jruby.runtime.builtin;

import java.util.Map;

import org.jruby.Ruby;
import org.jruby.RubyArray;
import org.jruby.RubyClass;
import org.jruby.RubyString;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;

/**
 * Every Ruby value. RubyObject is the one implementation; the interface names what the runtime,
 * the language and the core classes ask of any value.
 */
public interface IRubyObject {
    /**
     * Being zero-length it can be shared by every caller; Frame substitutes it for null args.
     */
    IRubyObject[] NULL_ARRAY = new IRubyObject[0];

    Ruby getRuntime();

    /** The class method lookup starts from: the singleton class when there is one. */
    RubyClass getMetaClass();

    /** The singleton class, created on demand. */
    RubyClass getSingletonClass();

    /** The real class, singleton classes and include proxies skipped. */
    RubyClass getType();

    boolean isNil();

    /** false for nil and false, true for everything else. */
    boolean isTrue();

    boolean isFrozen();

    void setFrozen(boolean frozen);

    boolean isTaint();

    void setTaint(boolean taint);

    boolean isKindOf(org.jruby.RubyModule type);

    boolean respondsTo(String name);

    IRubyObject callMethod(ThreadContext context, String name, IRubyObject... args);

    IRubyObject callMethod(ThreadContext context, String name, IRubyObject[] args, Block block);

    /** null when the variable was never set. */
    IRubyObject getInstanceVariable(String name);

    IRubyObject setInstanceVariable(String name, IRubyObject value);

    Map<String, IRubyObject> getInstanceVariables();

    long getObjectId();

    /** Calls to_s and returns the RubyString. */
    RubyString asString();

    /** The Java string of a String or Symbol; TypeError otherwise. */
    String asJavaString();

    RubyString convertToString();

    RubyArray convertToArray();

    /** Ruby's eql? as used by Hash. */
    boolean eql(IRubyObject other);

    /** Ruby's hash as used by Hash. */
    int hashCode();
}
