/*
 * Defines Exception, Ruby 1.8's exception classes beneath it, and an Errno module holding one
 * SystemCallError subclass for each row of the errno table. Each instance holds a message and a
 * backtrace, both nil until set. The Ruby-visible instance methods are wired to
 * RubyExceptionInvoker by index. The remaining methods go through the nested ExceptionMethod,
 * whose call switches on the index constants. createExceptionClass must define every class before
 * defineSubclassMethods runs, because that method looks the classes up by name.
 */
package org.jruby;

import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Visibility;
import java.util.List;

import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.builtin.IRubyObject;

/**
 * Exception and Ruby 1.8's exception hierarchy, with Errno's classes. The message is nil until
 * given; the backtrace is set when the exception is raised.
 */
public class RubyException extends RubyObject {
    /**
     * Any object may be stored here. Nil means no message, and to_s then falls back to the class
     * name.
     */
    private IRubyObject message;
    /**
     * Stays nil until set_backtrace or setBacktraceFrom stores an Array of Strings.
     */
    private IRubyObject backtrace;

    /** Errno names, numbers (Linux) and descriptions. */
    private static final Object[][] ERRNOS = {
        { "EPERM", 1, "Operation not permitted" },
        { "ENOENT", 2, "No such file or directory" },
        { "ESRCH", 3, "No such process" },
        { "EINTR", 4, "Interrupted system call" },
        { "EIO", 5, "Input/output error" },
        { "ENXIO", 6, "No such device or address" },
        { "E2BIG", 7, "Argument list too long" },
        { "ENOEXEC", 8, "Exec format error" },
        { "EBADF", 9, "Bad file descriptor" },
        { "ECHILD", 10, "No child processes" },
        { "EAGAIN", 11, "Resource temporarily unavailable" },
        { "ENOMEM", 12, "Cannot allocate memory" },
        { "EACCES", 13, "Permission denied" },
        { "EFAULT", 14, "Bad address" },
        { "EBUSY", 16, "Device or resource busy" },
        { "EEXIST", 17, "File exists" },
        { "EXDEV", 18, "Invalid cross-device link" },
        { "ENODEV", 19, "No such device" },
        { "ENOTDIR", 20, "Not a directory" },
        { "EISDIR", 21, "Is a directory" },
        { "EINVAL", 22, "Invalid argument" },
        { "ENFILE", 23, "Too many open files in system" },
        { "EMFILE", 24, "Too many open files" },
        { "ENOTTY", 25, "Inappropriate ioctl for device" },
        { "EFBIG", 27, "File too large" },
        { "ENOSPC", 28, "No space left on device" },
        { "ESPIPE", 29, "Illegal seek" },
        { "EROFS", 30, "Read-only file system" },
        { "EMLINK", 31, "Too many links" },
        { "EPIPE", 32, "Broken pipe" },
        { "EDOM", 33, "Numerical argument out of domain" },
        { "ERANGE", 34, "Numerical result out of range" },
        { "EDEADLK", 35, "Resource deadlock avoided" },
        { "ENAMETOOLONG", 36, "File name too long" },
        { "ENOTEMPTY", 39, "Directory not empty" },
        { "ELOOP", 40, "Too many levels of symbolic links" },
        { "ECONNREFUSED", 111, "Connection refused" },
    };

    /**
     * Both fields start as Ruby nil rather than Java null, so the isNil checks below work on a
     * fresh instance.
     */
    public RubyException(Ruby runtime, RubyClass metaClass) {
        super(runtime, metaClass);
        this.message = runtime.getNil();
        this.backtrace = runtime.getNil();
    }

    /**
     * Goes through the class's allocator and never runs initialize. A null message leaves the nil
     * set by the constructor.
     */
    public static RubyException newException(Ruby runtime, RubyClass exceptionClass, String message) {
        RubyException exception = (RubyException) exceptionClass.allocate();
        if (message != null) exception.message = runtime.newString(message);
        return exception;
    }

