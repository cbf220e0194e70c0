/*
 * FRAME_ONLY is one shared instance with no state of its own. pre builds the new frame with the
 * current frame as its previous one. pre and post must always be paired, since post pops whatever
 * frame is current.
 */
package org.jruby.runtime;

import org.jruby.RubyModule;
import org.jruby.runtime.builtin.IRubyObject;

/**
 * What a Java method sets up around its body. The invokers call pre before a method that takes a
 * block and post after it: pre pushes a frame for the call whose jump target is the method, post
 * pops it. The caller's frame is then context.getPreviousFrame().
 */
public class CallConfiguration {
    public static final CallConfiguration FRAME_ONLY = new CallConfiguration();

    public void pre(ThreadContext context, IRubyObject self, RubyModule implementer, Arity arity, String name,
                    IRubyObject[] args, Block block, DynamicScope scope, Object jumpTarget) {
        context.pushFrame(new Frame(context.getCurrentFrame(), self, name, implementer, block, args, jumpTarget));
    }

    public void post(ThreadContext context) {
        context.popFrame();
    }
}
