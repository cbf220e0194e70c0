/*
 * Provides the exceptions used for non-local control flow. Every subclass carries an optional
 * target and a value. A handler compares the target by identity with its own marker and either
 * consumes the jump or rethrows it. RaiseException, the other branch, carries a Ruby exception
 * instead.
 */
package org.jruby.exceptions;

/**
 * Non-local transfers of control through Java: return, break, next, redo, retry and throw travel
 * as FlowControlExceptions; a Ruby exception travels as a RaiseException. None fills in a Java
 * stack trace.
 */
public class JumpException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public JumpException() {
        // Both enableSuppression and writableStackTrace are false. Throwing therefore skips the
        // Java stack walk, which matters because these are thrown on ordinary paths such as break
        // and next.
        super(null, null, false, false);
    }

    public JumpException(String message) {
        super(message, null, false, false);
    }

    /** A jump with a target (the frame, block or method that stops it) and a value. */
    public static class FlowControlException extends JumpException {
        private static final long serialVersionUID = 1L;
        /**
         * Targets are compared with ==, so a target must be the very object the catching side
         * made; an equal copy does not match.
         */
        protected final Object target;
        protected final Object value;

        public FlowControlException(Object target, Object value) {
            this.target = target;
            this.value = value;
        }

        public Object getTarget() { return target; }
        public Object getValue() { return value; }
    }

    /** return: stops at the frame whose jump target is target. */
    public static class ReturnJump extends FlowControlException {
        private static final long serialVersionUID = 1L;
        public ReturnJump(Object target, Object value) { super(target, value); }
    }

    /** break: stops at the call that received the block target. */
    public static class BreakJump extends FlowControlException {
        private static final long serialVersionUID = 1L;
        public BreakJump(Object target, Object value) { super(target, value); }
    }

    /** next: ends one run of a block (or one loop iteration) with value. */
    public static class NextJump extends FlowControlException {
        private static final long serialVersionUID = 1L;
        /**
         * next has no target; the innermost loop or block that catches it ends its current pass.
         */
        public NextJump(Object value) { super(null, value); }
    }

    /** redo: restarts a block or loop body. */
    public static class RedoJump extends FlowControlException {
        private static final long serialVersionUID = 1L;
        /**
         * redo carries neither target nor value; the catcher reruns its body.
         */
        public RedoJump() { super(null, null); }
    }

    /** retry: restarts a begin block from its rescue clause (or a call from its block). */
    public static class RetryJump extends FlowControlException {
        private static final long serialVersionUID = 1L;
        /**
         * Only the target matters for retry; the restarted code produces the value.
         */
        public RetryJump(Object target) { super(target, null); }
    }

    /** throw: stops at the catch whose tag is target. */
    public static class ThrowJump extends FlowControlException {
        private static final long serialVersionUID = 1L;
        /**
         * The tag of the catch is stored as the target, so a catch block matches a throw by the
         * identity of its tag.
         */
        public ThrowJump(Object tag, Object value) { super(tag, value); }
    }
}
