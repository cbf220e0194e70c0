/*
 * Holds one thread's interpreter state: a frame stack and a scope stack, each kept in an ArrayList
 * with its top at the end, plus catch tags, $! and the method_missing status. Callers push and pop
 * in matched pairs, or record getFrameCount or getScopeCount and later restore that depth with
 * unwindFrames or unwindScopes. Position, $_ and $~ are read and written through the top frame or
 * scope, and those accessors tolerate an empty stack. getFrameSelf, getRubyClass and getCRef need
 * a current frame. Nothing here is synchronized.
 */
package org.jruby.runtime;

import java.util.ArrayList;
import java.util.List;

import org.jruby.Ruby;
import org.jruby.RubyModule;
import org.jruby.runtime.builtin.IRubyObject;

/**
 * The state of one Ruby thread: its frame stack and its scope stack. Frames are pushed by method
 * calls (callConfig.pre for Java methods that take a block), class bodies and blocks; scopes by
 * method bodies, class bodies and blocks.
 */
public class ThreadContext {
    private final Ruby runtime;
    private final ArrayList<Frame> frames = new ArrayList<Frame>();
    private final ArrayList<DynamicScope> scopes = new ArrayList<DynamicScope>();
    private Object thread;
    /**
     * Starts as NORMAL with a null visibility, the state meaning no method was found.
     */
    private CallType lastCallType = CallType.NORMAL;
    private Visibility lastVisibility;
    private final ArrayList<IRubyObject> catchTags = new ArrayList<IRubyObject>();
    /**
     * null shows as nil through getErrorInfo.
     */
    private IRubyObject errorInfo;
    /** How many Array or Hash locks this thread holds (RubyObject.callFound): it then passes another's critical section. */
    public int collectionLocks;

    public ThreadContext(Ruby runtime) {
        this.runtime = runtime;
    }

    public Ruby getRuntime() { return runtime; }

    /** The RubyThread this context runs, set by the thread support. */
    public Object getThread() { return thread; }
    public void setThread(Object thread) { this.thread = thread; }

    /** Why the last call went to method_missing: how it was written, and the visibility that refused it (null when no method was found). */
    public void setLastCallStatus(CallType callType, Visibility visibility) {
        this.lastCallType = callType;
        this.lastVisibility = visibility;
    }

    public CallType getLastCallType() { return lastCallType; }

    public Visibility getLastVisibility() { return lastVisibility; }

    /** $!, the exception being handled on this thread (nil when none). */
    public IRubyObject getErrorInfo() { return errorInfo == null ? runtime.getNil() : errorInfo; }

    public void setErrorInfo(IRubyObject value) { errorInfo = value; }

    /** The tags of the catch blocks running on this thread, innermost last (throw checks them). */
    public void pushCatchTag(IRubyObject tag) { catchTags.add(tag); }

    /**
     * Must follow a matching pushCatchTag; on an empty list remove throws
     * IndexOutOfBoundsException.
     */
    public void popCatchTag() { catchTags.remove(catchTags.size() - 1); }

    public boolean isCatchTagActive(IRubyObject tag) {
        // Tags compare by identity, so an equal but distinct object does not match; a tag pushed
        // twice stays active until both pushes are popped.
        for (IRubyObject active : catchTags) if (active == tag) return true;
        return false;
    }

    public Frame getCurrentFrame() { return frames.isEmpty() ? null : frames.get(frames.size() - 1); }

    /** The frame below the current one: the caller's frame for a method run between pre and post. */
    public Frame getPreviousFrame() { return frames.size() < 2 ? null : frames.get(frames.size() - 2); }

    public int getFrameCount() { return frames.size(); }

    /**
     * getFrame(0) is the current frame; with three frames, getFrame(2) is the bottom one, at index
     * 0.
     */
    public Frame getFrame(int indexFromTop) { return frames.get(frames.size() - 1 - indexFromTop); }

    public void pushFrame(Frame frame) { frames.add(frame); }

    /**
     * Throws on an empty stack, so every pop needs an earlier push.
     */
    public Frame popFrame() { return frames.remove(frames.size() - 1); }

    /** Pops frames until depth frames remain, for code that unwinds past frames it did not push. */
    public void unwindFrames(int depth) {
        while (frames.size() > depth) frames.remove(frames.size() - 1);
    }

    public DynamicScope getCurrentScope() { return scopes.isEmpty() ? null : scopes.get(scopes.size() - 1); }

    public int getScopeCount() { return scopes.size(); }

    public void pushScope(DynamicScope scope) { scopes.add(scope); }

    /**
     * Scopes have no single pop; leaving one means restoring a depth recorded before the push.
     */
    public void unwindScopes(int depth) {
        while (scopes.size() > depth) scopes.remove(scopes.size() - 1);
    }

    public IRubyObject getFrameSelf() { return getCurrentFrame().getSelf(); }

    /** Where def goes: the innermost lexical module, unless a block runs under module_eval or instance_eval. */
    public RubyModule getRubyClass() {
        // A def target set by module_eval or instance_eval wins over the lexical nesting.
        if (getCurrentFrame().getDefTarget() != null) return getCurrentFrame().getDefTarget();
        CRef cref = getCurrentFrame().getCRef();
        // With no cref, as at the top level, def goes to Object.
        return cref == null ? runtime.getObject() : cref.module;
    }

    public CRef getCRef() { return getCurrentFrame().getCRef(); }

    public void setPosition(String file, int line) {
        Frame frame = getCurrentFrame();
        // With no frame the position is dropped, and getFile and getLine then report "-" and 0.
        if (frame != null) frame.setPosition(file, line);
    }

    public String getFile() { Frame frame = getCurrentFrame(); return frame == null ? "-" : frame.getFile(); }

    public int getLine() { Frame frame = getCurrentFrame(); return frame == null ? 0 : frame.getLine(); }

    /** $_ of the current method. */
    public IRubyObject getLastLine() {
        DynamicScope scope = getCurrentScope();
        // nil both when there is no scope and when the scope never stored a value.
        IRubyObject value = scope == null ? null : scope.getLastLine();
        return value == null ? runtime.getNil() : value;
    }

    public void setLastLine(IRubyObject value) {
        DynamicScope scope = getCurrentScope();
        if (scope != null) scope.setLastLine(value);
    }

    /** $~ of the current method. */
    public IRubyObject getBackRef() {
        DynamicScope scope = getCurrentScope();
        IRubyObject value = scope == null ? null : scope.getBackRef();
        return value == null ? runtime.getNil() : value;
    }

    public void setBackRef(IRubyObject value) {
        DynamicScope scope = getCurrentScope();
        if (scope != null) scope.setBackRef(value);
    }

    /**
     * Backtrace lines, innermost first, skipping the `skip` innermost frames:
     * `file:line:in `name'` for a method frame, `file:line` for the top level.
     */
    public List<String> createBacktrace(int skip) {
        List<String> lines = new ArrayList<String>();
        // The walk starts skip entries below the top; with 4 frames and skip 1 it visits indices
        // 2, 1, 0. A skip of the frame count or more gives an empty list.
        for (int i = frames.size() - 1 - skip; i >= 0; i--) {
            Frame frame = frames.get(i);
            String name = frame.getName();
            lines.add(frame.getFile() + ":" + frame.getLine() + (name == null ? "" : ":in `" + name + "'"));
        }
        return lines;
    }
}
