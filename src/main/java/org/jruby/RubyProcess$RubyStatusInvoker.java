/*
 * Dispatches Ruby calls on a process status object to one of seven Java methods of
 * RubyProcess.RubyStatus, chosen by the index given at construction. call switches on that index
 * and forwards to a callN_ helper. Each helper checks the argument count, casts self to
 * RubyProcess.RubyStatus, invokes the matching method and hands its result back. Every helper
 * treats non-local control flow the same way: a return aimed at this method object yields its
 * carried value, any other return propagates, and an escaping redo becomes a LocalJumpError.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyProcess$RubyStatusInvoker extends JavaMethod {
    /**
     * JavaMethod keeps the index, and call reads it back as methodIndex; only 0 to 6 reach a real
     * method, and any other value makes every call fail in the default branch.
     */
    public RubyProcess$RubyStatusInvoker(RubyModule module, Visibility visibility, int index) {
        super(module, visibility, index);
    }

    /**
     * Single entry point for all seven bound methods; for example, an instance built with index 3
     * always runs call3_op_rshift and passes args and block through unchanged. The name and clazz
     * arguments are forwarded but play no part in choosing the target.
     */
    public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        switch(super.methodIndex) {
        case 0:
            return this.call0_exitstatus(context, self, clazz, name, args, block);
        case 1:
            return this.call1_inspect(context, self, clazz, name, args, block);
        case 2:
            return this.call2_op_equal(context, self, clazz, name, args, block);
        case 3:
            return this.call3_op_rshift(context, self, clazz, name, args, block);
        case 4:
            return this.call4_success_p(context, self, clazz, name, args, block);
        case 5:
            return this.call5_to_i(context, self, clazz, name, args, block);
        case 6:
            return this.call6_to_s(context, self, clazz, name, args, block);
        default:
            // Reached only when the instance was built with an index outside 0 to 6; it raises a
            // Ruby RuntimeError instead of returning null.
            throw context.getRuntime().newRuntimeError("Error: fell off switched invoker for class: Status");
        }
    }

    /**
     * Zero-argument binding for exitstatus; self must be a RubyProcess.RubyStatus, or the cast
     * below throws ClassCastException.
     */
    public IRubyObject call0_exitstatus(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        // The length compare is the fast path when the count is right; only a mismatch is handed
        // to Arity.checkArgumentCount, with minimum and maximum both 0.
        if(args.length != 0) {
            Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }

        try {
            return ((RubyProcess.RubyStatus)self).exitstatus();
        } catch (JumpException.ReturnJump jump) {
            JumpException.FlowControlException flow = (JumpException.FlowControlException)jump;
            // Identity comparison: the target must be this exact invoker object.
            if(flow.getTarget() == this) {
                return (IRubyObject)flow.getValue();
            }

            throw jump;
        } catch (JumpException.RedoJump jump) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Same zero-argument pattern as call0_exitstatus, forwarding to inspect.
     */
    public IRubyObject call1_inspect(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if(args.length != 0) {
            Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }

        try {
            return ((RubyProcess.RubyStatus)self).inspect();
        } catch (JumpException.ReturnJump jump) {
            JumpException.FlowControlException flow = (JumpException.FlowControlException)jump;
            if(flow.getTarget() == this) {
                return (IRubyObject)flow.getValue();
            }

            throw jump;
        } catch (JumpException.RedoJump jump) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Takes exactly one argument, checked with minimum and maximum both 1, and passes args[0] to
     * op_equal as the value to compare against.
     */
    public IRubyObject call2_op_equal(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if(args.length != 1) {
            Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        }

        try {
            return ((RubyProcess.RubyStatus)self).op_equal(args[0]);
        } catch (JumpException.ReturnJump jump) {
            JumpException.FlowControlException flow = (JumpException.FlowControlException)jump;
            if(flow.getTarget() == this) {
                return (IRubyObject)flow.getValue();
            }

            throw jump;
        } catch (JumpException.RedoJump jump) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * One-argument binding like call2_op_equal, handing args[0] to op_rshift.
     */
    public IRubyObject call3_op_rshift(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if(args.length != 1) {
            Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        }

        try {
            return ((RubyProcess.RubyStatus)self).op_rshift(args[0]);
        } catch (JumpException.ReturnJump jump) {
            JumpException.FlowControlException flow = (JumpException.FlowControlException)jump;
            if(flow.getTarget() == this) {
                return (IRubyObject)flow.getValue();
            }

            throw jump;
        } catch (JumpException.RedoJump jump) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Zero-argument binding forwarding to success_p; control-flow handling matches
     * call0_exitstatus.
     */
    public IRubyObject call4_success_p(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if(args.length != 0) {
            Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }

        try {
            return ((RubyProcess.RubyStatus)self).success_p();
        } catch (JumpException.ReturnJump jump) {
            JumpException.FlowControlException flow = (JumpException.FlowControlException)jump;
            if(flow.getTarget() == this) {
                return (IRubyObject)flow.getValue();
            }

            throw jump;
        } catch (JumpException.RedoJump jump) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Zero-argument binding forwarding to to_i.
     */
    public IRubyObject call5_to_i(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if(args.length != 0) {
            Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }

        try {
            return ((RubyProcess.RubyStatus)self).to_i();
        } catch (JumpException.ReturnJump jump) {
            JumpException.FlowControlException flow = (JumpException.FlowControlException)jump;
            if(flow.getTarget() == this) {
                return (IRubyObject)flow.getValue();
            }

            throw jump;
        } catch (JumpException.RedoJump jump) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }

    /**
     * Zero-argument binding forwarding to to_s; like the other helpers it never uses the block.
     */
    public IRubyObject call6_to_s(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if(args.length != 0) {
            Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }

        try {
            return ((RubyProcess.RubyStatus)self).to_s();
        } catch (JumpException.ReturnJump jump) {
            JumpException.FlowControlException flow = (JumpException.FlowControlException)jump;
            if(flow.getTarget() == this) {
                return (IRubyObject)flow.getValue();
            }

            throw jump;
        } catch (JumpException.RedoJump jump) {
            Ruby runtime = context.getRuntime();
            throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
        }
    }
}
