/*
 * Implements Ruby's Kernel module functions in Java. createKernelModule binds each Ruby name to a
 * RubyKernelInvoker index as a private module function, and each static method takes the receiver
 * first, then the arguments and block. The methods keep almost no state of their own and work
 * through shared runtime state: global variables such as $stdout, $!, $", $: and $_; the
 * ThreadContext's frames, scopes and catch tags; the per-runtime RandomState behind rand and
 * srand; and the per-runtime ARGV reading state behind gets. Many delegate outright to RubyIO,
 * RubyProcess, RubyFile, RubyFileTest or RubyThread.
 */
package org.jruby;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jruby.exceptions.JumpException;
import org.jruby.exceptions.RaiseException;
import org.jruby.runtime.Binding;
import org.jruby.runtime.Block;
import org.jruby.runtime.CallType;
import org.jruby.runtime.DynamicScope;
import org.jruby.runtime.Frame;
import org.jruby.runtime.GlobalVariables;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

/**
 * Kernel: the module functions every object can call without a receiver (puts, raise, require,
 * eval, ...). Methods called between callConfig.pre and post find their caller's frame at
 * context.getPreviousFrame(); the others at context.getCurrentFrame().
 */
public class RubyKernel {
    /**
     * Only static methods exist here; the class is never instantiated.
     */
    private RubyKernel() {
    }

    // ---- output

    public static IRubyObject puts(IRubyObject self, IRubyObject[] args) {
        // $stdout is looked up on every call, so assigning a new object to $stdout redirects puts
        // and print without rebinding anything.
        return RubyIO.puts(self.getRuntime().getGlobalVariables().get("$stdout"), args);
    }

    public static IRubyObject print(IRubyObject self, IRubyObject[] args) {
        return RubyIO.print(self.getRuntime().getGlobalVariables().get("$stdout"), args);
    }

    /** p: each argument's inspect on its own line; answers nil. */
    public static IRubyObject p(IRubyObject self, IRubyObject[] args) {
        Ruby runtime = self.getRuntime();
        ThreadContext context = runtime.getCurrentContext();
        IRubyObject stdout = runtime.getGlobalVariables().get("$stdout");
        for (IRubyObject arg : args) {
            stdout.callMethod(context, "write", runtime.newString(RubyObject.inspect(context, arg) + "\n"));
        }
        return runtime.getNil();
    }

    // ---- exceptions and blocks

    /**
     * raise: no argument re-raises $! (without one, a RuntimeError with an empty message, which
     * Main prints as `unhandled exception`); a String raises RuntimeError; a class or object is
     * asked for `exception(message)`; a third argument is the backtrace.
     */
    public static IRubyObject raise(IRubyObject self, IRubyObject[] args, Block block) {
        Ruby runtime = self.getRuntime();
        ThreadContext context = runtime.getCurrentContext();
        RubyException exception;
        // The branch is chosen by argument shape: none, a lone String, or anything else, which
        // must answer exception.
        if (args.length == 0) {
            IRubyObject current = runtime.getGlobalVariables().get("$!");
            // A pending $! is re-raised at once, skipping setBacktraceFrom and the trace hook
            // below, so its backtrace stays the one it already had.
            if (!current.isNil()) throw new RaiseException((RubyException) current);
            exception = RubyException.newException(runtime, runtime.getClass("RuntimeError"), "");
        } else if (args.length == 1 && args[0] instanceof RubyString) {
            exception = RubyException.newException(runtime, runtime.getClass("RuntimeError"), args[0].toString());
        } else {
            // Checked before calling, so raise 42 gives TypeError `exception class/object
            // expected` rather than a failed method call.
            if (!args[0].respondsTo("exception")) throw runtime.newTypeError("exception class/object expected");
            // One argument calls exception with no message, and two pass the message along: raise
            // ArgumentError, "bad" calls ArgumentError.exception("bad").
            IRubyObject value = args.length == 1 ? args[0].callMethod(context, "exception")
                    : args[0].callMethod(context, "exception", args[1]);
            // Whatever exception answers must itself be a RubyException, else TypeError `exception
            // object expected`.
            if (!(value instanceof RubyException)) throw runtime.newTypeError("exception object expected");
            exception = (RubyException) value;
            if (args.length > 2) exception.set_backtrace(args[2]);
        }
        // Level 1 leaves raise's own frame out of the backtrace, the same level fromCaller uses
        // for method_missing.
        exception.setBacktraceFrom(context, 1);
        // The trace function hears "raise" with the caller's frame before the Java exception
        // starts unwinding the stack.
        if (runtime.getTraceFunction() != null) runtime.callTraceFunction(context, "raise", context.getPreviousFrame());
        throw new RaiseException(exception);
    }

    /** block_given?: whether the method that calls it was given a block. */
    public static IRubyObject block_given_p(IRubyObject self, Block block) {
        Ruby runtime = self.getRuntime();
        // Under the class rule, the previous frame is the Ruby method that called block_given?, so
        // its block is the one tested. With no such frame the answer is false.
        Frame caller = runtime.getCurrentContext().getPreviousFrame();
        return runtime.newBoolean(caller != null && caller.getBlock().isGiven());
    }

    public static IRubyObject lambda(IRubyObject self, Block block) {
        Ruby runtime = self.getRuntime();
        // lambda and proc both demand a block and build a LAMBDA-typed RubyProc; proc_1_9 is the
        // one that builds a PROC.
        if (!block.isGiven()) throw runtime.newArgumentError("tried to create Proc object without a block");
        return RubyProc.newProc(runtime, block, Block.Type.LAMBDA);
    }

    /** proc: in Ruby 1.8 the same as lambda. */
    public static IRubyObject proc(IRubyObject self, Block block) {
        return lambda(self, block);
    }

    // ---- require and load

    /**
     * require: finds name (or name.rb) in the load path $:, runs it once and notes it in $";
     * true when it ran, false when it had already; LoadError `no such file to load -- name`.
     */
    public static IRubyObject require(IRubyObject self, IRubyObject name, Block block) {
        Ruby runtime = self.getRuntime();
        String file = name.convertToString().toString();
        // The feature name always ends in .rb: require "set" records "set.rb". Each entry of $" is
        // compared both with that and with the name as given, so an entry written either way
        // counts as loaded.
        String feature = file.endsWith(".rb") ? file : file + ".rb";
        IRubyObject features = runtime.getGlobalVariables().get("$\"");
        // Ruby code may reassign $", and anything but an Array stops require with a TypeError.
        if (!(features instanceof RubyArray)) throw runtime.newTypeError("$\" is not an Array");
        RubyArray loaded = (RubyArray) features;
        for (IRubyObject entry : loaded.getList()) {
            String done = entry.toString();
            if (done.equals(feature) || done.equals(file)) return runtime.getFalse();
        }
        // With false, a bare name is looked up only in the directories of $:. Only absolute names
        // and names starting with ./ or ../ are taken relative to the current directory.
        String[] found = findFile(runtime, feature, false);
        if (found == null) throw runtime.newLoadError("no such file to load -- " + file);
        // The feature is recorded before the file runs, so a require of the same name from inside
        // the file answers false instead of loading it again. If loading throws a
        // RuntimeException, the record is taken back out so a later require can try again.
        RubyString entry = runtime.newString(feature);
        loaded.append(entry);
        try {
            runtime.loadFile(found[1], found[0]);
        } catch (RuntimeException e) {
            loaded.getList().remove(entry);
            throw e;
        }
        return runtime.getTrue();
    }

    /**
     * load(file, wrap = false): runs the file at the top level each time (with wrap, under an
     * anonymous module and a copy of main); LoadError when it is not there.
     */
    public static IRubyObject load(IRubyObject self, IRubyObject[] args, Block block) {
        Ruby runtime = self.getRuntime();
        String file = args[0].convertToString().toString();
        // load adds no .rb, checks the current directory first and never consults $", so every
        // call runs the file again.
        String[] found = findFile(runtime, file, true);
        if (found == null) throw runtime.newLoadError("no such file to load -- " + file);
        // Only a true second argument wraps: load(f, false) or load(f, nil) runs the file through
        // loadFile, as require does.
        if (args.length > 1 && args[1].isTrue()) {
            ThreadContext context = runtime.getCurrentContext();
            // The wrapped run gets a clone of main extended with a new anonymous module. That
            // module is also passed to evalString, keeping the file's self apart from the real
            // main.
            RubyModule wrapper = RubyModule.newModule(runtime, null, null);
            IRubyObject wrapSelf = ((RubyObject) runtime.getTopSelf()).rbClone();
            wrapper.extend_object(wrapSelf);
            Frame frame = new Frame(wrapSelf, null, runtime.getObject(), Block.NULL_BLOCK, IRubyObject.NULL_ARRAY, null,
                    new org.jruby.runtime.CRef(runtime.getObject(), null), found[0], 1);
            // A DynamicScope with no parent, so the file sees none of the caller's local
            // variables.
            Binding binding = new Binding(wrapSelf, frame, new DynamicScope(null));
            runtime.evalString(context, wrapSelf, runtime.readSource(found[1]), binding, wrapper, found[0], 1);
        } else {
            runtime.loadFile(found[1], found[0]);
        }
        return runtime.getTrue();
    }

