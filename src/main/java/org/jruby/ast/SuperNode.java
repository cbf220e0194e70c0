/*
 * Carries out an explicit super call. interpret evaluates the arguments and picks the block, then
 * hands off to callSuper. callSuper reads the current frame's method name and class, finds where
 * lookup resumes with superStart, and calls the method found there, or method_missing when none is
 * found. superDefinition does the same lookup without calling, to answer defined?(super).
 * ZSuperNode uses these same static helpers.
 */
package org.jruby.ast;

import org.jruby.RubyModule;
import org.jruby.RubyObject;
import org.jruby.internal.runtime.methods.DynamicMethod;
import org.jruby.runtime.Frame;
import org.jruby.Ruby;
import org.jruby.runtime.Block;
import org.jruby.runtime.CallType;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.builtin.IRubyObject;

/** super(args) { block }: the method of the same name after the current method's class in self's ancestors. */
public class SuperNode extends Node {
    private final CallArgs args;
    private final IterNode iter;

    public SuperNode(String file, int line, CallArgs args, IterNode iter) {
        super(file, line);
        this.args = args;
        this.iter = iter;
    }

    public IRubyObject interpret(Ruby runtime, ThreadContext context, IRubyObject self, Block aBlock) {
        // With no argument list the call passes an empty array, never null, so callSuper can
        // always wrap the values.
        IRubyObject[] values = args == null ? IRubyObject.NULL_ARRAY : args.evaluate(runtime, context, self, aBlock);
        Block block = aBlock;
        // An explicit &blk argument replaces the block the current method received; without one,
        // super passes the current block along unchanged.
        if (args != null && args.getBlockPass() != null) block = args.block(runtime, context, self, aBlock);
        return callSuper(runtime, context, self, values, block, iter);
    }

    /** The class after klazz in self's lookup chain (the include proxy when klazz is a module). */
    static RubyModule superStart(IRubyObject self, RubyModule klazz) {
        // Walks from self's metaclass upward, so a singleton class comes before the class itself;
        // for an instance of B < A whose B#foo calls super, klazz is B and the walk returns A.
        for (RubyModule p = self.getMetaClass(); p != null; p = p.getSuperClass()) {
            // The second test matches the include proxy of a module, so super inside a module
            // method resumes after the point where that module sits in this particular object's
            // chain.
            if (p == klazz || p.getNonIncludedClass() == klazz) return p.getSuperClass();
        }
        // Null when klazz is not in self's chain at all; callers treat that the same as finding no
        // method.
        return null;
    }

    static IRubyObject callSuper(Ruby runtime, ThreadContext context, IRubyObject self, IRubyObject[] values,
                                 Block block, IterNode iter) {
        Frame frame = context.getCurrentFrame();
        String name = frame.getName();
        RubyModule klazz = frame.getKlazz();
        // A frame with no name or class means there is no enclosing method whose name super could
        // reuse.
        if (name == null || klazz == null) {
            throw runtime.newNoMethodError("super called outside of method", "super", runtime.newArray(values));
        }
        RubyModule start = superStart(self, klazz);
        DynamicMethod method = start == null ? null : start.searchMethod(name);
        if (method == null) {
            // Falls back to method_missing with CallType.SUPER and the same name and values; a
            // literal block, when present, is built through the iter just as for a found method.
            java.util.function.Function<Block, IRubyObject> missing = b -> RubyObject.callMethodMissing(context, self, name, values, CallType.SUPER, null, b);
            return iter != null ? iter.callWithBlock(context, self, missing) : missing.apply(block);
        }
        if (iter != null) {
            // The literal block { ... } written after super is created by the iter and handed to
            // the found method in place of aBlock.
            return iter.callWithBlock(context, self, literal -> RubyObject.callFound(context, method, self, start, name, values, literal));
        }
        // start, not self's class, becomes the klazz of the call, so a further super inside the
        // called method resumes after start.
        return RubyObject.callFound(context, method, self, start, name, values, block);
    }

    static String superDefinition(ThreadContext context, IRubyObject self) {
        Frame frame = context.getCurrentFrame();
        if (frame.getName() == null || frame.getKlazz() == null) return null;
        RubyModule start = superStart(self, frame.getKlazz());
        // Answers "super" only when a method would actually be found; an undefined super answers
        // null rather than raising.
        return start != null && start.searchMethod(frame.getName()) != null ? "super" : null;
    }

    public String definition(Ruby runtime, ThreadContext context, IRubyObject self, Block aBlock) {
        return superDefinition(context, self);
    }

}
