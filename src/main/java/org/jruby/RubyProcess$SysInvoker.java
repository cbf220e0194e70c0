/*
 * Exposes eight process identity functions of RubyProcess.Sys to Ruby through one JavaMethod
 * subclass, and call picks the target from the inherited methodIndex. Indexes 0 to 3 reach the
 * zero-argument getters getegid, geteuid, getgid and getuid. Indexes 4 to 7 reach the one-argument
 * setters setegid, seteuid, setgid and setuid. Each callN method checks the argument count,
 * forwards the receiver and any single argument, and converts non-local jumps that escape the
 * target: a return aimed at this method object becomes the result, and a stray redo becomes a
 * LocalJumpError.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.builtin.IRubyObject;

// Java stub for process Sys module
public class RubyProcess$SysInvoker extends JavaMethod {
    /**
     * The module, visibility and index are all handed to JavaMethod. An instance serves the one
     * Sys function that its methodIndex selects in call, and with a value outside 0 to 7 every
     * call ends in the RuntimeError below.
     */
    public RubyProcess$SysInvoker(RubyModule type, org.jruby.runtime.Visibility vis, int index) {
        super(type, vis, index);
    }
    
    /**
     * Dispatches on methodIndex and passes clazz, name and block through to the callN methods,
     * though none of them uses those and only receiver and args reach the targets. For example,
     * methodIndex 5 routes to call5_seteuid, which passes args[0] to Sys.seteuid.
     */
    public IRubyObject call(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        switch (methodIndex) {
            case 0: return call0_getegid(context, receiver, clazz, name, args, block);
            case 1: return call1_geteuid(context, receiver, clazz, name, args, block);
            case 2: return call2_getgid(context, receiver, clazz, name, args, block);
            case 3: return call3_getuid(context, receiver, clazz, name, args, block);
            case 4: return call4_setegid(context, receiver, clazz, name, args, block);
            case 5: return call5_seteuid(context, receiver, clazz, name, args, block);
            case 6: return call6_setgid(context, receiver, clazz, name, args, block);
            case 7: return call7_setuid(context, receiver, clazz, name, args, block);

        }
        // Reached only when methodIndex is outside 0 to 7, such as 8 or -1, because every case in
        // the switch returns.
        throw context.getRuntime().newRuntimeError("Error: fell off switched invoker for class: Sys");
    }
    
    /**
     * Zero-argument wrapper around Sys.getegid. The same pattern of count check followed by jump
     * translation is repeated by call1 through call3 and, with one argument, by call4 through
     * call7.
     */
    public IRubyObject call0_getegid(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        // The length test skips the Arity call when the count is correct, which is the common
        // case. A mismatch, such as one stray argument, is left to checkArgumentCount with a
        // minimum and maximum of 0 to report.
        if (args.length != 0) {
            Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        } 
        try  {
            return org.jruby.RubyProcess.Sys.getegid(receiver);
        } catch (JumpException.ReturnJump rj) {
            // A ReturnJump targeted at this method object ends here, and its value becomes the
            // result. One aimed at any other frame is rethrown and keeps propagating to whatever
            // frame handles it.
            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
            throw rj;
        } catch(JumpException.RedoJump rj) {
            // A redo that escapes the target has no loop to restart, so it becomes a
            // LocalJumpError with reason redo and nil as the exit value.
            Ruby ruby = context.getRuntime();
            throw ruby.newLocalJumpError("redo", ruby.getNil(), "unexpected redo");
        }
    }
    
    public IRubyObject call1_geteuid(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) {
            Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        } 
        try  {
            return org.jruby.RubyProcess.Sys.geteuid(receiver);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
            throw rj;
        } catch(JumpException.RedoJump rj) {
            Ruby ruby = context.getRuntime();
            throw ruby.newLocalJumpError("redo", ruby.getNil(), "unexpected redo");
        }
    }
    
    public IRubyObject call2_getgid(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) {
            Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        } 
        try  {
            return org.jruby.RubyProcess.Sys.getgid(receiver);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
            throw rj;
        } catch(JumpException.RedoJump rj) {
            Ruby ruby = context.getRuntime();
            throw ruby.newLocalJumpError("redo", ruby.getNil(), "unexpected redo");
        }
    }
    
    public IRubyObject call3_getuid(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 0) {
            Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
        } 
        try  {
            return org.jruby.RubyProcess.Sys.getuid(receiver);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
            throw rj;
        } catch(JumpException.RedoJump rj) {
            Ruby ruby = context.getRuntime();
            throw ruby.newLocalJumpError("redo", ruby.getNil(), "unexpected redo");
        }
    }
    
    /**
     * One-argument wrapper around Sys.setegid. The check for exactly one argument runs before
     * args[0] is read, so an empty array goes to checkArgumentCount before any indexing.
     */
    public IRubyObject call4_setegid(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 1) {
            Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        } 
        try  {
            return org.jruby.RubyProcess.Sys.setegid(receiver, args[0]);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
            throw rj;
        } catch(JumpException.RedoJump rj) {
            Ruby ruby = context.getRuntime();
            throw ruby.newLocalJumpError("redo", ruby.getNil(), "unexpected redo");
        }
    }
    
    public IRubyObject call5_seteuid(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 1) {
            Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        } 
        try  {
            return org.jruby.RubyProcess.Sys.seteuid(receiver, args[0]);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
            throw rj;
        } catch(JumpException.RedoJump rj) {
            Ruby ruby = context.getRuntime();
            throw ruby.newLocalJumpError("redo", ruby.getNil(), "unexpected redo");
        }
    }
    
    public IRubyObject call6_setgid(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 1) {
            Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        } 
        try  {
            return org.jruby.RubyProcess.Sys.setgid(receiver, args[0]);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
            throw rj;
        } catch(JumpException.RedoJump rj) {
            Ruby ruby = context.getRuntime();
            throw ruby.newLocalJumpError("redo", ruby.getNil(), "unexpected redo");
        }
    }
    
    public IRubyObject call7_setuid(ThreadContext context, IRubyObject receiver, RubyModule clazz, String name, IRubyObject[] args, Block block) {
        if (args.length != 1) {
            Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
        } 
        try  {
            return org.jruby.RubyProcess.Sys.setuid(receiver, args[0]);
        } catch (JumpException.ReturnJump rj) {
            if (rj.getTarget() == this) return (IRubyObject)rj.getValue();
            throw rj;
        } catch(JumpException.RedoJump rj) {
            Ruby ruby = context.getRuntime();
            throw ruby.newLocalJumpError("redo", ruby.getNil(), "unexpected redo");
        }
    }
    
}