    /**
     * Where file is: { the name to run it under (__FILE__), the path to read }, or null. An
     * absolute path or one starting with ./ or ../ is taken as it is (relative to the current
     * directory); others are looked up in each directory of $: (and, for load, the current
     * directory first).
     */
    private static String[] findFile(Ruby runtime, String file, boolean currentDirectoryFirst) {
        if (file.startsWith("~")) file = System.getProperty("user.home") + file.substring(1);
        // For load, a bare name that exists relative to the current directory is taken here,
        // before $:. For require that test is skipped.
        if (new File(file).isAbsolute() || file.startsWith("./") || file.startsWith("../")
                || (currentDirectoryFirst && runtime.resolvePath(file).isFile())) {
            File resolved = runtime.resolvePath(file);
            // The name returned to run under is the one given, not the resolved path. When it is
            // not a file the answer is null at once, with no search of $:.
            return resolved.isFile() ? new String[] { file, resolved.getPath() } : null;
        }
        IRubyObject loadPath = runtime.getGlobalVariables().get("$:");
        if (loadPath instanceof RubyArray) {
            // Iterates over an array copy of $: taken now, trying the directories in order; the
            // first directory holding the file wins.
            for (IRubyObject dir : ((RubyArray) loadPath).getList().toArray(new IRubyObject[0])) {
                String directory = dir.convertToString().toString();
                // Joins with exactly one slash: "lib" and "lib/" both give "lib/a.rb" for a.rb.
                // The joined string, not the resolved path, becomes the name to run under.
                String candidate = directory.endsWith("/") ? directory + file : directory + "/" + file;
                File resolved = runtime.resolvePath(candidate);
                if (resolved.isFile()) return new String[] { candidate, resolved.getPath() };
            }
        }
        return null;
    }

    // ---- method_missing

    /**
     * The default method_missing: NoMethodError `undefined method `x' for DESC`, `private method
     * `x' called for DESC`, or NameError `undefined local variable or method `x' for DESC` for a
     * bare name, `super: no superclass method `x'` after a super, where DESC is nil, true, false, or the inspect text, with `:Class` after it
     * unless it starts with `#`.
     */
    public static IRubyObject method_missing(IRubyObject self, IRubyObject[] args, Block block) {
        Ruby runtime = self.getRuntime();
        ThreadContext context = runtime.getCurrentContext();
        // The first argument is the missing method's name as a Symbol; without it there is nothing
        // to report, so ArgumentError `no id given`.
        if (args.length == 0 || !(args[0] instanceof RubySymbol)) throw runtime.newArgumentError("no id given");
        String name = args[0].asJavaString();
        String desc;
        // nil, true and false are named directly instead of through inspect.
        if (self.isNil()) desc = "nil";
        else if (self == runtime.getTrue()) desc = "true";
        else if (self == runtime.getFalse()) desc = "false";
        else {
            // An inspect longer than 65 characters is swapped for anyToString, so a large object's
            // full inspect does not end up in the message.
            desc = RubyObject.inspect(context, self).toString();
            if (desc.length() > 65) desc = ((RubyObject) self).anyToString();
        }
        // Descriptions not starting with # get the class appended: 5 becomes "5:Fixnum" and nil
        // becomes "nil:NilClass", while an inspect such as #<Foo> is kept as it is.
        if (!desc.startsWith("#")) desc = desc + ":" + self.getType().getNameOrAnonymous();
        Visibility visibility = context.getLastVisibility();
        CallType callType = context.getLastCallType();
        // The visibility and call type of the failed call are read, then reset to NORMAL, so a
        // later method_missing for an unrelated call does not reuse them.
        context.setLastCallStatus(CallType.NORMAL, null);
        // Everything after the name is the failed call's arguments, handed to NoMethodError; the
        // NameError for a bare name takes none.
        IRubyObject[] rest = new IRubyObject[args.length - 1];
        System.arraycopy(args, 1, rest, 0, rest.length);
        // Visibility is tested before the call type, so a private method reached through super is
        // still reported as a private method.
        if (visibility == Visibility.PRIVATE) {
            throw fromCaller(context, runtime.newNoMethodError("private method `" + name + "' called for " + desc, name, runtime.newArray(rest)));
        }
        if (visibility == Visibility.PROTECTED) {
            throw fromCaller(context, runtime.newNoMethodError("protected method `" + name + "' called for " + desc, name, runtime.newArray(rest)));
        }
        // VARIABLE marks a bare identifier with no receiver or arguments, so the message allows
        // for either a local variable or a method.
        if (callType == CallType.VARIABLE) {
            throw fromCaller(context, runtime.newNameError("undefined local variable or method `" + name + "' for " + desc, name));
        }
        if (callType == CallType.SUPER) {
            throw fromCaller(context, runtime.newNoMethodError("super: no superclass method `" + name + "'", name, runtime.newArray(rest)));
        }
        throw fromCaller(context, runtime.newNoMethodError("undefined method `" + name + "' for " + desc, name, runtime.newArray(rest)));
    }

    /** The error's backtrace starts at the call that missed, not in method_missing's own frame. */
    private static RaiseException fromCaller(ThreadContext context, RaiseException error) {
        // The backtrace is cleared and rebuilt one level up only when the current frame belongs to
        // method_missing. From any other frame, the error keeps the backtrace it was created with.
        Frame frame = context.getCurrentFrame();
        if (frame != null && "method_missing".equals(frame.getName())) {
            error.getException().setBacktrace(context.getRuntime().getNil());
            error.getException().setBacktraceFrom(context, 1);
        }
        return error;
    }

