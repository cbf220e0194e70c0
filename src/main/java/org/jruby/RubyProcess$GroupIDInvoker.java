/*
 * Routes nine Ruby-callable methods to static methods of RubyProcess.GroupID from a single
 * JavaMethod subclass. call switches on the inherited methodIndex to pick one callN_ helper. Each
 * helper checks the argument count and calls its GroupID target with the receiver plus the
 * arguments that target takes. Each helper also converts non-local control flow: a ReturnJump
 * aimed at this invoker ends the call with its carried value, any other ReturnJump is rethrown,
 * and a RedoJump becomes a LocalJumpError.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyProcess$GroupIDInvoker extends JavaMethod {
    /**
     * The index goes to JavaMethod unchanged; because call switches on methodIndex, an instance
     * only works when that index is 0 through 8.
     */
    public RubyProcess$GroupIDInvoker(RubyModule methodClass, Visibility visibility, int index) {
        super(methodClass, visibility, index);
    }
    /**
     * Each branch forwards the receiver and only the arguments its target takes. clazz and name fit
     * the JavaMethod signature but are never read here.
     */
    public IRubyObject call(ThreadContext context, final IRubyObject receiver, final RubyModule clazz, final String name,  final IRubyObject[] args,Block block) {
        // Indexes 1 and 2 both reach GroupID.eid and differ only in arity: index 1 passes just the
        // receiver, index 2 passes the receiver and exactly one argument.
        switch (this.methodIndex) {
            case 0:
                return this.call0_change_privilege(context,receiver,clazz,name,args,block);
            case 1:
                return this.call1_eid(context,receiver,clazz,name,args,block);
            case 2:
                return this.call2_eid(context,receiver,clazz,name,args,block);
            case 3:
                return this.call3_grant_privilege(context,receiver,clazz,name,args,block);
            case 4:
                return this.call4_re_exchange(context,receiver,clazz,name,args,block);
            case 5:
                return this.call5_re_exchangeable_p(context,receiver,clazz,name,args,block);
            case 6:
                return this.call6_rid(context,receiver,clazz,name,args,block);
            case 7:
                return this.call7_sid_available_p(context,receiver,clazz,name,args,block);
            case 8:
                return this.call8_switch_rb(context,receiver,clazz,name,args,block);
        }
        // Reached only when methodIndex matches no case, for example 9 or -1; the call then raises
        // a Ruby RuntimeError naming GID instead of returning null.
        throw context.getRuntime().newRuntimeError("Error: fell off switched invoker for class: GID");
    }
    /**
     * Takes exactly one argument. Two arguments give args.length 2, so the check runs with bounds
     * 1 and 1; with one argument the check is skipped and args[0] goes to
     * GroupID.change_privilege.
     */
    public IRubyObject call0_change_privilege(final ThreadContext context,final IRubyObject receiver,final RubyModule clazz,final String name,  final IRubyObject[] args,final Block block) {

        // Testing the length first keeps the Arity call off the usual path, where the count is
        // already right.
        if(args.length != 1) {
            Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        }

        try {
            return RubyProcess.GroupID.change_privilege(receiver,args[0]);
        } catch(JumpException.ReturnJump je) {
            // The jump's target is compared by identity with this invoker object, so only a return
            // meant for this method ends here with the jump's value.
            if(((JumpException.FlowControlException)je).getTarget() == this) {
                return (IRubyObject)((JumpException.FlowControlException)je).getValue();
            }
            // A return aimed at any other frame keeps unwinding so that frame can catch it.
            throw je;
        } catch(JumpException.RedoJump rj) {
            // A redo cannot restart a Java-backed call, so it surfaces as a LocalJumpError with
            // nil as its value and the message "unexpected redo".
            throw context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
        }
    }
    /**
     * Zero-argument form of eid: any argument makes the check run with bounds 0 and 0, otherwise
     * only the receiver is forwarded.
     */
    public IRubyObject call1_eid(final ThreadContext context,final IRubyObject receiver,final RubyModule clazz,final String name,  final IRubyObject[] args,final Block block) {

        if(args.length != 0) {
            Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }

        try {
            return RubyProcess.GroupID.eid(receiver);
        } catch(JumpException.ReturnJump je) {
            if(((JumpException.FlowControlException)je).getTarget() == this) {
                return (IRubyObject)((JumpException.FlowControlException)je).getValue();
            }
            throw je;
        } catch(JumpException.RedoJump rj) {
            throw context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
        }
    }
    /**
     * One-argument form of eid: the single argument is forwarded as args[0] after the same 1-to-1
     * count check used by change_privilege.
     */
    public IRubyObject call2_eid(final ThreadContext context,final IRubyObject receiver,final RubyModule clazz,final String name,  final IRubyObject[] args,final Block block) {

        if(args.length != 1) {
            Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        }

        try {
            return RubyProcess.GroupID.eid(receiver,args[0]);
        } catch(JumpException.ReturnJump je) {
            if(((JumpException.FlowControlException)je).getTarget() == this) {
                return (IRubyObject)((JumpException.FlowControlException)je).getValue();
            }
            throw je;
        } catch(JumpException.RedoJump rj) {
            throw context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
        }
    }
    /**
     * Same shape as change_privilege: exactly one argument, forwarded with the receiver to
     * GroupID.grant_privilege.
     */
    public IRubyObject call3_grant_privilege(final ThreadContext context,final IRubyObject receiver,final RubyModule clazz,final String name,  final IRubyObject[] args,final Block block) {

        if(args.length != 1) {
            Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        }

        try {
            return RubyProcess.GroupID.grant_privilege(receiver,args[0]);
        } catch(JumpException.ReturnJump je) {
            if(((JumpException.FlowControlException)je).getTarget() == this) {
                return (IRubyObject)((JumpException.FlowControlException)je).getValue();
            }
            throw je;
        } catch(JumpException.RedoJump rj) {
            throw context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
        }
    }
    /**
     * Takes no arguments, so an empty args array skips the check and only the receiver reaches
     * GroupID.re_exchange.
     */
    public IRubyObject call4_re_exchange(final ThreadContext context,final IRubyObject receiver,final RubyModule clazz,final String name,  final IRubyObject[] args,final Block block) {

        if(args.length != 0) {
            Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }

        try {
            return RubyProcess.GroupID.re_exchange(receiver);
        } catch(JumpException.ReturnJump je) {
            if(((JumpException.FlowControlException)je).getTarget() == this) {
                return (IRubyObject)((JumpException.FlowControlException)je).getValue();
            }
            throw je;
        } catch(JumpException.RedoJump rj) {
            throw context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
        }
    }
    /**
     * Zero-argument query; the receiver alone goes to GroupID.re_exchangeable_p and its result is
     * returned unchanged.
     */
    public IRubyObject call5_re_exchangeable_p(final ThreadContext context,final IRubyObject receiver,final RubyModule clazz,final String name,  final IRubyObject[] args,final Block block) {

        if(args.length != 0) {
            Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }

        try {
            return RubyProcess.GroupID.re_exchangeable_p(receiver);
        } catch(JumpException.ReturnJump je) {
            if(((JumpException.FlowControlException)je).getTarget() == this) {
                return (IRubyObject)((JumpException.FlowControlException)je).getValue();
            }
            throw je;
        } catch(JumpException.RedoJump rj) {
            throw context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
        }
    }
    /**
     * No arguments are accepted; GroupID.rid receives only the receiver.
     */
    public IRubyObject call6_rid(final ThreadContext context,final IRubyObject receiver,final RubyModule clazz,final String name,  final IRubyObject[] args,final Block block) {

        if(args.length != 0) {
            Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }

        try {
            return RubyProcess.GroupID.rid(receiver);
        } catch(JumpException.ReturnJump je) {
            if(((JumpException.FlowControlException)je).getTarget() == this) {
                return (IRubyObject)((JumpException.FlowControlException)je).getValue();
            }
            throw je;
        } catch(JumpException.RedoJump rj) {
            throw context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
        }
    }
    /**
     * No arguments are accepted; GroupID.sid_available_p receives only the receiver and its result
     * is returned as is.
     */
    public IRubyObject call7_sid_available_p(final ThreadContext context,final IRubyObject receiver,final RubyModule clazz,final String name,  final IRubyObject[] args,final Block block) {

        if(args.length != 0) {
            Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }

        try {
            return RubyProcess.GroupID.sid_available_p(receiver);
        } catch(JumpException.ReturnJump je) {
            if(((JumpException.FlowControlException)je).getTarget() == this) {
                return (IRubyObject)((JumpException.FlowControlException)je).getValue();
            }
            throw je;
        } catch(JumpException.RedoJump rj) {
            throw context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
        }
    }
    /**
     * The only helper here that forwards the block; arguments must be empty, and the receiver and
     * block go to GroupID.switch_rb.
     */
    public IRubyObject call8_switch_rb(final ThreadContext context,final IRubyObject receiver,final RubyModule clazz,final String name,  final IRubyObject[] args,final Block block) {

        if(args.length != 0) {
            Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        }

        try {
            return RubyProcess.GroupID.switch_rb(receiver,block);
        } catch(JumpException.ReturnJump je) {
            if(((JumpException.FlowControlException)je).getTarget() == this) {
                return (IRubyObject)((JumpException.FlowControlException)je).getValue();
            }
            throw je;
        } catch(JumpException.RedoJump rj) {
            throw context.getRuntime().newLocalJumpError("redo", context.getRuntime().getNil(), "unexpected redo");
        }
    }
}