    /**
     * Linear scan by name; a name not in the table is returned unchanged, so "ENOENT" gives "No
     * such file or directory" and an unknown "EFOO" gives "EFOO".
     */
    public static String errnoDescription(String name) {
        for (Object[] errno : ERRNOS) if (errno[0].equals(name)) return (String) errno[2];
        return name;
    }

    /**
     * Returns null for numbers missing from the table, and the errno initialization below reads
     * null as an unknown errno.
     */
    public static String errnoName(int number) {
        for (Object[] errno : ERRNOS) if (((Integer) errno[1]) == number) return (String) errno[0];
        return null;
    }

    public static RubyClass createExceptionClass(Ruby runtime) {
        RubyClass exceptionClass = runtime.defineClass("Exception", runtime.getObject());
        // The allocator makes allocate() on Exception and its subclasses produce RubyException
        // instances, which the casts in this class depend on.
        exceptionClass.setAllocator((r, k) -> new RubyException(r, k));
        defineExceptionMethods(runtime, exceptionClass);

        RubyClass standardError = runtime.defineClass("StandardError", exceptionClass);
        runtime.defineClass("NoMemoryError", exceptionClass);
        RubyClass scriptError = runtime.defineClass("ScriptError", exceptionClass);
        runtime.defineClass("LoadError", scriptError);
        runtime.defineClass("NotImplementedError", scriptError);
        runtime.defineClass("SyntaxError", scriptError);
        RubyClass signalException = runtime.defineClass("SignalException", exceptionClass);
        runtime.defineClass("Interrupt", signalException);
        runtime.defineClass("SystemExit", exceptionClass);
        runtime.defineClass("fatal", exceptionClass);
        runtime.defineClass("ArgumentError", standardError);
        RubyClass ioError = runtime.defineClass("IOError", standardError);
        runtime.defineClass("EOFError", ioError);
        runtime.defineClass("IndexError", standardError);
        runtime.defineClass("LocalJumpError", standardError);
        runtime.defineClass("NameError", standardError);
        RubyClass rangeError = runtime.defineClass("RangeError", standardError);
        runtime.defineClass("FloatDomainError", rangeError);
        runtime.defineClass("RegexpError", standardError);
        runtime.defineClass("RuntimeError", standardError);
        runtime.defineClass("SecurityError", standardError);
        runtime.defineClass("ThreadError", standardError);
        runtime.defineClass("TypeError", standardError);
        runtime.defineClass("ZeroDivisionError", standardError);
        runtime.defineClass("SystemStackError", standardError);
        RubyClass systemCallError = runtime.defineClass("SystemCallError", standardError);
        RubyModule errno = runtime.defineModule("Errno");
        // Each row becomes Errno::NAME under SystemCallError, with an Errno constant holding its
        // number. Errno::X.new later reads that constant.
        for (Object[] entry : ERRNOS) {
            RubyClass errnoClass = runtime.defineClassUnder((String) entry[0], systemCallError, errno);
            errnoClass.setConstant("Errno", runtime.newFixnum((Integer) entry[1]));
        }
        // Must follow the class definitions above, since it fetches NameError, SystemExit and
        // SystemCallError by name.
        defineSubclassMethods(runtime);
        return exceptionClass;
    }

    public IRubyObject getMessage() { return message; }
    public void setMessage(IRubyObject message) { this.message = message; }
    public IRubyObject getBacktrace() { return backtrace; }
    public void setBacktrace(IRubyObject backtrace) { this.backtrace = backtrace; }

    /** Sets the backtrace from the context's frames (skip innermost), unless one is set. */
    public void setBacktraceFrom(ThreadContext context, int skip) {
        // An existing backtrace is kept, so raising the same exception again does not replace
        // where it was first raised.
        if (!backtrace.isNil()) return;
        List<String> lines = context.createBacktrace(skip);
        RubyArray array = runtime.newArray();
        for (String line : lines) array.append(runtime.newString(line));
        backtrace = array;
    }

    /** The message as Java text (the class name when there is none). */
    public String messageAsJavaString() {
        // Null and nil both fall back to the class name; any other message is converted with Java
        // toString.
        return message == null || message.isNil() ? getMetaClass().getRealClass().getNameOrAnonymous() : message.toString();
    }