    /**
     * Each name becomes a private module function. Names sharing an index share an invoker entry:
     * block_given? and iterator? use 6, raise and fail use 40, sprintf and format use 55. The
     * trailing pair follows the argument counts, with -1 where a rest argument is taken, as for
     * puts, p and method_missing.
     */
    public static RubyModule createKernelModule(Ruby runtime) {
        RubyModule kernelModule = runtime.defineModule("Kernel");
        kernelModule.defineModuleFunction("abort", new RubyKernelInvoker(kernelModule, Visibility.PRIVATE, 0), 0, 1);
        kernelModule.defineModuleFunction("at_exit", new RubyKernelInvoker(kernelModule, Visibility.PRIVATE, 1), 0, 0);
        kernelModule.defineModuleFunction("autoload", new RubyKernelInvoker(kernelModule, Visibility.PRIVATE, 2), 2, 2);
        kernelModule.defineModuleFunction("autoload?", new RubyKernelInvoker(kernelModule, Visibility.PRIVATE, 3), 1, 1);
        kernelModule.defineModuleFunction("`", new RubyKernelInvoker(kernelModule, Visibility.PRIVATE, 4), 1, 1);
        kernelModule.defineModuleFunction("binding", new RubyKernelInvoker(kernelModule, Visibility.PRIVATE, 5), 0, 0);
        kernelModule.defineModuleFunction("block_given?", new RubyKernelInvoker(kernelModule, Visibility.PRIVATE, 6), 0, 0);
        kernelModule.defineModuleFunction("iterator?", new RubyKernelInvoker(kernelModule, Visibility.PRIVATE, 6), 0, 0);
        kernelModule.defineModuleFunction("callcc", new RubyKernelInvoker(kernelModule, Visibility.PRIVATE, 7), 0, 0);
        kernelModule.defineModuleFunction("caller", new RubyKernelInvoker(kernelModule, Visibility.PRIVATE, 8), 0, 1);
        kernelModule.defineModuleFunction("chomp", new RubyKernelInvoker(kernelModule, Visibility.PRIVATE, 9), 0, 1);
        kernelModule.defineModuleFunction("chomp!", new RubyKernelInvoker(kernelModule, Visibility.PRIVATE, 10), 0, 1);
        kernelModule.defineModuleFunction("chop", new RubyKernelInvoker(kernelModule, Visibility.PRIVATE, 11), 0, 0);
        kernelModule.defineModuleFunction("chop!", new RubyKernelInvoker(kernelModule, Visibility.PRIVATE, 12), 0, 0);
        kernelModule.defineModuleFunction("eval", new RubyKernelInvoker(kernelModule, Visibility.PRIVATE, 13), 1, 4);
        kernelModule.defineModuleFunction("exec", new RubyKernelInvoker(kernelModule, Visibility.PRIVATE, 14), 1, -1);
        kernelModule.defineModuleFunction("exit", new RubyKernelInvoker(kernelModule, Visibility.PRIVATE, 15), 0, 1);
        kernelModule.defineModuleFunction("exit!", new RubyKernelInvoker(kernelModule, Visibility.PRIVATE, 16), 0, 1);
        kernelModule.defineModuleFunction("fork", new RubyKernelInvoker(kernelModule, Visibility.PRIVATE, 17), 0, 0);
        kernelModule.defineModuleFunction("getc", new RubyKernelInvoker(kernelModule, Visibility.PRIVATE, 18), 0, 0);
        kernelModule.defineModuleFunction("gets", new RubyKernelInvoker(kernelModule, Visibility.PRIVATE, 19), 0, 1);
        kernelModule.defineModuleFunction("global_variables", new RubyKernelInvoker(kernelModule, Visibility.PRIVATE, 20), 0, 0);
        kernelModule.defineModuleFunction("gsub", new RubyKernelInvoker(kernelModule, Visibility.PRIVATE, 21), 1, 2);
        kernelModule.defineModuleFunction("gsub!", new RubyKernelInvoker(kernelModule, Visibility.PRIVATE, 22), 1, 2);
        kernelModule.defineModuleFunction("lambda", new RubyKernelInvoker(kernelModule, Visibility.PRIVATE, 23), 0, 0);
        kernelModule.defineModuleFunction("load", new RubyKernelInvoker(kernelModule, Visibility.PRIVATE, 24), 1, 2);
        kernelModule.defineModuleFunction("local_variables", new RubyKernelInvoker(kernelModule, Visibility.PRIVATE, 25), 0, 0);
        kernelModule.defineModuleFunction("loop", new RubyKernelInvoker(kernelModule, Visibility.PRIVATE, 26), 0, 0);
        kernelModule.defineModuleFunction("method_missing", new RubyKernelInvoker(kernelModule, Visibility.PRIVATE, 27), 0, -1);
        kernelModule.defineModuleFunction("Array", new RubyKernelInvoker(kernelModule, Visibility.PRIVATE, 28), 1, 1);
        kernelModule.defineModuleFunction("Float", new RubyKernelInvoker(kernelModule, Visibility.PRIVATE, 29), 1, 1);
        kernelModule.defineModuleFunction("Integer", new RubyKernelInvoker(kernelModule, Visibility.PRIVATE, 30), 1, 1);
        kernelModule.defineModuleFunction("String", new RubyKernelInvoker(kernelModule, Visibility.PRIVATE, 31), 1, 1);
        kernelModule.defineModuleFunction("open", new RubyKernelInvoker(kernelModule, Visibility.PRIVATE, 32), 1, 3);
        kernelModule.defineModuleFunction("p", new RubyKernelInvoker(kernelModule, Visibility.PRIVATE, 33), 0, -1);
        kernelModule.defineModuleFunction("print", new RubyKernelInvoker(kernelModule, Visibility.PRIVATE, 34), 0, -1);
        kernelModule.defineModuleFunction("printf", new RubyKernelInvoker(kernelModule, Visibility.PRIVATE, 35), 0, -1);
        kernelModule.defineModuleFunction("proc", new RubyKernelInvoker(kernelModule, Visibility.PRIVATE, 36), 0, 0);
        kernelModule.defineModuleFunction("proc_1_9", new RubyKernelInvoker(kernelModule, Visibility.PRIVATE, 37), 0, 0);
        kernelModule.defineModuleFunction("putc", new RubyKernelInvoker(kernelModule, Visibility.PRIVATE, 38), 1, 1);
        kernelModule.defineModuleFunction("puts", new RubyKernelInvoker(kernelModule, Visibility.PRIVATE, 39), 0, -1);
        kernelModule.defineModuleFunction("raise", new RubyKernelInvoker(kernelModule, Visibility.PRIVATE, 40), 0, 3);
        kernelModule.defineModuleFunction("fail", new RubyKernelInvoker(kernelModule, Visibility.PRIVATE, 40), 0, 3);
        kernelModule.defineModuleFunction("rand", new RubyKernelInvoker(kernelModule, Visibility.PRIVATE, 41), 0, 1);
        kernelModule.defineModuleFunction("catch", new RubyKernelInvoker(kernelModule, Visibility.PRIVATE, 42), 1, 1);
        kernelModule.defineModuleFunction("throw", new RubyKernelInvoker(kernelModule, Visibility.PRIVATE, 43), 1, 2);
        kernelModule.defineModuleFunction("readline", new RubyKernelInvoker(kernelModule, Visibility.PRIVATE, 44), 0, 1);
        kernelModule.defineModuleFunction("readlines", new RubyKernelInvoker(kernelModule, Visibility.PRIVATE, 45), 0, 1);
        kernelModule.defineModuleFunction("require", new RubyKernelInvoker(kernelModule, Visibility.PRIVATE, 46), 1, 1);
        kernelModule.defineModuleFunction("scan", new RubyKernelInvoker(kernelModule, Visibility.PRIVATE, 47), 1, 1);
        kernelModule.defineModuleFunction("select", new RubyKernelInvoker(kernelModule, Visibility.PRIVATE, 48), 1, 4);
        kernelModule.defineModuleFunction("set_trace_func", new RubyKernelInvoker(kernelModule, Visibility.PRIVATE, 49), 1, 1);
        kernelModule.defineModuleFunction("singleton_method_added", new RubyKernelInvoker(kernelModule, Visibility.PRIVATE, 50), 1, 1);
        kernelModule.defineModuleFunction("singleton_method_removed", new RubyKernelInvoker(kernelModule, Visibility.PRIVATE, 51), 1, 1);
        kernelModule.defineModuleFunction("singleton_method_undefined", new RubyKernelInvoker(kernelModule, Visibility.PRIVATE, 52), 1, 1);
        kernelModule.defineModuleFunction("sleep", new RubyKernelInvoker(kernelModule, Visibility.PRIVATE, 53), 0, 1);
        kernelModule.defineModuleFunction("split", new RubyKernelInvoker(kernelModule, Visibility.PRIVATE, 54), 0, 2);
        kernelModule.defineModuleFunction("sprintf", new RubyKernelInvoker(kernelModule, Visibility.PRIVATE, 55), 1, -1);
        kernelModule.defineModuleFunction("format", new RubyKernelInvoker(kernelModule, Visibility.PRIVATE, 55), 1, -1);
        kernelModule.defineModuleFunction("srand", new RubyKernelInvoker(kernelModule, Visibility.PRIVATE, 56), 0, 1);
        kernelModule.defineModuleFunction("sub", new RubyKernelInvoker(kernelModule, Visibility.PRIVATE, 57), 1, 2);
        kernelModule.defineModuleFunction("sub!", new RubyKernelInvoker(kernelModule, Visibility.PRIVATE, 58), 1, 2);
        kernelModule.defineModuleFunction("system", new RubyKernelInvoker(kernelModule, Visibility.PRIVATE, 59), 1, -1);
        kernelModule.defineModuleFunction("test", new RubyKernelInvoker(kernelModule, Visibility.PRIVATE, 60), 2, 3);
        kernelModule.defineModuleFunction("trace_var", new RubyKernelInvoker(kernelModule, Visibility.PRIVATE, 61), 1, 2);
        kernelModule.defineModuleFunction("trap", new RubyKernelInvoker(kernelModule, Visibility.PRIVATE, 62), 1, 2);
        kernelModule.defineModuleFunction("untrace_var", new RubyKernelInvoker(kernelModule, Visibility.PRIVATE, 63), 1, 2);
        kernelModule.defineModuleFunction("warn", new RubyKernelInvoker(kernelModule, Visibility.PRIVATE, 64), 1, 1);
        return kernelModule;
    }

    // ---- Object, Module, Class and Kernel reflection and evaluation

    // -- hooks Ruby code may define

    public static IRubyObject singleton_method_added(IRubyObject recv, IRubyObject arg, Block block) {
        // Default hooks: they ignore the method name and answer nil, so only a Ruby definition of
        // the same name adds behavior.
        return recv.getRuntime().getNil();
    }

    public static IRubyObject singleton_method_removed(IRubyObject recv, IRubyObject arg, Block block) {
        return recv.getRuntime().getNil();
    }

    public static IRubyObject singleton_method_undefined(IRubyObject recv, IRubyObject arg, Block block) {
        return recv.getRuntime().getNil();
    }

    // -- eval and binding

    /** The caller's self, frame and locals (for a method run between callConfig.pre and post). */
    private static Binding callerBinding(ThreadContext context) {
        // In a method run between callConfig.pre and post, the previous frame is the caller's; at
        // the top, where there is none, the current frame stands in. The locals are always the
        // current scope.
        Frame caller = context.getPreviousFrame();
        if (caller == null) caller = context.getCurrentFrame();
        return new Binding(caller.getSelf(), caller, context.getCurrentScope());
    }

    /** binding: the caller's self, frame and locals, for eval. */
    public static IRubyObject binding(IRubyObject recv, Block block) {
        Ruby runtime = recv.getRuntime();
        ThreadContext context = runtime.getCurrentContext();
        Binding caller = callerBinding(context);
        // The Binding gets a duplicate of the caller's frame, not the frame object the caller
        // keeps running in.
        return RubyBinding.newBinding(runtime, new Binding(caller.getSelf(), caller.getFrame().duplicate(), caller.getScope()));
    }

    /** A Binding, or a Proc standing for the place its block was written. */
    private static Binding toBinding(ThreadContext context, IRubyObject value) {
        // A Proc lends its block's frame, self and scope, each falling back to the current frame
        // or scope when the block has none. So eval(str, some_proc) runs where the block was
        // written.
        if (value instanceof RubyBinding) return ((RubyBinding) value).getBinding();
        if (value instanceof RubyProc) {
            Block block = ((RubyProc) value).getBlock();
            Frame frame = block.getFrame() != null ? block.getFrame() : context.getCurrentFrame();
            IRubyObject self = block.getSelf() != null ? block.getSelf() : frame.getSelf();
            return new Binding(self, frame, block.getScope() != null ? block.getScope() : context.getCurrentScope());
        }
        throw context.getRuntime().newTypeError("wrong argument type " + value.getType().getNameOrAnonymous() + " (expected Proc/Binding)");
    }

    /** eval(string, binding = nil, file = "(eval)", line = 1): runs string in the binding, or where eval was called. */
    public static IRubyObject eval(IRubyObject recv, IRubyObject[] args, Block block) {
        Ruby runtime = recv.getRuntime();
        ThreadContext context = runtime.getCurrentContext();
        String source = args[0].convertToString().toString();
        // A nil binding counts as none, so eval(s, nil, "f.rb", 3) still runs at the caller and
        // only sets the file and line.
        Binding binding = args.length > 1 && !args[1].isNil() ? toBinding(context, args[1]) : callerBinding(context);
        String file = args.length > 2 ? args[2].convertToString().toString() : "(eval)";
        int line = args.length > 3 ? RubyNumeric.num2int(args[3]) : 1;
        return runtime.evalString(context, binding.getSelf(), source, binding, null, file, line);
    }

