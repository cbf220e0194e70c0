/*
 * Wraps a Block as a Ruby Proc and runs it. newProc and newInstance link a proc and its block both
 * ways: the proc holds the block, and the block's procObject points back at the proc. Asking again
 * for the same block therefore answers the same proc. call runs the block and uses the frame stack
 * of the current ThreadContext to decide whether a break or return still has a place to go,
 * turning the others into LocalJumpError. createProcClass connects the Ruby method names to these
 * Java methods through invoker indices.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.runtime.Binding;
import org.jruby.runtime.Block;
import org.jruby.runtime.Frame;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

/** A Proc: a block kept as an object (Proc.new, proc, lambda, &block). */
public class RubyProc extends RubyObject {
    /**
     * Null from the constructor until setBlock runs; every other method reads it, so a proc must
     * get its block before it is used.
     */
    private Block block;
    /** Where the block was written, for to_s. */
    private String file;
    /**
     * Only meaningful when file was recorded alongside it.
     */
    private int line;

    public RubyProc(Ruby runtime, RubyClass metaClass) {
        super(runtime, metaClass);
    }

    /** The Proc of block: the same object each time for the same block. */
    public static RubyProc newProc(Ruby runtime, Block block, Block.Type type) {
        // A cached proc is reused only when it has the kind asked for. A lambda requested from a
        // block whose proc is a plain proc falls through and gets a new proc over a copy.
        if (block.getProcObject() != null && block.getType() == type) return block.getProcObject();
        Block procBlock = block;
        if (block.getType() != type) {
            // The copy takes the new type so the caller's block keeps its own; a lambda made over
            // a PROC-type block leaves that block a PROC.
            procBlock = block.cloneBlock();
            procBlock.setType(type);
        }
        RubyProc proc = new RubyProc(runtime, runtime.getProc());
        proc.setBlock(procBlock);
        // Recording the proc on the block it runs makes the next newProc with the same type answer
        // this object.
        procBlock.setProcObject(proc);
        return proc;
    }

    public Block getBlock() { return block; }

    /** Sets the block, and notes where it was written (its frame's position now). */
    public void setBlock(Block block) {
        this.block = block;
        // The position is taken from the block's frame when the proc is made, not from where the
        // proc is later called.
        Frame frame = block.getFrame();
        if (frame != null) {
            file = frame.getFile();
            line = frame.getLine();
        } else {
            // Without a frame, the position the current thread is executing stands in.
            ThreadContext context = runtime.getCurrentContext();
            file = context.getFile();
            line = context.getLine();
        }
    }

    /** Calls the proc with Proc#call's argument rules. */
    public IRubyObject call(IRubyObject[] args) {
        return call(args, Block.NULL_BLOCK);
    }

    public static RubyClass createProcClass(Ruby runtime) {
        RubyClass procClass = runtime.defineClass("Proc", runtime.getObject());
        procClass.setAllocator(null);
        // The invoker index picks the Java method: call and [] share index 2, and new (5) is a
        // singleton method of Proc itself. The trailing numbers are the minimum and maximum
        // argument counts, with -1 for no maximum.
        procClass.defineMethod("arity", new RubyProcInvoker(procClass, Visibility.PUBLIC, 0), 0, 0);
        procClass.defineMethod("binding", new RubyProcInvoker(procClass, Visibility.PUBLIC, 1), 0, 0);
        procClass.defineMethod("call", new RubyProcInvoker(procClass, Visibility.PUBLIC, 2), 0, -1);
        procClass.defineMethod("[]", new RubyProcInvoker(procClass, Visibility.PUBLIC, 2), 0, -1);
        procClass.defineMethod("dup", new RubyProcInvoker(procClass, Visibility.PUBLIC, 3), 0, 0);
        procClass.defineMethod("initialize", new RubyProcInvoker(procClass, Visibility.PRIVATE, 4), 0, -1);
        procClass.defineSingletonMethod("new", new RubyProcInvoker(procClass, Visibility.PUBLIC, 5), 0, -1);
        procClass.defineMethod("==", new RubyProcInvoker(procClass, Visibility.PUBLIC, 6), 1, 1);
        procClass.defineMethod("clone", new RubyProcInvoker(procClass, Visibility.PUBLIC, 7), 0, 0);
        procClass.defineMethod("to_proc", new RubyProcInvoker(procClass, Visibility.PUBLIC, 8), 0, 0);
        procClass.defineMethod("to_s", new RubyProcInvoker(procClass, Visibility.PUBLIC, 9), 0, 0);
        return procClass;
    }

