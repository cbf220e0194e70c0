/*
 * Models a singleton class, which belongs to the one object it holds. It reports itself as
 * singleton and has no name of its own, so its display label is built from the attached object.
 */
package org.jruby;

/** A singleton class: the class of exactly one object (attached). */
public class MetaClass extends RubyClass {
    private final org.jruby.runtime.builtin.IRubyObject attached;

    public MetaClass(Ruby runtime, RubyClass superClass, org.jruby.runtime.builtin.IRubyObject attached) {
        super(runtime, null, superClass, null, null);
        this.attached = attached;
    }

    public boolean isSingleton() { return true; }

    public org.jruby.runtime.builtin.IRubyObject getAttached() { return attached; }

    /** `#<Class:Foo>` or `#<Class:#<Object:0x...>>`. */
    public String getNameOrAnonymous() {
        // A module attached here prints its own label, so a singleton of a singleton nests, e.g.
        // #<Class:#<Class:Foo>>.
        String inner = attached instanceof RubyModule ? ((RubyModule) attached).getNameOrAnonymous()
                : attached instanceof RubyObject ? ((RubyObject) attached).anyToString() : String.valueOf(attached);
        return "#<Class:" + inner + ">";
    }

    public String getName() { return null; }
}