    // -- reflection

    /** caller(level = 1): the backtrace above the method that calls it, as `file:line:in `name'` strings. */
    public static IRubyObject caller(IRubyObject recv, IRubyObject[] args, Block block) {
        Ruby runtime = recv.getRuntime();
        ThreadContext context = runtime.getCurrentContext();
        // One frame more than the level is skipped: caller(0) skips one frame and the default
        // skips two. When that count exceeds the frame count, as with level 4 and 4 frames (skip
        // 5), the answer is nil rather than an array.
        int level = args.length > 0 ? RubyNumeric.num2int(args[0]) : 1;
        if (level < 0) throw runtime.newArgumentError("negative level (" + level + ")");
        int skip = level + 1; // caller's own frame
        if (skip > context.getFrameCount()) return runtime.getNil();
        RubyArray lines = runtime.newArray();
        for (String line : context.createBacktrace(skip)) lines.append(runtime.newString(line));
        return lines;
    }

    /** global_variables: the names as strings; with a match in $~, also $& $` $' $+ and $1 to $9. */
    public static IRubyObject global_variables(IRubyObject recv) {
        Ruby runtime = recv.getRuntime();
        RubyArray names = runtime.newArray();
        for (String name : runtime.getGlobalVariables().getNames()) names.append(runtime.newString(name));
        // A non-nil back reference means $~ holds a match, so the thirteen match variables $&, $`,
        // $', $+ and $1 to $9 are appended after the registered globals.
        if (!runtime.getCurrentContext().getBackRef().isNil()) {
            for (char c : "&`'+123456789".toCharArray()) names.append(runtime.newString("$" + c));
        }
        return names;
    }

    /** local_variables: the names of the locals visible where it is called, as strings. */
    public static IRubyObject local_variables(IRubyObject recv) {
        Ruby runtime = recv.getRuntime();
        RubyArray names = runtime.newArray();
        DynamicScope scope = runtime.getCurrentContext().getCurrentScope();
        // With no current scope there are no locals, and the empty array is returned.
        if (scope == null) return names;
        for (String name : scope.getAllNames()) {
            // An empty name maps to a space, which fails every test and is left out. Kept names
            // start with _, a lowercase letter or a character above 127 and must be whole
            // identifiers, so names starting any other way never show.
            char first = name.isEmpty() ? ' ' : name.charAt(0);
            if ((first == '_' || Character.isLowerCase(first) || first > 127) && RubyObject.isIdentifier(name, 0)) {
                names.append(runtime.newString(name));
            }
        }
        return names;
    }

    // -- conversion functions

    /** Integer(x): Integers as they are, Floats truncated, Strings strictly parsed (0x, 0b, 0o, 0 prefixes), else to_int or to_i. */
    public static IRubyObject new_integer(IRubyObject recv, IRubyObject arg) {
        Ruby runtime = recv.getRuntime();
        ThreadContext context = runtime.getCurrentContext();
        // Integers come back unchanged and Floats go through dbl2ival, so Integer(3.9) is 3.
        // Strings go through stringToInteger with base 0 and strict checking, so a prefix picks
        // the base: Integer("0x1A") is 26.
        if (arg instanceof RubyInteger) return arg;
        if (arg instanceof RubyFloat) return RubyNumeric.dbl2ival(runtime, ((RubyFloat) arg).getValue());
        if (arg instanceof RubyString) return RubyString.stringToInteger(runtime, arg.toString(), 0, true);
        // to_int is tried first and its answer used only when it is an Integer; otherwise
        // conversion falls to to_i through convertToType.
        if (arg.respondsTo("to_int")) {
            IRubyObject value = arg.callMethod(context, "to_int");
            if (value instanceof RubyInteger) return value;
        }
        return ((RubyObject) arg).convertToType(runtime.getInteger(), "to_i", true);
    }

    /** Float(x): Numerics converted, Strings strictly parsed, nil a TypeError, else to_f. */
    public static IRubyObject new_float(IRubyObject recv, IRubyObject arg) {
        Ruby runtime = recv.getRuntime();
        if (arg instanceof RubyFloat) return arg;
        // Bignums go through BigInteger.doubleValue, which gives Infinity for values too large for
        // a double.
        if (arg instanceof RubyFixnum) return runtime.newFloat(((RubyFixnum) arg).getLongValue());
        if (arg instanceof RubyBignum) return runtime.newFloat(((RubyBignum) arg).getValue().doubleValue());
        if (arg instanceof RubyString) return runtime.newFloat(RubyString.stringToDouble(runtime, arg.toString(), true));
        // nil is refused here by name, before the to_f conversion could be reached.
        if (arg.isNil()) throw runtime.newTypeError("can't convert nil into Float");
        return ((RubyObject) arg).convertToType(runtime.getFloat(), "to_f", true);
    }

    /** String(x): to_str when it answers to it, else to_s. */
    public static IRubyObject new_string(IRubyObject recv, IRubyObject arg) {
        Ruby runtime = recv.getRuntime();
        if (arg instanceof RubyString) return arg;
        // to_str wins over to_s, so an object with both converts through to_str.
        if (arg.respondsTo("to_str")) return ((RubyObject) arg).convertToType(runtime.getString(), "to_str", true);
        return ((RubyObject) arg).convertToType(runtime.getString(), "to_s", true);
    }

    /** Array(x): to_ary, else a to_a of x's own (Kernel's default left out), else [x]. */
    public static IRubyObject new_array(IRubyObject recv, IRubyObject arg) {
        Ruby runtime = recv.getRuntime();
        ThreadContext context = runtime.getCurrentContext();
        if (arg instanceof RubyArray) return arg;
        if (arg.respondsTo("to_ary")) {
            IRubyObject value = arg.callMethod(context, "to_ary");
            if (value instanceof RubyArray) return value;
            // A to_ary answering nil is ignored and the to_a step follows; any other non-Array
            // answer is a TypeError.
            if (!value.isNil()) throw runtime.newTypeError(arg.getType().getNameOrAnonymous() + "#to_ary should return Array");
        }
        // A to_a found in Kernel itself is the generic one and is skipped, so an ordinary object
        // becomes [obj]. A to_a from the object's class or from another module is used, and it
        // must answer an Array.
        org.jruby.internal.runtime.methods.DynamicMethod toA = arg.getMetaClass().searchMethod("to_a");
        if (toA != null && toA.getImplementationClass() != runtime.getKernel()) {
            IRubyObject value = arg.callMethod(context, "to_a");
            if (!(value instanceof RubyArray)) throw runtime.newTypeError("`to_a' did not return Array");
            return value;
        }
        return runtime.newArray(arg);
    }

    // -- autoload

    /** autoload(name, path): requires path when the constant name is first looked up in the current module. */
    public static IRubyObject autoload(IRubyObject recv, IRubyObject name, IRubyObject path) {
        Ruby runtime = recv.getRuntime();
        String id = name.asJavaString();
        // The name must be a constant name and the path non-empty. The autoload is registered on
        // the class taken from the current context, not on the receiver.
        if (!RubyModule.isConstantName(id)) throw runtime.newNameError("autoload must be constant name: " + id, id);
        String file = path.convertToString().toString();
        if (file.length() == 0) throw runtime.newArgumentError("empty file name");
        runtime.getCurrentContext().getRubyClass().defineAutoload(id, file);
        return runtime.getNil();
    }

    /** autoload?(name): the path registered for name and not loaded yet, or nil. */
    public static IRubyObject autoload_p(IRubyObject recv, IRubyObject name) {
        Ruby runtime = recv.getRuntime();
        // getAutoloadPath answers null when nothing is registered for the name, and that becomes
        // nil.
        String path = runtime.getCurrentContext().getRubyClass().getAutoloadPath(name.asJavaString());
        return path == null ? runtime.getNil() : runtime.newString(path);
    }

    // -- tracing

    /** set_trace_func(proc): proc is told of every line, call, return, class, end and raise; nil turns it off. */
    public static IRubyObject set_trace_func(IRubyObject recv, IRubyObject arg, Block block) {
        Ruby runtime = recv.getRuntime();
        // nil clears the hook and is returned. Otherwise only a Proc is accepted, and it replaces
        // any earlier one.
        if (arg.isNil()) {
            runtime.setTraceFunction(null);
            return arg;
        }
        if (!(arg instanceof RubyProc)) throw runtime.newTypeError("trace_func needs to be Proc");
        runtime.setTraceFunction((RubyProc) arg);
        return arg;
    }

    /** The commands trace_var registered, per global, the latest first. */
    private static final class VariableTracer implements GlobalVariables.Tracer {
        private final Ruby runtime;
        private final Map<String, List<IRubyObject>> commands = new HashMap<String, List<IRubyObject>>();

        VariableTracer(Ruby runtime) {
            this.runtime = runtime;
        }

        public void assigned(String name, IRubyObject value) {
            List<IRubyObject> list = commands.get(name);
            if (list == null) return;
            ThreadContext context = runtime.getCurrentContext();
            // Iterates over a copy, so a command that calls trace_var or untrace_var on this
            // global cannot disturb the loop with a ConcurrentModificationException.
            for (IRubyObject command : new ArrayList<IRubyObject>(list)) {
                // A String command is evaluated as a script and does not see the value. A Proc's
                // block, or any other object's call, receives the new value as its one argument.
                if (command instanceof RubyString) {
                    runtime.evalScript(command.toString(), "(eval)");
                } else if (command instanceof RubyProc) {
                    ((RubyProc) command).getBlock().call(context, new IRubyObject[] { value });
                } else {
                    command.callMethod(context, "call", value);
                }
            }
        }
    }

