/*
 * Adapts a proc into a method. The constructor copies the proc's block and turns the copy into a
 * lambda. Each call checks the argument count against the block's arity, builds a frame carrying
 * the method's name and class, and runs a new lambda block over the same body and scope. A return
 * aimed at that block, at the new one or at this method ends the call.
 */
package org.jruby.internal.runtime.methods;

import org.jruby.RubyModule;
import org.jruby.RubyProc;
import org.jruby.exceptions.JumpException;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.Frame;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

/**
 * A method defined by Module#define_method with a block or a Proc: each call runs the block with
 * self as the receiver, the call's arguments (counted as a method counts them) and the call's
 * block as the block's own block argument.
 */
public class ProcMethod extends DynamicMethod {
    private final Block block;

    /** block runs as a lambda, so return ends the call and the argument count is checked. */
    public ProcMethod(RubyModule implementationClass, Visibility visibility, RubyProc proc) {
        super(implementationClass, visibility);
        Block original = proc.getBlock();
        // The copy keeps the change to lambda away from the proc the caller still holds.
        Block body = original.cloneBlock();
        body.setType(Block.Type.LAMBDA);
        this.block = body;
    }

    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule klazz, String name,
                            IRubyObject[] args, Block blockArg) {
        Arity arity = block.arity();
        // A fixed arity needs exactly required arguments; otherwise required is the minimum and -1
        // is passed as the maximum. A block |a, *b| therefore accepts one or more arguments.
        if (arity.isFixed()) {
            Arity.checkArgumentCount(context.getRuntime(), args, arity.required(), arity.required());
        } else {
            Arity.checkArgumentCount(context.getRuntime(), args, arity.required(), -1);
        }
        // The body runs under its method's name and class, so that super inside it finds the next method.
        Frame f = block.getFrame();
        // Apart from name and implementationClass, every frame field comes from the frame the
        // block captured, so jump target, cref and position stay as they were where the block was
        // written.
        Frame frame = new Frame(f.getSelf(), name, implementationClass, f.getBlock(), args, f.getJumpTarget(),
                                f.getCRef(), f.getFile(), f.getLine());
        frame.setVisibility(f.getVisibility());
        frame.setDefTarget(f.getDefTarget());
        // A new block per call keeps the per-call frame from leaking into other calls that share
        // the stored block.
        Block body = new Block(block.getBody(), block.getSelf(), frame, block.getScope());
        body.setType(Block.Type.LAMBDA);
        try {
            return body.call(context, args, self, blockArg);
        } catch (JumpException.ReturnJump rj) {
            // The target may be the stored block, the per-call copy or this method, depending on
            // how the body marks its return; each of them ends this call.
            if (rj.getTarget() == block || rj.getTarget() == body || rj.getTarget() == this) return (IRubyObject) rj.getValue();
            throw rj;
        }
    }

    public Arity getArity() { return block.arity(); }

    public Block getBlock() { return block; }
}