    /**
     * Proc.new: a Proc of the given block or, without one, of the block of the method that calls
     * Proc.new (ArgumentError `tried to create Proc object without a block` when it has none).
     * The block's own Proc is answered when it already has one of this class.
     */
    public static IRubyObject newInstance(IRubyObject recv, IRubyObject[] args, Block block) {
        Ruby runtime = recv.getRuntime();
        ThreadContext context = runtime.getCurrentContext();
        Block procBlock = block;
        if (!procBlock.isGiven()) {
            // Proc.new runs in its own frame (callConfig.pre); its caller's frame is the previous one
            Frame caller = context.getPreviousFrame();
            // With no previous frame there is nothing to borrow, so the ArgumentError below
            // follows.
            procBlock = caller == null ? Block.NULL_BLOCK : caller.getBlock();
        }
        if (!procBlock.isGiven()) throw runtime.newArgumentError("tried to create Proc object without a block");
        RubyClass procClass = (RubyClass) recv;
        RubyProc proc = procBlock.getProcObject();
        // A Proc subclass never gets a block's cached proc of another class; it gets a new proc
        // over a copy, so each keeps its own class.
        if (proc == null || proc.getMetaClass() != procClass) {
            proc = new RubyProc(runtime, procClass);
            Block copy = procBlock.cloneBlock();
            // The copy may carry another block type, so it is set to exactly LAMBDA or PROC.
            copy.setType(procBlock.isLambda() ? Block.Type.LAMBDA : Block.Type.PROC);
            proc.setBlock(copy);
            copy.setProcObject(proc);
            // Only the first proc made for a block is recorded on it; a later subclass proc does
            // not displace it.
            if (procBlock.getProcObject() == null) procBlock.setProcObject(proc);
        }
        // initialize runs on the finished object with the original arguments and block; the base
        // version raises for any argument, as in Proc.new(1) { }.
        proc.callMethod(context, "initialize", args, block);
        return proc;
    }

    /** Proc#initialize: Ruby 1.8's Proc has none of its own (Object's, which does nothing). */
    public IRubyObject initialize(IRubyObject[] args, Block block) {
        if (args.length > 0) throw runtime.newArgumentError("wrong number of arguments (" + args.length + " for 0)");
        return this;
    }

    /**
     * call and []: runs the block with Proc#call's argument rules (the block body applies them,
     * and a lambda's body keeps its own break and return). A break aimed at a proc's block
     * unwinds to the call the block was given to while that call runs, and raises LocalJumpError
     * `break from proc-closure` once it has returned; a return aimed at a method that has
     * returned raises LocalJumpError `unexpected return`.
     */
    public IRubyObject call(IRubyObject[] args, Block callBlock) {
        ThreadContext context = runtime.getCurrentContext();
        // A body of type RubyMethod.MethodBody is called directly with the call's block, outside
        // the jump handling below.
        if (block.getBody() instanceof RubyMethod.MethodBody) {
            return ((RubyMethod.MethodBody) block.getBody()).callDirect(args, callBlock);
        }
        // Stack depths before the call, so a caught jump can cut back the frames and scopes the
        // block left pushed.
        int frames = context.getFrameCount();
        int scopes = context.getScopeCount();
        try {
            return block.call(context, args);
        } catch (JumpException.BreakJump jump) {
            // A break aimed at another block passes through untouched.
            if (!isBreakTarget(jump.getTarget(), block)) throw jump;
            IRubyObject value = jumpValue(jump);
            if (block.isLambda()) {
                // A lambda absorbs its own break, and the value becomes the result of call: lambda
                // { break 5 }.call answers 5.
                restore(context, frames, scopes);
                return value;
            }
            // While the method the block was given to is still running, the jump is rethrown so it
            // ends that call with the break value.
            if (receivingCallActive(context)) throw jump;
            restore(context, frames, scopes);
            throw runtime.newLocalJumpError("break", value, "break from proc-closure");
        } catch (JumpException.ReturnJump jump) {
            // Rethrown when the jump has no target, when the block is a lambda, or when the target
            // method is still on the stack. Only a return aimed at a finished method becomes
            // LocalJumpError.
            if (jump.getTarget() == null || block.isLambda() || returnTargetActive(context, jump.getTarget())) throw jump;
            restore(context, frames, scopes);
            throw runtime.newLocalJumpError("return", jumpValue(jump), "unexpected return");
        }
    }

    /** A break inside a block literal is aimed at its body (or at the Block itself). */
    private static boolean isBreakTarget(Object target, Block block) {
        // A jump without a target is never aimed at this block.
        if (target == null) return false;
        if (target == block.getBody()) return true;
        return target instanceof Block && sameBlock((Block) target, block);
    }

