/*
 * Dispatches twenty Ruby Dir methods through one JavaMethod subclass: call picks a branch by the
 * methodIndex given to the constructor. Each branch checks the argument count, calls the matching
 * RubyDir method and translates control-flow jumps. The branches that pass a block (chdir, each,
 * foreach, glob, initialize, open) wrap the call in callConfig.pre and callConfig.post, with
 * runPost deciding whether post runs; the rest call straight through. In every branch a return
 * jump aimed at this instance becomes the result, other return jumps are rethrown, and a redo
 * becomes a LocalJumpError.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.Visibility;

public class RubyDirInvoker extends org.jruby.internal.runtime.methods.JavaMethod {
    /**
     * The methodIndex passed here selects which branch call takes for this instance.
     */
    public RubyDirInvoker(RubyModule implementationClass, Visibility visibility, int methodIndex) {
        super(implementationClass, visibility, methodIndex);
    }
    
    public org.jruby.runtime.builtin.IRubyObject call(org.jruby.runtime.ThreadContext context, org.jruby.runtime.builtin.IRubyObject receiver, RubyModule clazz, java.lang.String name, org.jruby.runtime.builtin.IRubyObject[] args, Block block) {
        // Each case forwards all six parameters unchanged to callN, so index n must match the
        // method the instance was registered for.
        switch (this.methodIndex) {
        case 0:
            return call0_aref(context,receiver,clazz,name,args,block);
        case 1:
            return call1_chdir(context,receiver,clazz,name,args,block);
        case 2:
            return call2_chroot(context,receiver,clazz,name,args,block);
        case 3:
            return call3_close(context,receiver,clazz,name,args,block);
        case 4:
            return call4_each(context,receiver,clazz,name,args,block);
        case 5:
            return call5_entries(context,receiver,clazz,name,args,block);
        // Indices 5 and 6 both serve entries: 5 calls the instance form with no arguments, 6 the
        // static form with one argument.
        case 6:
            return call6_entries(context,receiver,clazz,name,args,block);
        case 7:
            return call7_foreach(context,receiver,clazz,name,args,block);
        case 8:
            return call8_getwd(context,receiver,clazz,name,args,block);
        case 9:
            return call9_glob(context,receiver,clazz,name,args,block);
        case 10:
            return call10_initialize(context,receiver,clazz,name,args,block);
        case 11:
            return call11_mkdir(context,receiver,clazz,name,args,block);
        case 12:
            return call12_open(context,receiver,clazz,name,args,block);
        case 13:
            return call13_path(context,receiver,clazz,name,args,block);
        case 14:
            return call14_read(context,receiver,clazz,name,args,block);
        case 15:
            return call15_rewind(context,receiver,clazz,name,args,block);
        case 16:
            return call16_rmdir(context,receiver,clazz,name,args,block);
        case 17:
            return call17_seek(context,receiver,clazz,name,args,block);
        case 18:
            return call18_set_pos(context,receiver,clazz,name,args,block);
        case 19:
            return call19_tell(context,receiver,clazz,name,args,block);
        }
        // Reached only when methodIndex matches no case from 0 to 19, for example 20 or -1.
        throw context.getRuntime().newRuntimeError("Error: fell off switched invoker for class: " + "Dir");
    }

    /**
     * Takes one or two arguments and passes the whole array to the static RubyDir.aref, with no
     * pre or post framing.
     */
    public org.jruby.runtime.builtin.IRubyObject call0_aref(org.jruby.runtime.ThreadContext context, org.jruby.runtime.builtin.IRubyObject receiver, RubyModule clazz, java.lang.String name, org.jruby.runtime.builtin.IRubyObject[] args, Block block) {
        // For example, a length of 3 fails the test 3 > 2 and goes to Arity.checkArgumentCount.
        if (args.length < (1) || args.length > (2)) {Arity.checkArgumentCount(context.getRuntime(), args, 1, 2);}

        try {
try { return RubyDir.aref(receiver,args);
} catch (JumpException.ReturnJump _rj) {
    // Breaking out of ownReturn falls through to the rethrow below.
    ownReturn: {
        // The comparison is by identity, so a return jump created for another invoker, even
        // another RubyDirInvoker, does not match.
        if (_rj.getTarget() == this) {
            return (org.jruby.runtime.builtin.IRubyObject)_rj.getValue();
        }
        break ownReturn;
    }
    throw _rj;
} catch (JumpException.RedoJump _rj) {
Ruby runtime = context.getRuntime();
// A redo that escapes aref is not retried; it is reported as a LocalJumpError whose value is nil
// and whose message is unexpected redo.
throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
}
} finally {
}
    }

    /**
     * Takes zero or one argument plus a block and passes the whole array to the static
     * RubyDir.chdir inside a pre/post frame.
     */
    public org.jruby.runtime.builtin.IRubyObject call1_chdir(org.jruby.runtime.ThreadContext context, org.jruby.runtime.builtin.IRubyObject receiver, RubyModule clazz, java.lang.String name, org.jruby.runtime.builtin.IRubyObject[] args, Block block) {
        // Only a count above one is checked, so an empty array passes straight to chdir.
        if (args.length > (1)) {Arity.checkArgumentCount(context.getRuntime(), args, 0, 1);}

        // pre runs before the try, so if pre throws, the finally block is never entered and post
        // does not run.
        callConfig.pre(context, receiver, this.getImplementationClass(), arity, name, args, block, null, this);
        boolean runPost = true;
        try {
try { return RubyDir.chdir(receiver,args,block);
} catch (JumpException.ReturnJump _rj) {
    ownReturn: {
        if (_rj.getTarget() == this) {
            // a return aimed at this method leaves without post
            runPost = false;
            return (org.jruby.runtime.builtin.IRubyObject)_rj.getValue();
        }
        break ownReturn;
    }
    throw _rj;
} catch (JumpException.RedoJump _rj) {
Ruby runtime = context.getRuntime();
throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
}
} finally {
    // Covers normal returns, rethrown return jumps, the LocalJumpError from redo and any other
    // exception from chdir.
    if (runPost) {
        callConfig.post(context);
    }
}
    }

    /**
     * Takes exactly one argument and gives args[0] and the receiver to the static RubyDir.chroot,
     * with no framing.
     */
    public org.jruby.runtime.builtin.IRubyObject call2_chroot(org.jruby.runtime.ThreadContext context, org.jruby.runtime.builtin.IRubyObject receiver, RubyModule clazz, java.lang.String name, org.jruby.runtime.builtin.IRubyObject[] args, Block block) {
        if (args.length != (1)) {Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);}

        try {
try { return RubyDir.chroot(receiver,args[0]);
} catch (JumpException.ReturnJump _rj) {
    ownReturn: {
        if (_rj.getTarget() == this) {
            return (org.jruby.runtime.builtin.IRubyObject)_rj.getValue();
        }
        break ownReturn;
    }
    // A return jump aimed at another method continues unwinding from here.
    throw _rj;
} catch (JumpException.RedoJump _rj) {
Ruby runtime = context.getRuntime();
throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
}
} finally {
}
    }

    /**
     * Takes no arguments, casts the receiver to RubyDir and calls close; a receiver of another
     * class makes the cast throw ClassCastException.
     */
    public org.jruby.runtime.builtin.IRubyObject call3_close(org.jruby.runtime.ThreadContext context, org.jruby.runtime.builtin.IRubyObject receiver, RubyModule clazz, java.lang.String name, org.jruby.runtime.builtin.IRubyObject[] args, Block block) {
        if (args.length != (0)) {Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);}

        try {
try { return ((org.jruby.RubyDir)receiver).close();
} catch (JumpException.ReturnJump _rj) {
    ownReturn: {
        if (_rj.getTarget() == this) {
            return (org.jruby.runtime.builtin.IRubyObject)_rj.getValue();
        }
        break ownReturn;
    }
    throw _rj;
} catch (JumpException.RedoJump _rj) {
Ruby runtime = context.getRuntime();
throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
}
} finally {
}
    }

    /**
     * Takes no arguments and passes the block to each on the RubyDir receiver, framed by pre and
     * post.
     */
    public org.jruby.runtime.builtin.IRubyObject call4_each(org.jruby.runtime.ThreadContext context, org.jruby.runtime.builtin.IRubyObject receiver, RubyModule clazz, java.lang.String name, org.jruby.runtime.builtin.IRubyObject[] args, Block block) {
        if (args.length != (0)) {Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);}

        // The count is checked before pre, so a wrong count is reported before any frame is
        // opened.
        callConfig.pre(context, receiver, this.getImplementationClass(), arity, name, args, block, null, this);
        boolean runPost = true;
        try {
try { return ((org.jruby.RubyDir)receiver).each(block);
} catch (JumpException.ReturnJump _rj) {
    ownReturn: {
        if (_rj.getTarget() == this) {
            // a return aimed at this method leaves without post
            runPost = false;
            return (org.jruby.runtime.builtin.IRubyObject)_rj.getValue();
        }
        break ownReturn;
    }
    throw _rj;
} catch (JumpException.RedoJump _rj) {
// A redo becomes a LocalJumpError with nil as its value; runPost is still true, so post runs on
// the way out.
Ruby runtime = context.getRuntime();
throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
}
} finally {
    if (runPost) {
        callConfig.post(context);
    }
}
    }

    /**
     * Takes no arguments and calls the instance entries of the RubyDir receiver, unlike index 6.
     */
    public org.jruby.runtime.builtin.IRubyObject call5_entries(org.jruby.runtime.ThreadContext context, org.jruby.runtime.builtin.IRubyObject receiver, RubyModule clazz, java.lang.String name, org.jruby.runtime.builtin.IRubyObject[] args, Block block) {
        if (args.length != (0)) {Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);}

        try {
try { return ((org.jruby.RubyDir)receiver).entries();
} catch (JumpException.ReturnJump _rj) {
    ownReturn: {
        if (_rj.getTarget() == this) {
            return (org.jruby.runtime.builtin.IRubyObject)_rj.getValue();
        }
        break ownReturn;
    }
    throw _rj;
} catch (JumpException.RedoJump _rj) {
Ruby runtime = context.getRuntime();
throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
}
} finally {
}
    }

    /**
     * Takes exactly one argument, handed as args[0] together with the receiver to the static
     * RubyDir.entries.
     */
    public org.jruby.runtime.builtin.IRubyObject call6_entries(org.jruby.runtime.ThreadContext context, org.jruby.runtime.builtin.IRubyObject receiver, RubyModule clazz, java.lang.String name, org.jruby.runtime.builtin.IRubyObject[] args, Block block) {
        // For length 0, the check runs before args[0] would be read out of bounds.
        if (args.length != (1)) {Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);}

        try {
try { return RubyDir.entries(receiver,args[0]);
} catch (JumpException.ReturnJump _rj) {
    ownReturn: {
        if (_rj.getTarget() == this) {
            return (org.jruby.runtime.builtin.IRubyObject)_rj.getValue();
        }
        break ownReturn;
    }
    throw _rj;
} catch (JumpException.RedoJump _rj) {
Ruby runtime = context.getRuntime();
throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
}
} finally {
}
    }

    /**
     * Takes one argument plus a block and passes them to the static RubyDir.foreach inside a
     * pre/post frame.
     */
    public org.jruby.runtime.builtin.IRubyObject call7_foreach(org.jruby.runtime.ThreadContext context, org.jruby.runtime.builtin.IRubyObject receiver, RubyModule clazz, java.lang.String name, org.jruby.runtime.builtin.IRubyObject[] args, Block block) {
        if (args.length != (1)) {Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);}

        callConfig.pre(context, receiver, this.getImplementationClass(), arity, name, args, block, null, this);
        boolean runPost = true;
        try {
try { return RubyDir.foreach(receiver,args[0],block);
} catch (JumpException.ReturnJump _rj) {
    ownReturn: {
        if (_rj.getTarget() == this) {
            // a return aimed at this method leaves without post
            runPost = false;
            return (org.jruby.runtime.builtin.IRubyObject)_rj.getValue();
        }
        break ownReturn;
    }
    // post runs in the finally block as this rethrown jump leaves the method.
    throw _rj;
} catch (JumpException.RedoJump _rj) {
Ruby runtime = context.getRuntime();
throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
}
} finally {
    if (runPost) {
        callConfig.post(context);
    }
}
    }

    /**
     * Takes no arguments; only the receiver goes to the static RubyDir.getwd.
     */
    public org.jruby.runtime.builtin.IRubyObject call8_getwd(org.jruby.runtime.ThreadContext context, org.jruby.runtime.builtin.IRubyObject receiver, RubyModule clazz, java.lang.String name, org.jruby.runtime.builtin.IRubyObject[] args, Block block) {
        if (args.length != (0)) {Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);}

        try {
try { return RubyDir.getwd(receiver);
} catch (JumpException.ReturnJump _rj) {
    ownReturn: {
        if (_rj.getTarget() == this) {
            return (org.jruby.runtime.builtin.IRubyObject)_rj.getValue();
        }
        break ownReturn;
    }
    throw _rj;
} catch (JumpException.RedoJump _rj) {
Ruby runtime = context.getRuntime();
throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
}
} finally {
}
    }

    /**
     * Takes one or two arguments plus a block; the whole array goes to the static RubyDir.glob
     * inside a pre/post frame.
     */
    public org.jruby.runtime.builtin.IRubyObject call9_glob(org.jruby.runtime.ThreadContext context, org.jruby.runtime.builtin.IRubyObject receiver, RubyModule clazz, java.lang.String name, org.jruby.runtime.builtin.IRubyObject[] args, Block block) {
        // With 1 or 2 arguments the check is skipped; 0 or 3 go to Arity.checkArgumentCount before
        // pre runs.
        if (args.length < (1) || args.length > (2)) {Arity.checkArgumentCount(context.getRuntime(), args, 1, 2);}

        callConfig.pre(context, receiver, this.getImplementationClass(), arity, name, args, block, null, this);
        boolean runPost = true;
        try {
try { return RubyDir.glob(receiver,args,block);
} catch (JumpException.ReturnJump _rj) {
    ownReturn: {
        if (_rj.getTarget() == this) {
            // a return aimed at this method leaves without post
            runPost = false;
            return (org.jruby.runtime.builtin.IRubyObject)_rj.getValue();
        }
        break ownReturn;
    }
    throw _rj;
} catch (JumpException.RedoJump _rj) {
Ruby runtime = context.getRuntime();
throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
}
} finally {
    if (runPost) {
        callConfig.post(context);
    }
}
    }

    /**
     * Takes one argument plus a block and calls initialize on the RubyDir receiver inside a
     * pre/post frame; only args[0] is passed on.
     */
    public org.jruby.runtime.builtin.IRubyObject call10_initialize(org.jruby.runtime.ThreadContext context, org.jruby.runtime.builtin.IRubyObject receiver, RubyModule clazz, java.lang.String name, org.jruby.runtime.builtin.IRubyObject[] args, Block block) {
        if (args.length != (1)) {Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);}

        callConfig.pre(context, receiver, this.getImplementationClass(), arity, name, args, block, null, this);
        boolean runPost = true;
        try {
// The receiver must be a RubyDir; otherwise the cast throws ClassCastException before initialize
// runs, and post still runs from the finally block.
try { return ((org.jruby.RubyDir)receiver).initialize(args[0],block);
} catch (JumpException.ReturnJump _rj) {
    ownReturn: {
        if (_rj.getTarget() == this) {
            // a return aimed at this method leaves without post
            runPost = false;
            return (org.jruby.runtime.builtin.IRubyObject)_rj.getValue();
        }
        break ownReturn;
    }
    throw _rj;
} catch (JumpException.RedoJump _rj) {
Ruby runtime = context.getRuntime();
throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
}
} finally {
    if (runPost) {
        callConfig.post(context);
    }
}
    }

    /**
     * Takes one or two arguments and passes the whole array to the static RubyDir.mkdir; there is
     * no frame, so no post runs on any path.
     */
    public org.jruby.runtime.builtin.IRubyObject call11_mkdir(org.jruby.runtime.ThreadContext context, org.jruby.runtime.builtin.IRubyObject receiver, RubyModule clazz, java.lang.String name, org.jruby.runtime.builtin.IRubyObject[] args, Block block) {
        if (args.length < (1) || args.length > (2)) {Arity.checkArgumentCount(context.getRuntime(), args, 1, 2);}

        try {
try { return RubyDir.mkdir(receiver,args);
} catch (JumpException.ReturnJump _rj) {
    ownReturn: {
        if (_rj.getTarget() == this) {
            return (org.jruby.runtime.builtin.IRubyObject)_rj.getValue();
        }
        break ownReturn;
    }
    throw _rj;
} catch (JumpException.RedoJump _rj) {
Ruby runtime = context.getRuntime();
throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
}
} finally {
}
    }

    /**
     * Takes one argument plus a block and passes them to the static RubyDir.open inside a pre/post
     * frame.
     */
    public org.jruby.runtime.builtin.IRubyObject call12_open(org.jruby.runtime.ThreadContext context, org.jruby.runtime.builtin.IRubyObject receiver, RubyModule clazz, java.lang.String name, org.jruby.runtime.builtin.IRubyObject[] args, Block block) {
        if (args.length != (1)) {Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);}

        // The frame opens after the count check.
        callConfig.pre(context, receiver, this.getImplementationClass(), arity, name, args, block, null, this);
        boolean runPost = true;
        try {
try { return RubyDir.open(receiver,args[0],block);
} catch (JumpException.ReturnJump _rj) {
    ownReturn: {
        if (_rj.getTarget() == this) {
            // a return aimed at this method leaves without post
            runPost = false;
            return (org.jruby.runtime.builtin.IRubyObject)_rj.getValue();
        }
        break ownReturn;
    }
    // Other return jumps leave through the finally block, which runs post because runPost is still
    // true.
    throw _rj;
} catch (JumpException.RedoJump _rj) {
Ruby runtime = context.getRuntime();
throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
}
} finally {
    if (runPost) {
        callConfig.post(context);
    }
}
    }

    /**
     * Takes no arguments and returns path of the RubyDir receiver, with no framing.
     */
    public org.jruby.runtime.builtin.IRubyObject call13_path(org.jruby.runtime.ThreadContext context, org.jruby.runtime.builtin.IRubyObject receiver, RubyModule clazz, java.lang.String name, org.jruby.runtime.builtin.IRubyObject[] args, Block block) {
        if (args.length != (0)) {Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);}

        try {
try { return ((org.jruby.RubyDir)receiver).path();
} catch (JumpException.ReturnJump _rj) {
    ownReturn: {
        if (_rj.getTarget() == this) {
            return (org.jruby.runtime.builtin.IRubyObject)_rj.getValue();
        }
        break ownReturn;
    }
    throw _rj;
} catch (JumpException.RedoJump _rj) {
Ruby runtime = context.getRuntime();
throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
}
} finally {
}
    }

    /**
     * Takes no arguments and returns read of the RubyDir receiver, with no framing.
     */
    public org.jruby.runtime.builtin.IRubyObject call14_read(org.jruby.runtime.ThreadContext context, org.jruby.runtime.builtin.IRubyObject receiver, RubyModule clazz, java.lang.String name, org.jruby.runtime.builtin.IRubyObject[] args, Block block) {
        if (args.length != (0)) {Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);}

        try {
try { return ((org.jruby.RubyDir)receiver).read();
} catch (JumpException.ReturnJump _rj) {
    ownReturn: {
        if (_rj.getTarget() == this) {
            return (org.jruby.runtime.builtin.IRubyObject)_rj.getValue();
        }
        break ownReturn;
    }
    throw _rj;
} catch (JumpException.RedoJump _rj) {
Ruby runtime = context.getRuntime();
throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
}
} finally {
}
    }

    /**
     * Takes no arguments, calls rewind on the RubyDir receiver and returns its result.
     */
    public org.jruby.runtime.builtin.IRubyObject call15_rewind(org.jruby.runtime.ThreadContext context, org.jruby.runtime.builtin.IRubyObject receiver, RubyModule clazz, java.lang.String name, org.jruby.runtime.builtin.IRubyObject[] args, Block block) {
        if (args.length != (0)) {Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);}

        try {
try { return ((org.jruby.RubyDir)receiver).rewind();
} catch (JumpException.ReturnJump _rj) {
    ownReturn: {
        if (_rj.getTarget() == this) {
            return (org.jruby.runtime.builtin.IRubyObject)_rj.getValue();
        }
        break ownReturn;
    }
    throw _rj;
} catch (JumpException.RedoJump _rj) {
Ruby runtime = context.getRuntime();
throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
}
} finally {
}
    }

    /**
     * Takes exactly one argument; args[0] and the receiver go to the static RubyDir.rmdir.
     */
    public org.jruby.runtime.builtin.IRubyObject call16_rmdir(org.jruby.runtime.ThreadContext context, org.jruby.runtime.builtin.IRubyObject receiver, RubyModule clazz, java.lang.String name, org.jruby.runtime.builtin.IRubyObject[] args, Block block) {
        if (args.length != (1)) {Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);}

        try {
try { return RubyDir.rmdir(receiver,args[0]);
} catch (JumpException.ReturnJump _rj) {
    ownReturn: {
        if (_rj.getTarget() == this) {
            return (org.jruby.runtime.builtin.IRubyObject)_rj.getValue();
        }
        break ownReturn;
    }
    throw _rj;
} catch (JumpException.RedoJump _rj) {
Ruby runtime = context.getRuntime();
throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
}
} finally {
}
    }

    /**
     * Takes exactly one argument and passes it as args[0] to seek on the RubyDir receiver.
     */
    public org.jruby.runtime.builtin.IRubyObject call17_seek(org.jruby.runtime.ThreadContext context, org.jruby.runtime.builtin.IRubyObject receiver, RubyModule clazz, java.lang.String name, org.jruby.runtime.builtin.IRubyObject[] args, Block block) {
        if (args.length != (1)) {Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);}

        try {
try { return ((org.jruby.RubyDir)receiver).seek(args[0]);
} catch (JumpException.ReturnJump _rj) {
    ownReturn: {
        if (_rj.getTarget() == this) {
            return (org.jruby.runtime.builtin.IRubyObject)_rj.getValue();
        }
        break ownReturn;
    }
    throw _rj;
} catch (JumpException.RedoJump _rj) {
Ruby runtime = context.getRuntime();
throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
}
} finally {
}
    }

    /**
     * Takes exactly one argument and passes it as args[0] to set_pos on the RubyDir receiver.
     */
    public org.jruby.runtime.builtin.IRubyObject call18_set_pos(org.jruby.runtime.ThreadContext context, org.jruby.runtime.builtin.IRubyObject receiver, RubyModule clazz, java.lang.String name, org.jruby.runtime.builtin.IRubyObject[] args, Block block) {
        if (args.length != (1)) {Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);}

        try {
try { return ((org.jruby.RubyDir)receiver).set_pos(args[0]);
} catch (JumpException.ReturnJump _rj) {
    ownReturn: {
        if (_rj.getTarget() == this) {
            return (org.jruby.runtime.builtin.IRubyObject)_rj.getValue();
        }
        break ownReturn;
    }
    throw _rj;
} catch (JumpException.RedoJump _rj) {
Ruby runtime = context.getRuntime();
throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
}
} finally {
}
    }

    /**
     * Takes no arguments and returns tell of the RubyDir receiver, with no framing.
     */
    public org.jruby.runtime.builtin.IRubyObject call19_tell(org.jruby.runtime.ThreadContext context, org.jruby.runtime.builtin.IRubyObject receiver, RubyModule clazz, java.lang.String name, org.jruby.runtime.builtin.IRubyObject[] args, Block block) {
        if (args.length != (0)) {Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);}

        try {
try { return ((org.jruby.RubyDir)receiver).tell();
} catch (JumpException.ReturnJump _rj) {
    ownReturn: {
        if (_rj.getTarget() == this) {
            return (org.jruby.runtime.builtin.IRubyObject)_rj.getValue();
        }
        break ownReturn;
    }
    // Returns meant for outer methods keep unwinding through here.
    throw _rj;
} catch (JumpException.RedoJump _rj) {
Ruby runtime = context.getRuntime();
throw runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
}
} finally {
}
    }

}
