package org.jruby;

import org.jruby.runtime.Visibility;
import org.jruby.runtime.Block;
import org.jruby.runtime.builtin.IRubyObject;

/** A Proc: a block kept as an object (Proc.new, proc, lambda, &block). */
public class RubyProc extends RubyObject {
    private Block block;

    public RubyProc(Ruby runtime, RubyClass metaClass) {
        super(runtime, metaClass);
    }

    /** The Proc of block: the same object each time for the same block. */
    public static RubyProc newProc(Ruby runtime, Block block, Block.Type type) {
        if (block.getProcObject() != null && block.getType() == type) return block.getProcObject();
        Block procBlock = block;
        if (block.getType() != type) {
            procBlock = block.cloneBlock();
            procBlock.setType(type);
        }
        RubyProc proc = new RubyProc(runtime, runtime.getProc());
        proc.block = procBlock;
        procBlock.setProcObject(proc);
        return proc;
    }

    public Block getBlock() { return block; }

    public void setBlock(Block block) { this.block = block; }

    /** Calls the proc with Proc#call's argument rules. */
    public IRubyObject call(IRubyObject[] args) {
        return block.call(runtime.getCurrentContext(), args);
    }

    public static RubyClass createProcClass(Ruby runtime) {
        RubyClass procClass = runtime.defineClass("Proc", runtime.getObject());
        procClass.setAllocator((r, k) -> new RubyProc(r, k));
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

    // ---- not written yet

    public IRubyObject binding() {
        throw RubyObject.notImplemented(getRuntime(), "RubyProc.binding");
    }

    public IRubyObject arity() {
        throw RubyObject.notImplemented(getRuntime(), "RubyProc.arity");
    }

    public IRubyObject call(IRubyObject[] args, Block block) {
        throw RubyObject.notImplemented(getRuntime(), "RubyProc.call");
    }

    public IRubyObject rbClone() {
        throw RubyObject.notImplemented(getRuntime(), "RubyProc.rbClone");
    }

    public IRubyObject initialize(IRubyObject[] args, Block block) {
        throw RubyObject.notImplemented(getRuntime(), "RubyProc.initialize");
    }

    public IRubyObject dup() {
        throw RubyObject.notImplemented(getRuntime(), "RubyProc.dup");
    }

    public IRubyObject to_proc() {
        throw RubyObject.notImplemented(getRuntime(), "RubyProc.to_proc");
    }

    public static IRubyObject newInstance(IRubyObject recv, IRubyObject[] args, Block block) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyProc.newInstance");
    }
}