    /** Whether the method a return is aimed at is still running. */
    private static boolean returnTargetActive(ThreadContext context, Object target) {
        for (int i = 0; i < context.getFrameCount(); i++) {
            // Every frame is scanned, and the target is matched by identity.
            if (context.getFrame(i).getJumpTarget() == target) return true;
        }
        return false;
    }

    private IRubyObject jumpValue(JumpException.FlowControlException jump) {
        Object value = jump.getValue();
        // A jump carrying no Ruby value, such as a bare break, yields nil.
        return value instanceof IRubyObject ? (IRubyObject) value : runtime.getNil();
    }

    private static void restore(ThreadContext context, int frames, int scopes) {
        // Frames are cut back before scopes, each to the depth recorded before the call.
        context.unwindFrames(frames);
        context.unwindScopes(scopes);
    }

    /** Whether a frame on the stack still holds this block: the call it was given to is running. */
    private boolean receivingCallActive(ThreadContext context) {
        for (int i = 0; i < context.getFrameCount(); i++) {
            Block frameBlock = context.getFrame(i).getBlock();
            // A frame matches by body identity or by sameBlock, so a frame holding the original
            // block still counts while this proc runs a copy of it.
            if (frameBlock.isGiven() && (frameBlock.getBody() == block.getBody() || sameBlock(frameBlock, block))) return true;
        }
        return false;
    }

    /** The same block, or a copy of it (cloneBlock, as proc and lambda make). */
    static boolean sameBlock(Block a, Block b) {
        // Body, scope, frame and self are compared by identity. A cloned block shares all four, so
        // a proc and its dup count as the same block here.
        return a == b || (a.getBody() == b.getBody() && a.getScope() == b.getScope() && a.getFrame() == b.getFrame()
                && a.getSelf() == b.getSelf());
    }

    /** proc {} is -1, proc { || } 0, proc { |a| } 1, proc { |a, *b| } -2. */
    public IRubyObject arity() {
        // The block computes the arity; this only wraps the number as a Fixnum.
        return runtime.newFixnum(block.arity().getValue());
    }

    /** The binding of the block: its self, frame and local variables. */
    public IRubyObject binding() {
        // A new Binding is made on each call over the block's own self, frame and scope, so eval
        // through it sees the variables the block closed over.
        return RubyBinding.newBinding(runtime, new Binding(block.getSelf(), block.getFrame(), block.getScope()));
    }

    public IRubyObject to_proc() {
        return this;
    }

    /** The same block body, self and variables, as the same kind (proc or lambda). */
    public IRubyObject op_equal(IRubyObject other) {
        if (other == this) return runtime.getTrue();
        // Real classes are compared, so a singleton class on either side does not matter. A proc
        // of a Proc subclass never equals a plain Proc.
        if (!(other instanceof RubyProc) || other.getMetaClass().getRealClass() != getMetaClass().getRealClass()) {
            return runtime.getFalse();
        }
        Block otherBlock = ((RubyProc) other).block;
        // A proc and a lambda over the same block are unequal because their types differ.
        return runtime.newBoolean(sameBlock(otherBlock, block) && otherBlock.getType() == block.getType());
    }

    /** A copy of the proc (same block body and variables), frozen when this one is. */
    public IRubyObject rbClone() {
        RubyProc copy = copy();
        // Unlike dup, clone carries over the metaclass and the frozen flag.
        copy.setMetaClass(getMetaClass());
        copy.setFrozen(isFrozen());
        return copy;
    }

    /** A copy of the proc (same block body and variables). */
    public IRubyObject dup() {
        return copy();
    }

    private RubyProc copy() {
        RubyProc copy = (RubyProc) shallowCopy();
        // Each copy runs its own clone of the block, whose procObject points at the copy. newProc
        // on the copy's block therefore answers the copy, not this proc.
        copy.block = block.cloneBlock();
        copy.block.setProcObject(copy);
        // Taint carries over for both dup and clone.
        copy.setTaint(isTaint());
        return copy;
    }

    /** `#<Proc:0x0000000012345678@file:line>`, as Ruby 1.8 prints it. */
    public IRubyObject to_s() {
        // The address is the object id times four, zero-padded to 16 hex digits: id 5 gives
        // 0000000000000014.
        String address = String.format("%016x", getObjectId() * 4);
        String name = getMetaClass().getRealClass().getNameOrAnonymous();
        // Without a recorded file, only the class name and address are shown.
        if (file == null) return runtime.newString("#<" + name + ":0x" + address + ">");
        return runtime.newString("#<" + name + ":0x" + address + "@" + file + ":" + line + ">");
    }
}
