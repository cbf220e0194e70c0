/*
 * Deletes one key through RubyHash.delete, handing over the key from args[0] together with the
 * block. The argument count must be exactly one. After that, callConfig.pre and callConfig.post
 * bracket the call, a redo becomes a local jump error, and other throwables propagate after post.
 */
package org.jruby;

import org.jruby.exceptions.JumpException;
import org.jruby.exceptions.RaiseException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

public class RubyHashInvoker$delete_method_1_0 extends JavaMethod {

  public RubyHashInvoker$delete_method_1_0(RubyModule implementationClass, Visibility visibility) {
      super(implementationClass, visibility);
  }

  public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule clazz, String name, IRubyObject[] args, Block block) {
      // Zero or two arguments send the array to the check with bounds 1 and 1. This happens before
      // pre, so no post is owed if the check throws.
      if (args.length != 1) {
          Arity.checkArgumentCount(context.getRuntime(), args, 1, 1);
      }
      callConfig.pre(context, self, getImplementationClass(), arity, name, args, block, null, this);
      IRubyObject result;
      try {
          result = ((RubyHash)self).delete(args[0], block);
      } catch (JumpException.ReturnJump rj) {
          // a return aimed at this method hands back its value right away, without post
          if (rj.getTarget() == this) return (IRubyObject) rj.getValue();
          callConfig.post(context);
          throw rj;
      } catch (JumpException.RedoJump rj) {
          Ruby runtime = context.getRuntime();
          RaiseException error = runtime.newLocalJumpError("redo", runtime.getNil(), "unexpected redo");
          callConfig.post(context);
          throw error;
      } catch (Throwable t) {
          callConfig.post(context);
          throw t;
      }
      callConfig.post(context);
      return result;
  }
}