    private static VariableTracer variableTracer(Ruby runtime) {
        GlobalVariables globals = runtime.getGlobalVariables();
        // The tracer is installed lazily on first use, and a tracer of any other class already set
        // on the globals is replaced.
        if (!(globals.getTracer() instanceof VariableTracer)) globals.setTracer(new VariableTracer(runtime));
        return (VariableTracer) globals.getTracer();
    }

    /** trace_var(:$x, command) or trace_var(:$x) { |value| ... }: runs on each assignment to $x; a nil command untraces. */
    public static IRubyObject trace_var(IRubyObject recv, IRubyObject[] args, Block block) {
        Ruby runtime = recv.getRuntime();
        String name = args[0].asJavaString();
        IRubyObject command;
        if (args.length > 1) {
            command = args[1];
            // trace_var(:$x, nil) behaves as untrace_var(:$x): every command for $x is removed.
            if (command.isNil()) return untrace_var(recv, new IRubyObject[] { args[0] }, block);
        } else {
            if (!block.isGiven()) throw runtime.newArgumentError("tried to create Proc object without a block");
            // Without a command argument, the block becomes a PROC-typed RubyProc and is stored as
            // the command.
            command = RubyProc.newProc(runtime, block, Block.Type.PROC);
        }
        VariableTracer tracer = variableTracer(runtime);
        List<IRubyObject> list = tracer.commands.get(name);
        if (list == null) tracer.commands.put(name, list = new ArrayList<IRubyObject>());
        // Inserting at index 0 keeps the list newest first, so assigned runs the latest command
        // first.
        list.add(0, command);
        return runtime.getNil();
    }

    /** untrace_var(:$x [, command]): removes all commands (answering them) or the one given (answering [it], or nil). */
    public static IRubyObject untrace_var(IRubyObject recv, IRubyObject[] args, Block block) {
        Ruby runtime = recv.getRuntime();
        String name = args[0].asJavaString();
        VariableTracer tracer = variableTracer(runtime);
        List<IRubyObject> list = tracer.commands.get(name);
        // An unknown global with no commands is a NameError; a defined global that was never
        // traced answers an empty array.
        if (list == null && !runtime.getGlobalVariables().getNames().contains(name)) {
            throw runtime.newNameError("undefined global variable " + name, name);
        }
        // Removing all answers the old list in its stored order, and the tracer no longer holds
        // the name.
        if (args.length < 2 || args[1].isNil()) {
            tracer.commands.remove(name);
            return list == null ? runtime.newArray() : runtime.newArray(list);
        }
        // list.remove matches by equals. Removing the last command drops the name, and a command
        // that was never registered answers nil.
        if (list != null && list.remove(args[1])) {
            if (list.isEmpty()) tracer.commands.remove(name);
            return runtime.newArray(args[1]);
        }
        return runtime.getNil();
    }

    // -- warn

    /** warn(msg): msg and a newline on $stderr, unless $VERBOSE is nil. */
    public static IRubyObject warn(IRubyObject recv, IRubyObject message) {
        Ruby runtime = recv.getRuntime();
        ThreadContext context = runtime.getCurrentContext();
        GlobalVariables globals = runtime.getGlobalVariables();
        // Only nil silences; with $VERBOSE false the message is still written.
        if (globals.get("$VERBOSE").isNil()) return runtime.getNil();
        IRubyObject stderr = globals.get("$stderr");
        // The message is written as given, followed by a separate write of the newline.
        stderr.callMethod(context, "write", message);
        stderr.callMethod(context, "write", runtime.newString("\n"));
        return runtime.getNil();
    }

    // ---- numbers

    /**
     * rand(max = 0): a Float in [0, 1) when max is 0 or nil, else an Integer in [0, |max|)
     * (a Float max is truncated first). The first call without srand seeds from the clock.
     */
    public static IRubyObject rand(IRubyObject recv, IRubyObject[] args) {
        Ruby runtime = recv.getRuntime();
        // No argument and nil both mean 0. A Float is made positive and truncated, so rand(2.7)
        // and rand(-2.7) both draw from 0 and 1. Anything else goes through Kernel#Integer.
        IRubyObject vmax = args.length == 0 ? runtime.getNil() : args[0];
        IRubyObject max;
        if (vmax.isNil()) {
            max = runtime.newFixnum(0);
        } else if (vmax instanceof RubyFloat) {
            max = RubyNumeric.dbl2ival(runtime, Math.abs(((RubyFloat) vmax).getValue()));
        } else if (vmax instanceof RubyInteger) {
            max = vmax;
        } else {
            max = recv.callMethod(runtime.getCurrentContext(), "Integer", vmax);
        }
        RandomState random = runtime.getRandom();
        // Seeding and drawing share one lock on the runtime's RandomState, as srand does, so
        // concurrent calls do not interleave their updates of mt and mti.
        synchronized (random) {
            if (random.seed == null) random.init(RandomState.newSeed(runtime));
            if (max instanceof RubyBignum) {
                // A Bignum max draws from 0 to |max| - 1. When that limit fits in 63 bits the long
                // path serves: |max| of 2**63 gives limit 2**63 - 1, with bitLength 63. Larger
                // limits use limitedBigRand.
                java.math.BigInteger limit = ((RubyBignum) max).getValue().abs().subtract(java.math.BigInteger.ONE);
                if (limit.bitLength() < 64) return runtime.newFixnum(random.limitedRand(limit.longValue()));
                return RubyBignum.bignorm(runtime, random.limitedBigRand(limit));
            }
            long n = RubyNumeric.num2long(max);
            // 0 means a Float in [0, 1). A negative max counts as its absolute value, so rand(-6)
            // and rand(6) both answer 0 to 5 through limitedRand(5).
            if (n == 0) return runtime.newFloat(random.genrandReal());
            if (n < 0) n = -n;
            return runtime.newFixnum(random.limitedRand(n - 1));
        }
    }

    /** srand(seed = a new one): reseeds the generator and answers the previous seed. */
    public static IRubyObject srand(IRubyObject recv, IRubyObject[] args) {
        Ruby runtime = recv.getRuntime();
        RandomState random = runtime.getRandom();
        // An explicit seed is converted with toInteger; with no argument a fresh clock-based seed
        // is made.
        IRubyObject seed = args.length == 0 ? RandomState.newSeed(runtime) : RubyNumeric.toInteger(args[0]);
        synchronized (random) {
            // Before any seeding, the previous seed reported is 0.
            IRubyObject old = random.seed == null ? runtime.newFixnum(0) : random.seed;
            random.init(seed);
            return old;
        }
    }

    /** The per-runtime state of rand and srand: an MT19937 generator and the seed it was given. */
    public static final class RandomState {
        /**
         * The MT19937 state length and the middle offset used when genrandInt32 regenerates the
         * state.
         */
        private static final int N = 624, M = 397;
        /**
         * seedCount is shared by all runtimes and changed only under the class lock in newSeed, so
         * seeds made at the same clock reading still mix in different counter values.
         */
        private static int seedCount;
        private final int[] mt = new int[N];
        /**
         * N + 1 marks a generator never seeded. rand calls init while seed is null, and
         * initGenrand leaves mti at N, so the first draw regenerates the whole state.
         */
        private int mti = N + 1;
        private IRubyObject seed;

        /** A seed from the clock, the process and a counter, as srand with no argument uses. */
        static IRubyObject newSeed(Ruby runtime) {
            // XOR mixes the whole seconds, the millisecond remainder scaled by 1000 plus a
            // microsecond figure from nanoTime, the process id, and the counter.
            long now = System.currentTimeMillis();
            long seed;
            synchronized (RandomState.class) {
                seed = (now / 1000) ^ ((now % 1000) * 1000 + System.nanoTime() / 1000 % 1000) ^ ProcessHandle.current().pid() ^ seedCount++;
            }
            // The mask keeps the low 47 bits, so the seed is a non-negative Fixnum.
            return runtime.newFixnum(seed & 0x7fffffffffffL);
        }

        /**
         * Seeds from the 32-bit words of |seed|, low word first: one word seeds init_genrand,
         * more go to init_by_array (a top word of 1 dropped, as Ruby does).
         */
        void init(IRubyObject seed) {
            this.seed = seed;
            // The seed's absolute value is cut into 32-bit words, low word first. 5 gives the
            // single word 5 and initGenrand(5). 2**32 + 7 gives the words 7 and 1; since the top
            // word is 1 it is dropped, leaving initByArray over the word 7 alone. Zero has no bits
            // but still yields one word, 0.
            java.math.BigInteger value = RubyNumeric.bigValue(seed).abs();
            int words = Math.max(1, (value.bitLength() + 31) / 32);
            int[] key = new int[words];
            // intValue keeps the low 32 bits of each shifted value, so key[i] is word i held in a
            // signed int.
            for (int i = 0; i < words; i++) key[i] = value.shiftRight(32 * i).intValue();
            if (words <= 1) {
                initGenrand(key[0]);
            } else {
                initByArray(key, key[words - 1] == 1 ? words - 1 : words);
            }
        }

