/*
 * Builds NilClass and gives the nil object its Java-side answers. createNilClass registers nine
 * methods, each a NilMethod that stores its position in the names array as methodIndex.
 * NilMethod.call checks the argument count and switches on that index to build the reply. The
 * RubyNil instance answers truth, identity and frozen queries, and to_s and inspect, directly in
 * Java without going through method dispatch.
 */
package org.jruby;

import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

/** nil, the one instance of NilClass. */
public class RubyNil extends RubyObject {
    public RubyNil(Ruby runtime) {
        super(runtime, null);
    }

    public static RubyClass createNilClass(Ruby runtime) {
        RubyClass nilClass = runtime.defineClass("NilClass", runtime.getObject());
        nilClass.undefineAllocation();
        String[] names = { "to_s", "to_a", "to_i", "to_f", "inspect", "nil?", "&", "|", "^" };
        int[] arities = { 0, 0, 0, 0, 0, 0, 1, 1, 1 };
        // names and arities are parallel arrays, and i serves as both the Ruby method's position
        // and the NilMethod index, so reordering either array changes which case of the switch a
        // name reaches.
        for (int i = 0; i < names.length; i++) {
            nilClass.defineMethod(names[i], new NilMethod(nilClass, i), arities[i], arities[i]);
        }
        return nilClass;
    }

    /** NilClass's methods, which have no invoker of their own. */
    private static class NilMethod extends JavaMethod {
        NilMethod(RubyModule implClass, int index) {
            super(implClass, Visibility.PUBLIC, index);
        }

        public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
            Ruby runtime = context.getRuntime();
            // Indexes 0 to 5 (to_s through nil?) take no argument and 6 to 8 (&, | and ^) take
            // exactly one, matching the arities registered in createNilClass.
            Arity.checkArgumentCount(runtime, args, methodIndex < 6 ? 0 : 1, methodIndex < 6 ? 0 : 1);
            switch (methodIndex) {
                case 0: return runtime.newString("");
                case 1: return runtime.newArray();
                case 2: return runtime.newFixnum(0);
                case 3: return runtime.newFloat(0.0);
                case 4: return runtime.newString("nil");
                case 5: return runtime.getTrue();
                case 6: return runtime.getFalse();
                // Indexes 7 and 8, | and ^, both give the argument's truthiness: nil | 5 and nil ^
                // 5 are true, and nil | false is false.
                default: return runtime.newBoolean(args[0].isTrue());
            }
        }
    }

    public boolean isNil() { return true; }

    public boolean isTrue() { return false; }

    public RubyClass getSingletonClass() { return getMetaClass(); }

    public long getObjectId() { return 4; }

    public boolean isFrozen() { return true; }

    public IRubyObject nil_p() { return runtime.getTrue(); }

    public IRubyObject to_s() { return runtime.newString(""); }

    public IRubyObject inspect() { return runtime.newString("nil"); }

    public String toString() { return ""; }
}