    // ---- Exception's Ruby methods

    /** Exception.new(message = nil). */
    public IRubyObject initialize(IRubyObject[] args, Block block) {
        // More than one argument raises ArgumentError, for example "wrong number of arguments (2
        // for 1)".
        if (args.length > 1) throw runtime.newArgumentError("wrong number of arguments (" + args.length + " for 1)");
        // With no arguments the message stays as it was, nil for a new instance.
        if (args.length > 0) message = args[0];
        return this;
    }

    public IRubyObject backtrace() {
        return backtrace;
    }

    /** set_backtrace: nil, a String (a one-line backtrace) or an Array of Strings. */
    public IRubyObject set_backtrace(IRubyObject value) {
        // A String is wrapped as a one-line Array. An Array has every element checked first and is
        // stored only if all are Strings, and any other type raises TypeError. The stored value is
        // returned.
        if (value.isNil()) {
            backtrace = value;
        } else if (value instanceof RubyString) {
            backtrace = runtime.newArray(value);
        } else if (value instanceof RubyArray) {
            for (IRubyObject line : ((RubyArray) value).getList()) {
                if (!(line instanceof RubyString)) throw runtime.newTypeError("backtrace must be Array of String");
            }
            backtrace = value;
        } else {
            throw runtime.newTypeError("backtrace must be Array of String");
        }
        return backtrace;
    }

    /** exception: self with no argument (or self as argument); otherwise a copy with the new message. */
    public IRubyObject exception(IRubyObject[] args) {
        // The same object is returned when there is no new message.
        if (args.length == 0 || args[0] == this) return this;
        RubyException copy = (RubyException) shallowCopy();
        // The copy gets the original's metaclass so that it answers to the same class. Only the
        // copy's message changes, and the original keeps its own.
        copy.setMetaClass(getMetaClass());
        copy.message = args[0];
        return copy;
    }

    /** The message as given (Ruby 1.8.6 does not convert it), or the class name when there is none. */
    public IRubyObject to_s() {
        // A nil message gives the class name, so RuntimeError.new.to_s is "RuntimeError".
        if (message.isNil()) return runtime.newString(getMetaClass().getRealClass().getNameOrAnonymous());
        return message;
    }

    public IRubyObject to_str() {
        // Dispatches through to_s so that a subclass's to_s also decides to_str.
        return callMethod(runtime.getCurrentContext(), "to_s");
    }

    /** `#<RuntimeError: boom>`, or the class name alone when the message is empty. */
    public IRubyObject inspect() {
        String className = getMetaClass().getRealClass().getNameOrAnonymous();
        IRubyObject value = callMethod(runtime.getCurrentContext(), "to_s");
        // A to_s result that is not a String is converted with asString before use.
        String text = value instanceof RubyString ? value.toString() : value.asString().toString();
        // Empty text gives the bare class name, so an empty message prints "RuntimeError" while
        // "boom" prints "#<RuntimeError: boom>".
        if (text.length() == 0) return runtime.newString(className);
        return runtime.newString("#<" + className + ": " + text + ">");
    }

    static void defineExceptionMethods(Ruby runtime, RubyClass exceptionClass) {
        exceptionClass.defineMethod("backtrace", new RubyExceptionInvoker(exceptionClass, Visibility.PUBLIC, 0), 0, 0);
        exceptionClass.defineMethod("exception", new RubyExceptionInvoker(exceptionClass, Visibility.PUBLIC, 1), 0, 1);
        exceptionClass.defineMethod("initialize", new RubyExceptionInvoker(exceptionClass, Visibility.PRIVATE, 2), 0, 2);
        exceptionClass.defineMethod("inspect", new RubyExceptionInvoker(exceptionClass, Visibility.PUBLIC, 3), 0, 0);
        exceptionClass.defineMethod("set_backtrace", new RubyExceptionInvoker(exceptionClass, Visibility.PUBLIC, 4), 1, 1);
        exceptionClass.defineMethod("to_s", new RubyExceptionInvoker(exceptionClass, Visibility.PUBLIC, 5), 0, 0);
        // message and the singleton exception are served by ExceptionMethod and not by an invoker
        // index.
        exceptionClass.defineMethod("message", new ExceptionMethod(exceptionClass, MESSAGE), 0, 0);
        exceptionClass.defineMethod("to_str", new RubyExceptionInvoker(exceptionClass, Visibility.PUBLIC, 6), 0, 0);
        exceptionClass.defineSingletonMethod("exception", new ExceptionMethod(exceptionClass, CLASS_EXCEPTION), 0, -1);
    }

