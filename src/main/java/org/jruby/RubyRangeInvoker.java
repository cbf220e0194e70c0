/*
 * Serves thirteen Range methods from one JavaMethod class, picking the target by an index. call
 * switches on methodIndex and passes its arguments unchanged to the matching callN method. Each
 * callN checks the argument count, casts the receiver to RubyRange and calls the implementation.
 * The eight that forward a block (each, include_p, initialize, inspect, length, op_equal, step,
 * to_s) bracket the work with callConfig.pre and callConfig.post, while eql_p, exclude_end_p,
 * first, hash and last do not. Every callN resolves return jumps aimed at itself and turns a stray
 * redo into a LocalJumpError.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyRangeInvoker extends JavaMethod {

    /**
     * The index goes to the JavaMethod constructor, and call reads methodIndex to pick a case. For
     * example, 11 routes every call on this instance to call11_step.
     */
    public RubyRangeInvoker(RubyModule implClass, Visibility visibility, int index) {
        super(implClass, visibility, index);
    }

    @Override
    public IRubyObject call(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {

        // Cases 0 through 12 follow the alphabetical order of the Range method names. The case
        // number and the prefix in each callN name must stay in step whenever a method is added or
        // moved.
        switch (methodIndex) {
        case 0:
            return call0_each(context, receiver, clazz, name, args, block);
        case 1:
            return call1_eql_p(context, receiver, clazz, name, args, block);
        case 2:
            return call2_exclude_end_p(context, receiver, clazz, name, args, block);
        case 3:
            return call3_first(context, receiver, clazz, name, args, block);
        case 4:
            return call4_hash(context, receiver, clazz, name, args, block);
        case 5:
            return call5_include_p(context, receiver, clazz, name, args, block);
        case 6:
            return call6_initialize(context, receiver, clazz, name, args, block);
        case 7:
            return call7_inspect(context, receiver, clazz, name, args, block);
        case 8:
            return call8_last(context, receiver, clazz, name, args, block);
        case 9:
            return call9_length(context, receiver, clazz, name, args, block);
        case 10:
            return call10_op_equal(context, receiver, clazz, name, args, block);
        case 11:
            return call11_step(context, receiver, clazz, name, args, block);
        case 12:
            return call12_to_s(context, receiver, clazz, name, args, block);
        }
        // An index outside 0..12 matches no case and ends here with a runtime error naming Range,
        // instead of silently returning.
        throw context.getRuntime().newRuntimeError("Error: fell off switched invoker for class: Range");
    }

    /**
     * Implements each with no arguments. The block is forwarded, and the call is bracketed by
     * callConfig.pre and by post in the finally.
     */
    public IRubyObject call0_each(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {

        if(args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);

        // pre is called only once the argument check has passed, so each post in a finally block
        // matches exactly one pre.
        callConfig.pre(context, receiver, getImplementationClass(), arity, name, args, block, null, this);

        try{
            return ((RubyRange)receiver).each(block);
        } catch (JumpException.ReturnJump rj){
            if (rj.getTarget() == this)
                return (IRubyObject) rj.getValue();
            throw rj;
        }  catch (JumpException.RedoJump rj){
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
            } finally {
            // Running post in finally keeps it paired with pre when each throws, when a foreign
            // return jump is rethrown, or when a redo is converted.
            callConfig.post(context);
        }
    }

    /**
     * Implements eql_p with exactly one argument and no block. No callConfig.pre or post is made.
     * A call with 0 or 2 arguments goes to Arity.checkArgumentCount with the range 1..1.
     */
    public IRubyObject call1_eql_p(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {

        if(args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);

        // A return jump is absorbed only when its target is this same invoker instance, and any
        // other is rethrown. A redo becomes a LocalJumpError with nil.
        try{
            return ((RubyRange)receiver).eql_p(args[0]);
        } catch (JumpException.ReturnJump rj){
            if (rj.getTarget() == this)
                return (IRubyObject) rj.getValue();
            throw rj;
        }  catch (JumpException.RedoJump rj){
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Implements exclude_end_p with no arguments, no block and no callConfig.pre or post, guarded
     * by the 0..0 check.
     */
    public IRubyObject call2_exclude_end_p(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {

        if(args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);

        try{
            return ((RubyRange)receiver).exclude_end_p();
        } catch (JumpException.ReturnJump rj){
            if (rj.getTarget() == this)
                return (IRubyObject) rj.getValue();
            throw rj;
        }  catch (JumpException.RedoJump rj){
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Implements first with no arguments and no block. A call with one argument is handed to
     * Arity.checkArgumentCount with the range 0..0.
     */
    public IRubyObject call3_first(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {

        if(args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);

        try{
            return ((RubyRange)receiver).first();
        } catch (JumpException.ReturnJump rj){
            if (rj.getTarget() == this)
                return (IRubyObject) rj.getValue();
            throw rj;
        }  catch (JumpException.RedoJump rj){
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Implements hash with no arguments and no block, using the same jump handling as the other
     * entries and no pre or post calls.
     */
    public IRubyObject call4_hash(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {

        if(args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);

        try{
            return ((RubyRange)receiver).hash();
        } catch (JumpException.ReturnJump rj){
            if (rj.getTarget() == this)
                return (IRubyObject) rj.getValue();
            throw rj;
        }  catch (JumpException.RedoJump rj){
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Implements include_p with exactly one argument plus the block, bracketed by pre and the
     * finally's post. args[0] is read only after the 1..1 check.
     */
    public IRubyObject call5_include_p(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {

        if(args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);

        callConfig.pre(context, receiver, getImplementationClass(), arity, name, args, block, null, this);

        try{
            return ((RubyRange)receiver).include_p(args[0], block);
        } catch (JumpException.ReturnJump rj){
            if (rj.getTarget() == this)
                return (IRubyObject) rj.getValue();
            throw rj;
        }  catch (JumpException.RedoJump rj){
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
            } finally {
            callConfig.post(context);
        }
    }

    /**
     * Implements initialize with two or three arguments. The full array and the block go to
     * RubyRange.initialize, so the optional third value is read there.
     */
    public IRubyObject call6_initialize(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {

        // Counts 2 and 3 pass. For example, 1 or 4 arguments go to Arity.checkArgumentCount with
        // the range 2..3.
        if(args.length < 2 || args.length > 3) Arity.checkArgumentCount(context.getRuntime(), args, 2, 3);

        callConfig.pre(context, receiver, getImplementationClass(), arity, name, args, block, null, this);

        try{
            return ((RubyRange)receiver).initialize(args, block);
        } catch (JumpException.ReturnJump rj){
            if (rj.getTarget() == this)
                return (IRubyObject) rj.getValue();
            throw rj;
        }  catch (JumpException.RedoJump rj){
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
            } finally {
            callConfig.post(context);
        }
    }

    /**
     * Implements inspect with no arguments, forwarding the block inside the pre and post bracket.
     */
    public IRubyObject call7_inspect(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {

        if(args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);

        callConfig.pre(context, receiver, getImplementationClass(), arity, name, args, block, null, this);

        try{
            return ((RubyRange)receiver).inspect(block);
        } catch (JumpException.ReturnJump rj){
            if (rj.getTarget() == this)
                return (IRubyObject) rj.getValue();
            throw rj;
        }  catch (JumpException.RedoJump rj){
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
            } finally {
            callConfig.post(context);
        }
    }

    /**
     * Implements last with no arguments and no block, without pre or post, under the 0..0 check.
     */
    public IRubyObject call8_last(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {

        if(args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);

        try{
            return ((RubyRange)receiver).last();
        } catch (JumpException.ReturnJump rj){
            if (rj.getTarget() == this)
                return (IRubyObject) rj.getValue();
            throw rj;
        }  catch (JumpException.RedoJump rj){
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Implements length with no arguments, forwarding the block and pairing pre with post in the
     * finally.
     */
    public IRubyObject call9_length(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {

        if(args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);

        callConfig.pre(context, receiver, getImplementationClass(), arity, name, args, block, null, this);

        try{
            return ((RubyRange)receiver).length(block);
        } catch (JumpException.ReturnJump rj){
            if (rj.getTarget() == this)
                return (IRubyObject) rj.getValue();
            throw rj;
        }  catch (JumpException.RedoJump rj){
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
            } finally {
            callConfig.post(context);
        }
    }

    /**
     * Implements op_equal with exactly one argument plus the block. The 1..1 check runs before
     * pre, and post runs in the finally.
     */
    public IRubyObject call10_op_equal(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {

        if(args.length != 1) Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);

        callConfig.pre(context, receiver, getImplementationClass(), arity, name, args, block, null, this);

        try{
            return ((RubyRange)receiver).op_equal(args[0], block);
        } catch (JumpException.ReturnJump rj){
            if (rj.getTarget() == this)
                return (IRubyObject) rj.getValue();
            throw rj;
        }  catch (JumpException.RedoJump rj){
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
            } finally {
            callConfig.post(context);
        }
    }

    /**
     * Implements step with zero or one argument and the block, passing the array so step sees
     * length 0 or 1.
     */
    public IRubyObject call11_step(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {

        // Only counts above one can fail this test. For example, 2 arguments go to
        // Arity.checkArgumentCount with the range 0..1.
        if(args.length > 1) Arity.checkArgumentCount(context.getRuntime(), args, 0, 1);

        callConfig.pre(context, receiver, getImplementationClass(), arity, name, args, block, null, this);

        try{
            // The cast assumes a RubyRange receiver. A receiver of another class fails with a
            // ClassCastException, which neither catch handles, though post still runs.
            return ((RubyRange)receiver).step(args, block);
        } catch (JumpException.ReturnJump rj){
            if (rj.getTarget() == this)
                return (IRubyObject) rj.getValue();
            throw rj;
        }  catch (JumpException.RedoJump rj){
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
            } finally {
            callConfig.post(context);
        }
    }

    /**
     * Implements to_s with no arguments, forwarding the block inside the pre and post bracket. It
     * is the last case, index 12.
     */
    public IRubyObject call12_to_s(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {

        if(args.length != 0) Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);

        callConfig.pre(context, receiver, getImplementationClass(), arity, name, args, block, null, this);

        try{
            return ((RubyRange)receiver).to_s(block);
        } catch (JumpException.ReturnJump rj){
            if (rj.getTarget() == this)
                return (IRubyObject) rj.getValue();
            throw rj;
        }  catch (JumpException.RedoJump rj){
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
            } finally {
            callConfig.post(context);
        }
    }
}