        /**
         * Java int multiplication and addition wrap modulo 2**32, and >>> shifts in zeros, so the
         * recurrence gives the same bits as unsigned 32-bit arithmetic.
         */
        private void initGenrand(int s) {
            mt[0] = s;
            for (mti = 1; mti < N; mti++) {
                mt[mti] = 1812433253 * (mt[mti - 1] ^ (mt[mti - 1] >>> 30)) + mti;
            }
        }

        /**
         * Starts from a fixed initGenrand seeding, then mixes the key in over at least N steps,
         * cycling through its words. i wraps from N back to 1, with mt[N - 1] copied to mt[0]. A
         * second pass of N - 1 steps mixes again without the key.
         */
        private void initByArray(int[] key, int length) {
            initGenrand(19650218);
            int i = 1, j = 0;
            for (int k = Math.max(N, length); k > 0; k--) {
                mt[i] = (mt[i] ^ ((mt[i - 1] ^ (mt[i - 1] >>> 30)) * 1664525)) + key[j] + j;
                i++;
                j++;
                if (i >= N) { mt[0] = mt[N - 1]; i = 1; }
                if (j >= length) j = 0;
            }
            for (int k = N - 1; k > 0; k--) {
                mt[i] = (mt[i] ^ ((mt[i - 1] ^ (mt[i - 1] >>> 30)) * 1566083941)) - i;
                i++;
                if (i >= N) { mt[0] = mt[N - 1]; i = 1; }
            }
            // Only the top bit of mt[0] is set, so the state is never all zero, whatever the key.
            mt[0] = 0x80000000;
        }

        private static int twist(int upper, int lower, int shifted) {
            // y joins the top bit of one word with the low 31 bits of the next. Its low bit
            // decides whether the constant is XORed in.
            int y = (upper & 0x80000000) | (lower & 0x7fffffff);
            return shifted ^ (y >>> 1) ^ ((y & 1) != 0 ? 0x9908b0df : 0);
        }

        /** The next 32 random bits. */
        int genrandInt32() {
            // Once all N words have been handed out, the whole state is regenerated. The three
            // parts cover kk + M inside the array, kk + M wrapping to the front, and the last word
            // paired with mt[0].
            if (mti >= N) {
                int kk;
                for (kk = 0; kk < N - M; kk++) mt[kk] = twist(mt[kk], mt[kk + 1], mt[kk + M]);
                for (; kk < N - 1; kk++) mt[kk] = twist(mt[kk], mt[kk + 1], mt[kk + M - N]);
                mt[N - 1] = twist(mt[N - 1], mt[0], mt[M - 1]);
                mti = 0;
            }
            int y = mt[mti++];
            // The tempering shifts and masks spread the state word's bits over the output before
            // it is returned.
            y ^= y >>> 11;
            y ^= (y << 7) & 0x9d2c5680;
            y ^= (y << 15) & 0xefc60000;
            y ^= y >>> 18;
            return y;
        }

        /** A double in [0, 1) with 53 random bits. */
        double genrandReal() {
            // a keeps the top 27 bits of one draw and b the top 26 bits of the next. a * 2**26 + b
            // is a 53-bit integer, and multiplying by 1 / 2**53 puts it in [0, 1).
            long a = (genrandInt32() & 0xffffffffL) >>> 5, b = (genrandInt32() & 0xffffffffL) >>> 6;
            return (a * 67108864.0 + b) * (1.0 / 9007199254740992.0);
        }

        /** A uniform value in 0..limit, drawing masked 32-bit words from the top and retrying above limit. */
        long limitedRand(long limit) {
            // mask becomes limit with every bit below its highest one set: limit 5 (binary 101)
            // gives 7. Limit 0 gives mask 0, so no word is drawn and the answer is 0.
            long mask = limit;
            for (int shift = 1; shift < 64; shift <<= 1) mask |= mask >>> shift;
            retry:
            while (true) {
                long value = 0;
                // Words are filled from the high one down, only where mask has bits. After each
                // word the partial value is compared unsigned with limit, and a value above it
                // starts over. For limit 5 only the low word is drawn, masked to 0..7, and 6 or 7
                // are drawn again.
                for (int i = 1; i >= 0; i--) {
                    if (((mask >>> (i * 32)) & 0xffffffffL) != 0) {
                        value |= (genrandInt32() & 0xffffffffL) << (i * 32);
                        value &= mask;
                        if (Long.compareUnsigned(limit, value) < 0) continue retry;
                    }
                }
                return value;
            }
        }

        /** limitedRand for a limit past 64 bits, one 32-bit word at a time from the top. */
        java.math.BigInteger limitedBigRand(java.math.BigInteger limit) {
            // words counts the 32-bit words of limit, and its top word is never zero. That word's
            // mask is the smeared limit word; every lower word gets a full 32-bit mask.
            int words = (limit.bitLength() + 31) / 32;
            retry:
            while (true) {
                java.math.BigInteger value = java.math.BigInteger.ZERO;
                long mask = 0;
                // boundary stays true while every word drawn so far equals limit's word. A word
                // above it would make the value exceed limit, so the draw restarts; a word below
                // it frees all remaining words.
                boolean boundary = true;
                for (int i = words - 1; i >= 0; i--) {
                    long lim = limit.shiftRight(32 * i).longValue() & 0xffffffffL;
                    if (mask != 0) {
                        mask = 0xffffffffL;
                    } else {
                        mask = lim;
                        for (int shift = 1; shift < 32; shift <<= 1) mask |= mask >>> shift;
                    }
                    long rnd = 0;
                    if (mask != 0) {
                        rnd = genrandInt32() & 0xffffffffL & mask;
                        if (boundary) {
                            if (lim < rnd) continue retry;
                            if (rnd < lim) boundary = false;
                        }
                    }
                    // Each word is appended below the earlier ones, building the value from the
                    // top.
                    value = value.shiftLeft(32).or(java.math.BigInteger.valueOf(rnd));
                }
                return value;
            }
        }
    }

    // ---- strings, regexps and formatting

    /** $_ for the $_ functions: TypeError `$_ value need to be String (nil given)` when it is not a String. */
    private static RubyString lastLineString(IRubyObject recv) {
        // $_ is read from the current context, and nil or a non-String raises TypeError naming
        // what was there.
        Ruby runtime = recv.getRuntime();
        IRubyObject line = runtime.getCurrentContext().getLastLine();
        if (!(line instanceof RubyString)) {
            throw runtime.newTypeError("$_ value need to be String (" + (line.isNil() ? "nil" : line.getType().getNameOrAnonymous()) + " given)");
        }
        return (RubyString) line;
    }

    /** Runs a bang method on a copy of $_; when it changed the copy, $_ becomes the copy. */
    private static IRubyObject onLastLineCopy(IRubyObject recv, java.util.function.Function<RubyString, IRubyObject> bang) {
        RubyString line = lastLineString(recv);
        // The bang method works on a copy. A nil answer means nothing changed, so $_ and the
        // original are left alone. Otherwise $_ is replaced by the changed copy: with $_ =
        // "abc\n", chomp answers "abc" and $_ becomes that new String.
        RubyString copy = line.strDup();
        if (bang.apply(copy).isNil()) return line;
        recv.getRuntime().getCurrentContext().setLastLine(copy);
        return copy;
    }

    public static IRubyObject chomp_bang(IRubyObject recv, IRubyObject[] args, Block block) {
        // The bang forms change the $_ String in place and answer what the String method answers,
        // nil when nothing changed.
        return lastLineString(recv).chomp_bang(args);
    }

    public static IRubyObject chomp(IRubyObject recv, IRubyObject[] args, Block block) {
        return onLastLineCopy(recv, copy -> copy.chomp_bang(args));
    }

    public static IRubyObject chop(IRubyObject recv, Block block) {
        return onLastLineCopy(recv, copy -> copy.chop_bang());
    }

    public static IRubyObject chop_bang(IRubyObject recv, Block block) {
        return lastLineString(recv).chop_bang();
    }

    public static IRubyObject gsub(IRubyObject recv, IRubyObject[] args, Block block) {
        return onLastLineCopy(recv, copy -> copy.gsub_bang(args, block));
    }

    public static IRubyObject gsub_bang(IRubyObject recv, IRubyObject[] args, Block block) {
        return lastLineString(recv).gsub_bang(args, block);
    }

    public static IRubyObject sub(IRubyObject recv, IRubyObject[] args, Block block) {
        return onLastLineCopy(recv, copy -> copy.sub_bang(args, block));
    }

    public static IRubyObject sub_bang(IRubyObject recv, IRubyObject[] args, Block block) {
        return lastLineString(recv).sub_bang(args, block);
    }

    /**
     * scan and split read $_ without changing it.
     */
    public static IRubyObject scan(IRubyObject recv, IRubyObject arg, Block block) {
        return lastLineString(recv).scan(arg, block);
    }

    public static IRubyObject split(IRubyObject recv, IRubyObject[] args, Block block) {
        return lastLineString(recv).split(args);
    }

    public static IRubyObject sprintf(IRubyObject recv, IRubyObject[] args) {
        Ruby runtime = recv.getRuntime();
        // A format is required, and the remaining arguments go to Sprintf. A tainted format makes
        // the result tainted.
        if (args.length == 0) throw runtime.newArgumentError("too few arguments");
        RubyString format = args[0].convertToString();
        IRubyObject[] rest = java.util.Arrays.copyOfRange(args, 1, args.length);
        RubyString result = org.jruby.util.Sprintf.sprintf(runtime, format.getValue(), rest);
        if (format.isTaint()) result.setTaint(true);
        return result;
    }

