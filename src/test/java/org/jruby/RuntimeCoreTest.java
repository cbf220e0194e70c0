/*
 * Drives a Ruby runtime directly from Java. Methods are invoked by name through RubyObject.invoke
 * with a normal call type and no block, and the checks look at the returned objects or at the Ruby
 * exception a RaiseException carries. Some checks instead run source through RubyRun to see the
 * text an uncaught error prints.
 */
package org.jruby;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.jruby.exceptions.JumpException;
import org.jruby.exceptions.RaiseException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Block;
import org.jruby.runtime.CallType;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;
import org.junit.jupiter.api.Test;

/** The runtime core: dispatch through the invokers, argument counts, visibility, jumps. */
class RuntimeCoreTest {
    /**
     * JUnit makes a new instance for each test method, so every test gets a fresh runtime and its
     * current thread context.
     */
    private final Ruby runtime = Ruby.newInstance();
    private final ThreadContext context = runtime.getCurrentContext();

    private IRubyObject call(IRubyObject receiver, String name, IRubyObject... args) {
        // CallType.NORMAL is an explicit-receiver call, so private methods are refused, which the
        // visibility test relies on.
        return RubyObject.invoke(context, receiver, name, args, CallType.NORMAL, Block.NULL_BLOCK);
    }

    @Test
    void boundInvokerIsReachedThroughDispatch() {
        IRubyObject type = call(runtime.newString("x"), "class");
        assertSame(runtime.getString(), type);
        // String === "y" asks whether the argument is a String, so the answer is true.
        assertSame(runtime.getTrue(), call(runtime.getString(), "===", runtime.newString("y")));
    }

    @Test
    void wrongArgumentCountRaisesArgumentError() {
        RaiseException error = assertThrows(RaiseException.class, () -> call(runtime.getObject(), "name", runtime.getNil()));
        assertEquals("ArgumentError", error.getException().getType().getName());
        // name takes no arguments, so passing one nil gives "1 for 0".
        assertEquals("wrong number of arguments (1 for 0)", error.getException().messageAsJavaString());
    }

    @Test
    void privateMethodWithExplicitReceiverRaisesNoMethodError() {
        RaiseException error = assertThrows(RaiseException.class, () -> call(runtime.getTopSelf(), "puts"));
        assertEquals("NoMethodError", error.getException().getType().getName());
        // A bare puts is allowed because it is private, but called on main as an explicit receiver
        // it raises NoMethodError.
        assertEquals("private method `puts' called for main:Object", error.getException().messageAsJavaString());
        RaiseException missing = assertThrows(RaiseException.class, () -> call(runtime.getNil(), "zork"));
        assertEquals("undefined method `zork' for nil:NilClass", missing.getException().messageAsJavaString());
        // Uncaught, the error names the line of the call, not method_missing's frame.
        assertEquals("-e:2: undefined local variable or method `zork' for main:Object (NameError)\n",
                RubyRun.eval("x = 1\nzork").err);
    }

    @Test
    void classesWithoutInstancesFromRubyRefuseNewAndAllocate() {
        // Fixnum has no new at all, while Symbol and Proc do respond to allocate but raise
        // TypeError from it.
        assertEquals("NoMethodError: undefined method `new' for Fixnum:Class\nTypeError: allocator undefined for Symbol\n"
                + "TypeError: allocator undefined for Proc\n",
                RubyRun.eval("[lambda { Fixnum.new }, lambda { Symbol.allocate }, lambda { Proc.allocate }].each { |f| begin; f.call; "
                        + "rescue NoMethodError, TypeError => e; puts \"#{e.class}: #{e.message}\"; end }").out);
    }

    @Test
    void returnJumpAimedAtTheInvokerBecomesTheCallValue() {
        RubyClass klass = runtime.defineClass("Jumper", runtime.getObject());
        IRubyObject value = runtime.newString("returned");
        // initialize runs inside Class#new's frame, whose jump target is the Class#new invoker.
        klass.addMethod("initialize", new JavaMethod(klass, Visibility.PRIVATE) {
            public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
                throw new JumpException.ReturnJump(context.getCurrentFrame().getJumpTarget(), value);
            }
        });
        // The frame count after the call must equal the count before, which shows the jump unwound
        // every frame it crossed.
        int frames = context.getFrameCount();
        // The ReturnJump's value becomes the result of new, in place of the allocated object.
        assertSame(value, call(klass, "new"));
        assertEquals(frames, context.getFrameCount());
    }
}