    /** The methods Ruby 1.8 has with no invoker: NameError#name and .new, SystemExit#status, #success? and .new, SystemCallError.new. */
    static void defineSubclassMethods(Ruby runtime) {
        RubyClass nameError = runtime.getClass("NameError");
        nameError.defineMethod("name", new ExceptionMethod(nameError, NAME), 0, 0);
        nameError.defineMethod("initialize", new ExceptionMethod(nameError, NAME_ERROR_INITIALIZE), 0, 2);
        RubyClass systemExit = runtime.getClass("SystemExit");
        systemExit.defineMethod("status", new ExceptionMethod(systemExit, STATUS), 0, 0);
        systemExit.defineMethod("success?", new ExceptionMethod(systemExit, SUCCESS_P), 0, 0);
        systemExit.defineMethod("initialize", new ExceptionMethod(systemExit, SYSTEM_EXIT_INITIALIZE), 0, 2);
        RubyClass systemCallError = runtime.getClass("SystemCallError");
        systemCallError.defineMethod("initialize", new ExceptionMethod(systemCallError, SYSTEM_CALL_ERROR_INITIALIZE), 0, 2);
    }

    /**
     * These indexes are the cases of ExceptionMethod.call and also decide its visibility in the
     * constructor.
     */
    private static final int MESSAGE = 0, CLASS_EXCEPTION = 1, NAME = 2, NAME_ERROR_INITIALIZE = 3, STATUS = 4,
            SUCCESS_P = 5, SYSTEM_EXIT_INITIALIZE = 6, SYSTEM_CALL_ERROR_INITIALIZE = 7;

    /** Exception's methods that have no invoker of their own. */
    private static class ExceptionMethod extends JavaMethod {
        ExceptionMethod(RubyModule implClass, int index) {
            // NAME_ERROR_INITIALIZE and every index from SYSTEM_EXIT_INITIALIZE up are private,
            // which makes the initialize methods private: 3, 6 and 7 are private, while 4 (status)
            // is public.
            super(implClass, index == NAME_ERROR_INITIALIZE || index >= SYSTEM_EXIT_INITIALIZE ? Visibility.PRIVATE : Visibility.PUBLIC, index);
        }