    /** printf(format, *args) to $stdout, or printf(io, format, *args); nil without arguments. */
    public static IRubyObject printf(IRubyObject recv, IRubyObject[] args) {
        Ruby runtime = recv.getRuntime();
        if (args.length == 0) return runtime.getNil();
        IRubyObject out = runtime.getGlobalVariables().get("$stdout");
        // A first argument that is not a String is the output object, as in printf($stderr,
        // "%d\n", 5), and the rest is formatted. So printf($stderr) alone reaches sprintf with no
        // format and raises `too few arguments`.
        if (!(args[0] instanceof RubyString)) {
            out = args[0];
            args = java.util.Arrays.copyOfRange(args, 1, args.length);
        }
        out.callMethod(runtime.getCurrentContext(), "write", sprintf(recv, args));
        return runtime.getNil();
    }

    /** putc(ch): writes one byte (a String's first) to $stdout; answers ch. */
    public static IRubyObject putc(IRubyObject recv, IRubyObject arg) {
        Ruby runtime = recv.getRuntime();
        char c;
        if (arg instanceof RubyString) {
            RubyString str = (RubyString) arg;
            // An empty String writes nothing and is still returned.
            if (str.strLength() == 0) return arg;
            c = str.getValue().charAt(0);
        } else {
            // A number is reduced to its low byte: putc(321) writes character 65, since 321 & 0xff
            // is 65.
            c = (char) (RubyNumeric.num2long(arg) & 0xff);
        }
        IRubyObject out = runtime.getGlobalVariables().get("$stdout");
        out.callMethod(runtime.getCurrentContext(), "write", runtime.newString(String.valueOf(c)));
        return arg;
    }

    // ---- exceptions, procs and control transfer

    /**
     * abort: with a message, prints it to $stderr; without one, prints the exception in $! (if
     * any) as an uncaught one would be; then exits with status 1 (SystemExit, so ensure clauses
     * and at_exit blocks run).
     */
    public static IRubyObject abort(IRubyObject recv, IRubyObject[] args) {
        Ruby runtime = recv.getRuntime();
        ThreadContext context = runtime.getCurrentContext();
        if (args.length == 0) {
            IRubyObject current = runtime.getGlobalVariables().get("$!");
            // Without a message, only a RubyException in $! is printed; the exit status is 1
            // either way.
            if (current instanceof RubyException) Main.printException(runtime, (RubyException) current);
            throw runtime.newSystemExit(1);
        }
        RubyString message = args[0].convertToString();
        // The message goes to $stderr through its puts, and it also becomes the SystemExit's
        // message.
        runtime.getGlobalVariables().get("$stderr").callMethod(context, "puts", message);
        RaiseException exit = runtime.newSystemExit(1);
        exit.getException().setMessage(message);
        throw exit;
    }

    /** at_exit { }: registers the block to run when the program ends (last registered first); answers its Proc. */
    public static IRubyObject at_exit(IRubyObject recv, Block block) {
        Ruby runtime = recv.getRuntime();
        if (!block.isGiven()) throw runtime.newArgumentError("called without a block");
        RubyProc proc = RubyProc.newProc(runtime, block, Block.Type.PROC);
        // The Proc is pushed onto the runtime's exit blocks and also returned to the caller.
        runtime.pushExitBlock(proc);
        return proc;
    }

    /** callcc { |cont| }: see RubyContinuation. */
    public static IRubyObject callcc(IRubyObject recv, Block block) {
        return RubyContinuation.callcc(recv.getRuntime().getCurrentContext(), block);
    }

    /** exit(status = true): raises SystemExit; true is status 0, false 1, an Integer itself. */
    public static IRubyObject exit(IRubyObject recv, IRubyObject[] args) {
        Ruby runtime = recv.getRuntime();
        // No argument means status 0; the other status rules are exitStatus's.
        throw runtime.newSystemExit(exitStatus(args, 0));
    }

    /**
     * exit!(status = false): ends the process at once, running no ensure clauses and no at_exit
     * blocks, after flushing the program's output.
     */
    public static IRubyObject exit_bang(IRubyObject recv, IRubyObject[] args) {
        // exit! hands the whole call to RubyProcess, which chooses its default status.
        return RubyProcess.exit_bang(recv, args);
    }

    /** The status exit and exit! take: defaultStatus without an argument, true 0, false 1, an Integer itself. */
    static int exitStatus(IRubyObject[] args, int defaultStatus) {
        // These are identity tests: only the true and false objects map to 0 and 1. Anything else
        // must convert through num2int, so exit(3) gives 3.
        if (args.length == 0) return defaultStatus;
        Ruby runtime = args[0].getRuntime();
        if (args[0] == runtime.getTrue()) return 0;
        if (args[0] == runtime.getFalse()) return 1;
        return RubyNumeric.num2int(args[0]);
    }

    /** loop { }: runs the block until a break (or an exception) leaves it. */
    public static IRubyObject loop(IRubyObject recv, Block block) {
        ThreadContext context = recv.getRuntime().getCurrentContext();
        while (true) {
            // Each pass yields no value. Only a Java exception thrown out of the block ends the
            // loop, so the method never returns normally.
            block.yield(context, (IRubyObject) null);
        }
    }

    /**
     * proc_1_9: Ruby 1.9's Kernel#proc, a proc that is not a lambda (Ruby 1.8's proc is lambda).
     * Bound under the invoker's own name, which no Ruby 1.8 method has.
     */
    public static IRubyObject proc_1_9(IRubyObject recv, Block block) {
        Ruby runtime = recv.getRuntime();
        if (!block.isGiven()) throw runtime.newArgumentError("tried to create Proc object without a block");
        return RubyProc.newProc(runtime, block, Block.Type.PROC);
    }

    /**
     * catch(tag) { |tag| }: runs the block; a throw of the same tag inside it ends the block, and
     * catch answers the thrown value. Ruby 1.8 turns the tag into a Symbol (a String is accepted).
     */
    public static IRubyObject rbCatch(IRubyObject recv, IRubyObject arg, Block block) {
        Ruby runtime = recv.getRuntime();
        ThreadContext context = runtime.getCurrentContext();
        IRubyObject tag = catchTag(arg);
        // Frame and scope depths are recorded before the block runs, because a throw jumps past
        // the code that would pop the frames and scopes pushed inside it.
        int frames = context.getFrameCount();
        int scopes = context.getScopeCount();
        context.pushCatchTag(tag);
        try {
            return block.yield(context, tag);
        } catch (JumpException.ThrowJump jump) {
            // Tags are matched by identity. A throw for another tag passes on to an outer catch,
            // and the finally still pops this tag.
            if (jump.getTarget() != tag) throw jump;
            context.unwindFrames(frames);
            context.unwindScopes(scopes);
            return (IRubyObject) jump.getValue();
        } finally {
            // The tag is popped on every exit: normal return, matching throw, or any other
            // exception.
            context.popCatchTag();
        }
    }

    /** throw tag, value = nil: ends the innermost catch of tag; NameError `uncaught throw `tag'` when none runs. */
    public static IRubyObject rbThrow(IRubyObject recv, IRubyObject[] args, Block block) {
        Ruby runtime = recv.getRuntime();
        ThreadContext context = runtime.getCurrentContext();
        IRubyObject tag = catchTag(args[0]);
        IRubyObject value = args.length > 1 ? args[1] : runtime.getNil();
        // An inactive tag is reported at the throw site, before any unwinding, as NameError
        // `uncaught throw `foo'`.
        if (!context.isCatchTagActive(tag)) {
            String name = tag.asJavaString();
            throw runtime.newNameError("uncaught throw `" + name + "'", name);
        }
        throw new JumpException.ThrowJump(tag, value);
    }

    /** A catch/throw tag as Ruby 1.8 takes it: a Symbol, or a String made a Symbol. */
    private static IRubyObject catchTag(IRubyObject tag) {
        Ruby runtime = tag.getRuntime();
        // Symbols pass as they are; Strings and objects with to_str become Symbols of their text.
        // A Fixnum gets ArgumentError `5 is not a symbol`, and anything else a TypeError quoting
        // its inspect.
        if (tag instanceof RubySymbol) return tag;
        if (tag instanceof RubyString) return runtime.newSymbol(tag.toString());
        if (tag instanceof RubyFixnum) throw runtime.newArgumentError(((RubyFixnum) tag).getLongValue() + " is not a symbol");
        if (tag.respondsTo("to_str")) return runtime.newSymbol(tag.convertToString().toString());
        throw runtime.newTypeError(RubyObject.inspect(runtime.getCurrentContext(), tag) + " is not a symbol");
    }

    // ---- IO, File and Dir

    private static IRubyObject stdin(Ruby runtime) {
        return runtime.getGlobalVariables().get("$stdin");
    }

    /** getc: the next byte of $stdin (a Fixnum), nil at its end. */
    public static IRubyObject getc(IRubyObject recv) {
        // Reads through $stdin's own getc, so a reassigned $stdin is used.
        Ruby runtime = recv.getRuntime();
        return stdin(runtime).callMethod(runtime.getCurrentContext(), "getc");
    }

    /** What gets, readline and readlines read: the file being read, and the lines read ($.). */
    private static final class ArgvFiles {
        /**
         * current is the open source, null between files. started and fromStdin are fixed at the
         * first read, and lineno is the running count put into $. .
         */
        IRubyObject current;
        boolean started, fromStdin;
        long lineno;
    }

