/*
 * Backs Ruby's true and false: each RubyBoolean holds a Java boolean, and TrueClass and FalseClass
 * share one set of five methods that BooleanMethod dispatches by index. The order of names in
 * createBooleanClass fixes both each method's arity and the branch that call takes, so the list
 * and the switch must change together.
 */
package org.jruby;

import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

/** true and false, the instances of TrueClass and FalseClass. */
public class RubyBoolean extends RubyObject {
    private final boolean value;

    public RubyBoolean(Ruby runtime, RubyClass metaClass, boolean value) {
        super(runtime, metaClass);
        this.value = value;
    }

    public static RubyClass createTrueClass(Ruby runtime) {
        return createBooleanClass(runtime, "TrueClass");
    }

    public static RubyClass createFalseClass(Ruby runtime) {
        return createBooleanClass(runtime, "FalseClass");
    }

    private static RubyClass createBooleanClass(Ruby runtime, String className) {
        RubyClass booleanClass = runtime.defineClass(className, runtime.getObject());
        booleanClass.undefineAllocation();
        // Indexes 0 and 1 (to_s, inspect) take no argument, and 2 to 4 (&, |, ^) take exactly one;
        // the arity given to defineMethod derives from i < 2.
        String[] names = { "to_s", "inspect", "&", "|", "^" };
        for (int i = 0; i < names.length; i++) {
            booleanClass.defineMethod(names[i], new BooleanMethod(booleanClass, i), i < 2 ? 0 : 1, i < 2 ? 0 : 1);
        }
        return booleanClass;
    }

    /** TrueClass's and FalseClass's methods, which have no invoker of their own. */
    private static class BooleanMethod extends JavaMethod {
        BooleanMethod(RubyModule implClass, int index) {
            super(implClass, Visibility.PUBLIC, index);
        }

        public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
            Ruby runtime = context.getRuntime();
            // Same arity rule as at registration, so args[0] always exists in the operator
            // branches below.
            Arity.checkArgumentCount(runtime, args, methodIndex < 2 ? 0 : 1, methodIndex < 2 ? 0 : 1);
            boolean value = ((RubyBoolean) self).value;
            switch (methodIndex) {
                case 0: case 1: return runtime.newString(value ? "true" : "false");
                // Only the argument's isTrue counts, not its class or value.
                case 2: return runtime.newBoolean(value && args[0].isTrue());
                case 3: return runtime.newBoolean(value || args[0].isTrue());
                // Index 4, ^, is exclusive or; e.g. true ^ nil gives true, and false ^ nil gives
                // false.
                default: return runtime.newBoolean(value != args[0].isTrue());
            }
        }
    }

    public boolean isTrue() { return value; }

    /**
     * There is no separate singleton class, so singleton methods defined on true or false land on
     * TrueClass or FalseClass itself.
     */
    public RubyClass getSingletonClass() { return getMetaClass(); }

    /**
     * Fixed ids: every false is 0 and every true is 2, whichever instance is asked.
     */
    public long getObjectId() { return value ? 2 : 0; }

    public boolean isFrozen() { return true; }

    public IRubyObject to_s() { return runtime.newString(value ? "true" : "false"); }

    public String toString() { return value ? "true" : "false"; }
}