        public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
            Ruby runtime = context.getRuntime();
            switch (methodIndex) {
                case MESSAGE:
                    // Ruby 1.8: message calls to_s, so a to_s of a subclass gives the message
                    Arity.checkArgumentCount(runtime, args, 0, 0);
                    // The count check runs before the call to to_s.
                    return self.callMethod(context, "to_s");
                case CLASS_EXCEPTION:
                    // Exception.exception(*args) is Exception.new(*args)
                    return self.callMethod(context, "new", args, block);
                case NAME: {
                    Arity.checkArgumentCount(runtime, args, 0, 0);
                    IRubyObject value = self.getInstanceVariable("name");
                    // An unset name instance variable reads as Java null and is returned as nil.
                    return value == null ? runtime.getNil() : value;
                }
                case NAME_ERROR_INITIALIZE: {
                    // NameError.new(message = nil, name = nil)
                    Arity.checkArgumentCount(runtime, args, 0, 2);
                    // The name is the second argument. Only the first argument goes on to
                    // Exception's initialize, so its one-argument limit never counts the name.
                    IRubyObject nameValue = args.length > 1 ? args[1] : runtime.getNil();
                    ((RubyException) self).initialize(args.length > 0 ? new IRubyObject[] { args[0] } : args, block);
                    self.setInstanceVariable("name", nameValue);
                    return self;
                }
                case STATUS: {
                    Arity.checkArgumentCount(runtime, args, 0, 0);
                    IRubyObject value = self.getInstanceVariable("status");
                    // An unset status reads as 0.
                    return value == null ? runtime.newFixnum(0) : value;
                }
                case SUCCESS_P: {
                    Arity.checkArgumentCount(runtime, args, 0, 0);
                    IRubyObject value = self.getInstanceVariable("status");
                    // Success means an unset or nil status, or Fixnum 0. Status 1, or a non-Fixnum
                    // that is not nil, gives false.
                    return runtime.newBoolean(value == null || value.isNil()
                            || (value instanceof RubyFixnum && ((RubyFixnum) value).getLongValue() == 0));
                }
                case SYSTEM_CALL_ERROR_INITIALIZE: {
                    // SystemCallError.new(message, errno = nil) becomes the Errno class of a known errno;
                    // Errno::X.new(message = nil) takes X::Errno. The message is the errno's description
                    // (`unknown error` without one), then ` - message`.
                    IRubyObject errno;
                    // Compares the exact class, so only SystemCallError itself takes this branch
                    // and Errno subclasses take the other.
                    if (self.getType() == runtime.getClass("SystemCallError")) {
                        Arity.checkArgumentCount(runtime, args, 1, 2);
                        errno = args.length > 1 ? args[1] : runtime.getNil();
                        // A single Fixnum argument is taken as the errno with no message, so
                        // SystemCallError.new(2) has errno 2 and no message.
                        if (args.length == 1 && args[0] instanceof RubyFixnum) {
                            errno = args[0];
                            args = IRubyObject.NULL_ARRAY;
                        }
                        String errnoName = errno instanceof RubyFixnum ? errnoName(RubyNumeric.num2int(errno)) : null;
                        // A known number replaces self's class with the matching Errno class, so
                        // SystemCallError.new("x", 2) becomes an Errno::ENOENT. An unknown number
                        // leaves the class as SystemCallError.
                        if (errnoName != null) ((RubyObject) self).setMetaClass((RubyClass) ((RubyModule) runtime.getObject().getConstantAt("Errno")).getConstantAt(errnoName));
                    } else {
                        Arity.checkArgumentCount(runtime, args, 0, 1);
                        // A subclass takes its errno from its own Errno constant, which
                        // createExceptionClass set.
                        errno = self.getType().getConstant("Errno");
                    }
                    String text = "unknown error";
                    if (errno instanceof RubyFixnum) {
                        int number = RubyNumeric.num2int(errno);
                        // For errno 2 with message "foo" the text becomes "No such file or
                        // directory - foo". Errno 99, which is not in the table, gives "Unknown
                        // error 99", and a non-Fixnum errno leaves "unknown error".
                        text = errnoName(number) == null ? "Unknown error " + number : errnoDescription(errnoName(number));
                    }
                    if (args.length > 0 && !args[0].isNil()) text += " - " + args[0].convertToString();
                    // A one-element array is passed so that initialize's argument limit always
                    // holds.
                    return ((RubyException) self).initialize(new IRubyObject[] { runtime.newString(text) }, block);
                }
                // Only SYSTEM_EXIT_INITIALIZE reaches the default, since every other index has its
                // own case.
                default: {
                    // SystemExit.new(status = 0, message = nil)
                    Arity.checkArgumentCount(runtime, args, 0, 2);
                    IRubyObject status = runtime.newFixnum(0);
                    // A leading Fixnum is taken as the status and removed from the arguments.
                    // SystemExit.new(1, "bye") gets status 1 and message "bye", while
                    // SystemExit.new("bye") keeps status 0.
                    if (args.length > 0 && args[0] instanceof RubyFixnum) {
                        status = args[0];
                        IRubyObject[] rest = new IRubyObject[args.length - 1];
                        System.arraycopy(args, 1, rest, 0, rest.length);
                        args = rest;
                    }
                    ((RubyException) self).initialize(args, block);
                    // The status is stored after initialize, so an ArgumentError from extra
                    // arguments leaves it unset.
                    self.setInstanceVariable("status", status);
                    return self;
                }
            }
        }
    }
}