    /**
     * One ArgvFiles per runtime, weakly keyed so it can go with its runtime. The synchronized map
     * makes computeIfAbsent atomic across threads.
     */
    private static final Map<Ruby, ArgvFiles> ARGV_FILES = java.util.Collections.synchronizedMap(new java.util.WeakHashMap<Ruby, ArgvFiles>());

    /**
     * The next line of the files named in ARGV, taken off it one by one (`-` is $stdin), or of
     * $stdin when ARGV is empty at the first read; $. counts across the files. nil after the last.
     */
    private static IRubyObject argvLine(Ruby runtime, IRubyObject[] args) {
        ThreadContext context = runtime.getCurrentContext();
        RubyArray argv = (RubyArray) runtime.getObject().getConstantAt("ARGV");
        ArgvFiles files = ARGV_FILES.computeIfAbsent(runtime, r -> new ArgvFiles());
        // The choice between ARGV and $stdin is made once. If ARGV is empty at the first read,
        // later reads use $stdin even when ARGV is filled afterwards.
        if (!files.started) {
            files.started = true;
            files.fromStdin = argv.size() == 0;
        }
        while (true) {
            if (files.fromStdin) {
                // $stdin is fetched again on each pass, so a newly assigned $stdin takes over from
                // the next line.
                files.current = stdin(runtime);
            } else if (files.current == null) {
                if (argv.size() == 0) return runtime.getNil();
                // ARGV is consumed: each name is shifted off before its file is opened, and "-"
                // stands for $stdin.
                IRubyObject name = argv.shift();
                files.current = name.convertToString().toString().equals("-") ? stdin(runtime)
                        : runtime.getClass("File").callMethod(context, "open", name);
            }
            IRubyObject line = files.current.callMethod(context, "gets", args);
            if (!line.isNil()) {
                // $. counts across files: after a file of 3 lines, the first line of the next file
                // sets $. to 4.
                runtime.getGlobalVariables().set("$.", runtime.newFixnum(++files.lineno));
                return line;
            }
            // In stdin mode, the nil at the end is returned as is. From ARGV, the exhausted file
            // is closed unless it is $stdin, and the loop moves to the next name, answering nil
            // only once ARGV is empty.
            if (files.fromStdin) return line;
            if (files.current != stdin(runtime)) files.current.callMethod(context, "close");
            files.current = null;
        }
    }

    /** gets: the next line of the files named in ARGV or of $stdin (argvLine); sets $_. */
    public static IRubyObject gets(IRubyObject recv, IRubyObject[] args) {
        Ruby runtime = recv.getRuntime();
        ThreadContext context = runtime.getCurrentContext();
        IRubyObject line = argvLine(runtime, args);
        // $_ is set even at the end, so it becomes nil there.
        context.setLastLine(line);
        return line;
    }

    public static IRubyObject readline(IRubyObject recv, IRubyObject[] args) {
        IRubyObject line = gets(recv, args);
        // readline is gets that raises EOFError instead of answering nil.
        if (line.isNil()) throw recv.getRuntime().newEOFError();
        return line;
    }

    /**
     * Reads through argvLine up to the end of the last file, so unlike gets it leaves $_
     * unchanged. The same args go to every gets call.
     */
    public static IRubyObject readlines(IRubyObject recv, IRubyObject[] args) {
        Ruby runtime = recv.getRuntime();
        RubyArray lines = runtime.newArray();
        IRubyObject line;
        while (!(line = argvLine(runtime, args)).isNil()) lines.append(line);
        return lines;
    }

    /** open(path [, mode [, perm]]) is File.open; open("|command" [, mode]) is IO.popen. */
    public static IRubyObject open(IRubyObject recv, IRubyObject[] args, Block block) {
        Ruby runtime = recv.getRuntime();
        ThreadContext context = runtime.getCurrentContext();
        // A leading | in a String or to_str path means a command: open("|ls") becomes
        // IO.popen("ls"). More than two arguments fail the arity check.
        if (args[0] instanceof RubyString || args[0].respondsTo("to_str")) {
            String path = args[0].convertToString().toString();
            if (path.startsWith("|")) {
                if (args.length > 2) org.jruby.runtime.Arity.checkArgumentCount(runtime, args, 1, 2);
                // The arguments are cloned, so the caller's array keeps its "|" path.
                IRubyObject[] popenArgs = args.clone();
                popenArgs[0] = runtime.newString(path.substring(1));
                return runtime.getClass("IO").callMethod(context, "popen", popenArgs, block);
            }
        }
        // Everything else, including paths that are not strings, goes to File.open with the same
        // arguments and block.
        return runtime.getClass("File").callMethod(context, "open", args, block);
    }

    public static IRubyObject select(IRubyObject recv, IRubyObject[] args) {
        return RubyIO.select(recv.getRuntime().getClass("IO"), args);
    }

    /** test(cmd, file [, file2]): the file tests of FileTest and a few more, by letter. */
    public static IRubyObject test(IRubyObject recv, IRubyObject[] args) {
        Ruby runtime = recv.getRuntime();
        int cmd;
        if (args[0] instanceof RubyString) {
            String text = args[0].toString();
            // The command may be a one-character String or an Integer such as ?e. For a String
            // only the first character counts, and an empty one is refused.
            if (text.isEmpty()) throw runtime.newArgumentError("wrong number of arguments");
            cmd = text.charAt(0);
        } else {
            cmd = RubyNumeric.num2int(args[0]);
        }
        IRubyObject file = args[1];
        // =, <, > and - compare two files and need a third argument. - asks whether both name the
        // same file; the others compare modification times, so test(?<, a, b) is true when a was
        // modified before b.
        if ("=<>-".indexOf(cmd) >= 0) {
            if (args.length < 3) throw runtime.newArgumentError("wrong number of arguments (2 for 3)");
            IRubyObject other = args[2];
            if (cmd == '-') return RubyFileTest.identical_p(recv, file, other);
            java.util.Map<String, Object> first = RubyFileStat.attributes(runtime, RubyFile.pathOf(file), true);
            java.util.Map<String, Object> second = RubyFileStat.attributes(runtime, RubyFile.pathOf(other), true);
            int order = ((java.nio.file.attribute.FileTime) first.get("lastModifiedTime"))
                    .compareTo((java.nio.file.attribute.FileTime) second.get("lastModifiedTime"));
            return runtime.newBoolean(cmd == '=' ? order == 0 : cmd == '<' ? order < 0 : order > 0);
        }
        switch (cmd) {
        case 'A': return RubyFile.atime(recv, file);
        case 'M': return RubyFile.mtime(recv, file);
        case 'C': return RubyFile.ctime(recv, file);
        case 'b': return RubyFileTest.blockdev_p(recv, file);
        case 'c': return RubyFileTest.chardev_p(recv, file);
        case 'd': return RubyFileTest.directory_p(recv, file);
        case 'e': return RubyFileTest.exist_p(recv, file);
        case 'f': return RubyFileTest.file_p(recv, file);
        case 'g': return RubyFileTest.setgid_p(recv, file);
        case 'G': return RubyFileTest.grpowned_p(recv, file);
        case 'k': return RubyFileTest.sticky_p(recv, file);
        case 'l': return RubyFileTest.symlink_p(recv, file);
        case 'o': case 'O': return RubyFileTest.owned_p(recv, file);
        case 'p': return RubyFileTest.pipe_p(recv, file);
        case 'r': case 'R': return RubyFileTest.readable_p(recv, file);
        case 's': return RubyFileTest.size_p(recv, file);
        case 'S': return RubyFileTest.socket_p(recv, file);
        case 'u': return RubyFileTest.setuid_p(recv, file);
        case 'w': case 'W': return RubyFileTest.writable_p(recv, file);
        case 'x': case 'X': return RubyFileTest.executable_p(recv, file);
        case 'z': return RubyFileTest.zero_p(recv, file);
        // An unknown letter raises ArgumentError naming it, as in `unknown command ?q`.
        default: throw runtime.newArgumentError("unknown command ?" + (char) cmd);
        }
    }

    // ---- processes

    /** `cmd` and %x{cmd}: the command's standard output; sets $?. */
    public static IRubyObject backquote(IRubyObject recv, IRubyObject arg) {
        // The process functions pass their arguments unchanged to RubyProcess, which does the work
        // and sets $? where noted.
        return RubyProcess.backquote(recv.getRuntime(), arg);
    }

    /** exec: replaces the process with the command; Errno error when it cannot run. */
    public static IRubyObject exec(IRubyObject recv, IRubyObject[] args) {
        return RubyProcess.exec(recv.getRuntime(), args);
    }

    /** fork: the pid in the parent; in the child the block's run, or nil without a block. */
    public static IRubyObject fork(IRubyObject recv, Block block) {
        return RubyProcess.fork(recv, block);
    }

    /** system: true when the command exits with status 0, false otherwise; sets $?. */
    public static IRubyObject system(IRubyObject recv, IRubyObject[] args) {
        return RubyProcess.system(recv.getRuntime(), args);
    }

    /** trap(signal, command) or trap(signal) { |signo| }: answers the previous handler. */
    public static IRubyObject trap(IRubyObject recv, IRubyObject[] args, Block block) {
        return RubyProcess.trap(recv.getRuntime(), args, block);
    }

    // ---- threads

    /** sleep: until woken without an argument, else for that many seconds; answers the seconds slept, rounded. */
    public static IRubyObject sleep(IRubyObject recv, IRubyObject[] args) {
        // RubyThread.sleep does the waiting and computes the answer.
        return RubyThread.sleep(recv.getRuntime(), args);
    }
}
