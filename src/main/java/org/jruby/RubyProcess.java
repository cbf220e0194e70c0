/*
 * Per-runtime data lives in a State found through state(). createProcessModule fills that State
 * with the Status and Tms classes, so it must run before any Status or Tms is made. Native calls
 * go through Posix, and check and errno turn a negative result into the Errno exception for the C
 * library's errno. Every wait path ends in lastStatus, which builds a Process::Status and stores
 * it as the calling thread's $?. fork sets forkedChild in the child; after that, exit, trap, kill
 * and command running take C-library paths instead of the JDK's, and trap handlers kept in
 * State.traps are read by runTrap, resetSignalsInChild and runExitTrap.
 */
package org.jruby;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.management.GarbageCollectorMXBean;
import java.lang.management.ManagementFactory;
import java.math.BigInteger;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

import com.sun.jna.Native;
import com.sun.jna.NativeLong;
import com.sun.jna.Pointer;

import org.jruby.exceptions.JumpException;
import org.jruby.exceptions.RaiseException;
import org.jruby.internal.runtime.methods.JavaMethod;
import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.GlobalVariables;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;
import org.jruby.util.Posix;

/**
 * The Process module, with Process::Sys, Process::UID, Process::GID and Process::Status, and the
 * process side of Kernel (backquote, system, exec, fork, trap). What the JVM lacks goes to the C
 * library through org.jruby.util.Posix; commands run by system and backquote go through
 * ProcessBuilder (in a forked child, fork and exec) in the runtime's current directory.
 */
public class RubyProcess {
    private RubyProcess() {
    }

    /**
     * Exported as Process constants and OR-ed into waitpid's flags; waitFor always adds WNOHANG
     * itself.
     */
    public static final int WNOHANG = 1;
    public static final int WUNTRACED = 2;
    /**
     * Published only as constants; getpriority and setpriority pass the caller's number straight
     * to the C library.
     */
    private static final int PRIO_PROCESS = 0, PRIO_PGRP = 1, PRIO_USER = 2;
    /**
     * Each name's index is the number its RLIMIT_ constant gets (CPU 0, NOFILE 7, AS 9), and that
     * number goes unchanged to getrlimit and setrlimit.
     */
    private static final String[] RLIMITS = {
        "CPU", "FSIZE", "DATA", "STACK", "CORE", "RSS", "NPROC", "NOFILE", "MEMLOCK", "AS"
    };
    /**
     * 2^64 - 1, all 64 bits set (18446744073709551615), the unsigned reading of a C limit of -1
     * (see unsigned).
     */
    private static final BigInteger RLIM_INFINITY = BigInteger.ONE.shiftLeft(64).subtract(BigInteger.ONE);

    /** True in a child made by fork: the JVM's other threads are gone, so it must end with _exit. */
    private static volatile boolean forkedChild;

    /** What each runtime keeps: $? per Java thread, maxgroups, the Status class, trap handlers. */
    static final class State {
        /**
         * Kept per Java thread, so a detach thread's wait sets its own $?, not its caller's. It is
         * null until the thread's first wait, which $? shows as nil.
         */
        final ThreadLocal<IRubyObject> lastStatus = new ThreadLocal<IRubyObject>();
        RubyClass statusClass;
        RubyClass tmsClass;
        /**
         * Upper bound on the list given to groups=; maxgroups= changes it, capped at 4096.
         */
        int maxGroups = 32;
        /**
         * True while a Process::UID.switch block runs. checkSwitch then refuses every other UID
         * change, and the finally in switchIds clears it.
         */
        boolean underUidSwitch;
        boolean underGidSwitch;
        /** The Ruby handler of each trapped signal: a callable, a command string, "IGNORE", "DEFAULT" or "EXIT". */
        final Map<Integer, IRubyObject> traps = new HashMap<Integer, IRubyObject>();
    }

    /**
     * Weak keys let a runtime that is no longer referenced drop its State. The synchronized
     * wrapper locks on the map itself, which state() relies on.
     */
    private static final Map<Ruby, State> STATES = Collections.synchronizedMap(new WeakHashMap<Ruby, State>());

    static State state(Ruby runtime) {
        // Holding the map's own lock makes the get and the put one step, so two threads asking for
        // a new runtime's State get the same object.
        synchronized (STATES) {
            State state = STATES.get(runtime);
            if (state == null) {
                state = new State();
                STATES.put(runtime, state);
            }
            return state;
        }
    }

    private static Posix posix() {
        return Posix.INSTANCE;
    }

    /** Raises the Errno error for the C library's last errno. */
    private static RaiseException errno(Ruby runtime, String detail) {
        // JNA's saved errno from this thread's last native call; it must be read before any other
        // native call replaces it.
        return runtime.newErrnoFromInt(Native.getLastError(), detail);
    }

    /**
     * A non-negative result passes through unchanged (getpgrp answering 4321 answers 4321); -1
     * raises the Errno error for errno.
     */
    private static int check(Ruby runtime, int result) {
        if (result < 0) throw errno(runtime, null);
        return result;
    }

    public static RubyModule createProcessModule(Ruby runtime) {
        RubyModule processModule = runtime.defineModule("Process");
        // The invoker index selects the Java method, and the two numbers are the minimum and
        // maximum argument counts, with -1 meaning any. kill and setrlimit accept any count here
        // and check their own.
        processModule.defineModuleFunction("detach", new RubyProcessInvoker(processModule, Visibility.PUBLIC, 0), 1, 1);
        processModule.defineModuleFunction("egid", new RubyProcessInvoker(processModule, Visibility.PUBLIC, 1), 0, 0);
        processModule.defineModuleFunction("egid=", new RubyProcessInvoker(processModule, Visibility.PUBLIC, 2), 1, 1);
        processModule.defineModuleFunction("euid", new RubyProcessInvoker(processModule, Visibility.PUBLIC, 3), 0, 0);
        processModule.defineModuleFunction("euid=", new RubyProcessInvoker(processModule, Visibility.PUBLIC, 4), 1, 1);
        processModule.defineModuleFunction("exit!", new RubyProcessInvoker(processModule, Visibility.PUBLIC, 5), 0, 1);
        processModule.defineModuleFunction("fork", new RubyProcessInvoker(processModule, Visibility.PUBLIC, 6), 0, 0);
        processModule.defineModuleFunction("getpgid", new RubyProcessInvoker(processModule, Visibility.PUBLIC, 7), 1, 1);
        processModule.defineModuleFunction("getpgrp", new RubyProcessInvoker(processModule, Visibility.PUBLIC, 8), 0, 0);
        processModule.defineModuleFunction("getpriority", new RubyProcessInvoker(processModule, Visibility.PUBLIC, 9), 2, 2);
        processModule.defineModuleFunction("getrlimit", new RubyProcessInvoker(processModule, Visibility.PUBLIC, 10), 1, 1);
        processModule.defineModuleFunction("gid", new RubyProcessInvoker(processModule, Visibility.PUBLIC, 11), 0, 0);
        processModule.defineModuleFunction("gid=", new RubyProcessInvoker(processModule, Visibility.PUBLIC, 12), 1, 1);
        processModule.defineModuleFunction("groups", new RubyProcessInvoker(processModule, Visibility.PUBLIC, 13), 0, 0);
        processModule.defineModuleFunction("groups=", new RubyProcessInvoker(processModule, Visibility.PUBLIC, 14), 1, 1);
        processModule.defineModuleFunction("initgroups", new RubyProcessInvoker(processModule, Visibility.PUBLIC, 15), 2, 2);
        processModule.defineModuleFunction("kill", new RubyProcessInvoker(processModule, Visibility.PUBLIC, 16), 0, -1);
        processModule.defineModuleFunction("maxgroups", new RubyProcessInvoker(processModule, Visibility.PUBLIC, 17), 0, 0);
        processModule.defineModuleFunction("maxgroups=", new RubyProcessInvoker(processModule, Visibility.PUBLIC, 18), 1, 1);
        processModule.defineModuleFunction("pid", new RubyProcessInvoker(processModule, Visibility.PUBLIC, 19), 0, 0);
        processModule.defineModuleFunction("ppid", new RubyProcessInvoker(processModule, Visibility.PUBLIC, 20), 0, 0);
        processModule.defineModuleFunction("setpgid", new RubyProcessInvoker(processModule, Visibility.PUBLIC, 21), 2, 2);
        processModule.defineModuleFunction("setpgrp", new RubyProcessInvoker(processModule, Visibility.PUBLIC, 22), 0, 0);
        processModule.defineModuleFunction("setpriority", new RubyProcessInvoker(processModule, Visibility.PUBLIC, 23), 3, 3);
        processModule.defineModuleFunction("setrlimit", new RubyProcessInvoker(processModule, Visibility.PUBLIC, 24), 0, -1);
        processModule.defineModuleFunction("setsid", new RubyProcessInvoker(processModule, Visibility.PUBLIC, 25), 0, 0);
        processModule.defineModuleFunction("times", new RubyProcessInvoker(processModule, Visibility.PUBLIC, 26), 0, 0);
        processModule.defineModuleFunction("uid", new RubyProcessInvoker(processModule, Visibility.PUBLIC, 27), 0, 0);
        processModule.defineModuleFunction("uid=", new RubyProcessInvoker(processModule, Visibility.PUBLIC, 28), 1, 1);
        processModule.defineModuleFunction("wait", new RubyProcessInvoker(processModule, Visibility.PUBLIC, 29), 0, -1);
        processModule.defineModuleFunction("wait2", new RubyProcessInvoker(processModule, Visibility.PUBLIC, 30), 0, -1);
        processModule.defineModuleFunction("waitall", new RubyProcessInvoker(processModule, Visibility.PUBLIC, 31), 0, 0);
        processModule.defineModuleFunction("waitpid", new RubyProcessInvoker(processModule, Visibility.PUBLIC, 32), 0, -1);
        processModule.defineModuleFunction("waitpid2", new RubyProcessInvoker(processModule, Visibility.PUBLIC, 33), 0, -1);
        RubyModule sysModule = runtime.defineModuleUnder("Sys", processModule);
        sysModule.defineModuleFunction("getegid", new RubyProcess$SysInvoker(sysModule, Visibility.PUBLIC, 0), 0, 0);
        sysModule.defineModuleFunction("geteuid", new RubyProcess$SysInvoker(sysModule, Visibility.PUBLIC, 1), 0, 0);
        sysModule.defineModuleFunction("getgid", new RubyProcess$SysInvoker(sysModule, Visibility.PUBLIC, 2), 0, 0);
        sysModule.defineModuleFunction("getuid", new RubyProcess$SysInvoker(sysModule, Visibility.PUBLIC, 3), 0, 0);
        sysModule.defineModuleFunction("setegid", new RubyProcess$SysInvoker(sysModule, Visibility.PUBLIC, 4), 1, 1);
        sysModule.defineModuleFunction("seteuid", new RubyProcess$SysInvoker(sysModule, Visibility.PUBLIC, 5), 1, 1);
        sysModule.defineModuleFunction("setgid", new RubyProcess$SysInvoker(sysModule, Visibility.PUBLIC, 6), 1, 1);
        sysModule.defineModuleFunction("setuid", new RubyProcess$SysInvoker(sysModule, Visibility.PUBLIC, 7), 1, 1);
        RubyModule uidModule = runtime.defineModuleUnder("UID", processModule);
        uidModule.defineModuleFunction("change_privilege", new RubyProcess$UserIDInvoker$change_privilege_method_1_0(uidModule, Visibility.PUBLIC), 1, 1);
        uidModule.defineModuleFunction("eid", new RubyProcess$UserIDInvoker$eid_method_0_0(uidModule, Visibility.PUBLIC), 0, 0);
        uidModule.defineModuleFunction("eid=", new RubyProcess$UserIDInvoker$eid_method_1_0(uidModule, Visibility.PUBLIC), 1, 1);
        uidModule.defineModuleFunction("grant_privilege", new RubyProcess$UserIDInvoker$grant_privilege_method_1_0(uidModule, Visibility.PUBLIC), 1, 1);
        uidModule.defineModuleFunction("re_exchange", new RubyProcess$UserIDInvoker$re_exchange_method_0_0(uidModule, Visibility.PUBLIC), 0, 0);
        uidModule.defineModuleFunction("re_exchangeable?", new RubyProcess$UserIDInvoker$re_exchangeable_p_method_0_0(uidModule, Visibility.PUBLIC), 0, 0);
        uidModule.defineModuleFunction("rid", new RubyProcess$UserIDInvoker$rid_method_0_0(uidModule, Visibility.PUBLIC), 0, 0);
        uidModule.defineModuleFunction("sid_available?", new RubyProcess$UserIDInvoker$sid_available_p_method_0_0(uidModule, Visibility.PUBLIC), 0, 0);
        RubyModule gidModule = runtime.defineModuleUnder("GID", processModule);
        gidModule.defineModuleFunction("change_privilege", new RubyProcess$GroupIDInvoker(gidModule, Visibility.PUBLIC, 0), 1, 1);
        gidModule.defineModuleFunction("eid", new RubyProcess$GroupIDInvoker(gidModule, Visibility.PUBLIC, 1), 0, 0);
        gidModule.defineModuleFunction("eid=", new RubyProcess$GroupIDInvoker(gidModule, Visibility.PUBLIC, 2), 1, 1);
        gidModule.defineModuleFunction("grant_privilege", new RubyProcess$GroupIDInvoker(gidModule, Visibility.PUBLIC, 3), 1, 1);
        gidModule.defineModuleFunction("re_exchange", new RubyProcess$GroupIDInvoker(gidModule, Visibility.PUBLIC, 4), 0, 0);
        gidModule.defineModuleFunction("re_exchangeable?", new RubyProcess$GroupIDInvoker(gidModule, Visibility.PUBLIC, 5), 0, 0);
        gidModule.defineModuleFunction("rid", new RubyProcess$GroupIDInvoker(gidModule, Visibility.PUBLIC, 6), 0, 0);
        gidModule.defineModuleFunction("sid_available?", new RubyProcess$GroupIDInvoker(gidModule, Visibility.PUBLIC, 7), 0, 0);
        gidModule.defineModuleFunction("switch", new RubyProcess$GroupIDInvoker(gidModule, Visibility.PUBLIC, 8), 0, 0);
        RubyClass statusClass = runtime.defineClassUnder("Status", runtime.getObject(), processModule);
        // With no allocator, Process::Status.new fails; instances come only from newProcessStatus.
        statusClass.undefineAllocation();
        statusClass.defineMethod("exitstatus", new RubyProcess$RubyStatusInvoker(statusClass, Visibility.PUBLIC, 0), 0, 0);
        statusClass.defineMethod("inspect", new RubyProcess$RubyStatusInvoker(statusClass, Visibility.PUBLIC, 1), 0, 0);
        statusClass.defineMethod("==", new RubyProcess$RubyStatusInvoker(statusClass, Visibility.PUBLIC, 2), 1, 1);
        statusClass.defineMethod(">>", new RubyProcess$RubyStatusInvoker(statusClass, Visibility.PUBLIC, 3), 1, 1);
        statusClass.defineMethod("success?", new RubyProcess$RubyStatusInvoker(statusClass, Visibility.PUBLIC, 4), 0, 0);
        statusClass.defineMethod("to_i", new RubyProcess$RubyStatusInvoker(statusClass, Visibility.PUBLIC, 5), 0, 0);
        statusClass.defineMethod("to_s", new RubyProcess$RubyStatusInvoker(statusClass, Visibility.PUBLIC, 6), 0, 0);
        State state = state(runtime);
        // newProcessStatus reads statusClass from here, so no Status can be made before this
        // assignment.
        state.statusClass = statusClass;
        // ProcessMethod index 0 is Status#pid and index 1 is UID.switch; Tms's methods take
        // indices 2 and up below.
        statusClass.defineMethod("pid", new ProcessMethod(statusClass, 0), 0, 0);
        uidModule.defineModuleFunction("switch", new ProcessMethod(uidModule, 1), 0, 0);
        processModule.setConstant("WNOHANG", runtime.newFixnum(WNOHANG));
        processModule.setConstant("WUNTRACED", runtime.newFixnum(WUNTRACED));
        processModule.setConstant("PRIO_PROCESS", runtime.newFixnum(PRIO_PROCESS));
        processModule.setConstant("PRIO_PGRP", runtime.newFixnum(PRIO_PGRP));
        processModule.setConstant("PRIO_USER", runtime.newFixnum(PRIO_USER));
        for (int i = 0; i < RLIMITS.length; i++) processModule.setConstant("RLIMIT_" + RLIMITS[i], runtime.newFixnum(i));
        // Above the long range, so bignorm keeps it a Bignum; all three constants share the value.
        processModule.setConstant("RLIM_INFINITY", RubyBignum.bignorm(runtime, RLIM_INFINITY));
        processModule.setConstant("RLIM_SAVED_MAX", RubyBignum.bignorm(runtime, RLIM_INFINITY));
        processModule.setConstant("RLIM_SAVED_CUR", RubyBignum.bignorm(runtime, RLIM_INFINITY));
        // Struct::Tms is a plain class here, not a Struct. Its methods are ProcessMethods 2 to 8
        // in the order of tmsMethods, from utime as 2 to to_s as 8.
        RubyClass tmsClass = RubyClass.newClass(runtime, runtime.getObject(), "Struct::Tms", null);
        tmsClass.setAllocator(null);
        String[] tmsMethods = { "utime", "stime", "cutime", "cstime", "to_a", "inspect", "to_s" };
        for (int i = 0; i < tmsMethods.length; i++) tmsClass.defineMethod(tmsMethods[i], new ProcessMethod(tmsClass, 2 + i), 0, 0);
        state.tmsClass = tmsClass;
        runtime.getGlobalVariables().define("$$", new GlobalVariables.Accessor() {
            // getpid is called on every read, so inside a forked child $$ already answers the
            // child's pid.
            public IRubyObject get() {
                return runtime.newFixnum(posix().getpid());
            }

            public IRubyObject set(IRubyObject value) {
                throw runtime.newNameError("$$ is a read-only variable", "$$");
            }
        });
        runtime.getGlobalVariables().define("$?", new GlobalVariables.Accessor() {
            public IRubyObject get() {
                // The calling thread's own value; nil before its first wait or command.
                IRubyObject value = state(runtime).lastStatus.get();
                return value == null ? runtime.getNil() : value;
            }

            public IRubyObject set(IRubyObject value) {
                throw runtime.newNameError("$? is a read-only variable", "$?");
            }
        });
        return processModule;
    }

    /** Sets $? (a Process::Status, or nil) for the calling thread. */
    public static void setLastStatus(Ruby runtime, IRubyObject status) {
        state(runtime).lastStatus.set(status);
    }

    /** A Process::Status for a child that ended, set as the calling thread's $?. */
    private static RubyStatus lastStatus(Ruby runtime, long rawStatus, long pid) {
        // wait, waitall, detach, waitChild and run all go through here, so the status answered and
        // the thread's $? are the same object.
        RubyStatus status = RubyStatus.newProcessStatus(runtime, rawStatus, pid);
        setLastStatus(runtime, status);
        return status;
    }

    /**
     * The Ruby methods that have no first-commit invoker: Status#pid, UID.switch, Struct::Tms's
     * readers.
     */
    private static final class ProcessMethod extends JavaMethod {
        ProcessMethod(RubyModule implementationClass, int index) {
            super(implementationClass, Visibility.PUBLIC, index);
        }

        public IRubyObject call(ThreadContext context, IRubyObject self, RubyModule klazz, String name, IRubyObject[] args, Block block) {
            // Every ProcessMethod takes no arguments.
            Arity.checkArgumentCount(context.getRuntime(), args, 0, 0);
            switch (methodIndex) {
                case 0: return ((RubyStatus) self).pid();
                // UID.switch's block reaches switchIds through this case.
                case 1: return UserID.switch_rb(self, block);
                // Index 6 is to_a; 7 and 8, inspect and to_s, answer the same text.
                case 6: return ((Tms) self).toArray();
                case 7: case 8: return ((Tms) self).inspect();
                // Indices 2 to 5 are utime, stime, cutime and cstime; index 3 reads times[1],
                // which is stime.
                default: return ((Tms) self).field(methodIndex - 2);
            }
        }
    }

    /** What Process.times answers (a Struct::Tms in Ruby 1.8): utime, stime, cutime, cstime in seconds. */
    static final class Tms extends RubyObject {
        /**
         * Four second counts in the order utime, stime, cutime, cstime, filled by times().
         */
        private final double[] times;

        Tms(Ruby runtime, RubyClass metaClass, double[] times) {
            super(runtime, metaClass);
            this.times = times;
        }

        IRubyObject field(int index) {
            return runtime.newFloat(times[index]);
        }

        IRubyObject toArray() {
            return runtime.newArray(field(0), field(1), field(2), field(3));
        }

        public IRubyObject inspect() {
            ThreadContext context = runtime.getCurrentContext();
            String[] names = { "utime", "stime", "cutime", "cstime" };
            StringBuilder text = new StringBuilder("#<struct Struct::Tms");
            for (int i = 0; i < 4; i++) {
                // Each value goes through Ruby's inspect, giving text such as #<struct Struct::Tms
                // utime=0.5, stime=0.1, cutime=0.0, cstime=0.0>.
                text.append(i == 0 ? " " : ", ").append(names[i]).append('=').append(RubyObject.inspect(context, field(i)));
            }
            return runtime.newString(text.append('>').toString());
        }
    }

    /** Process::Sys: the plain system calls. */
    public static class Sys {
        private Sys() {
        }

        public static IRubyObject getegid(IRubyObject recv) {
            return recv.getRuntime().newFixnum(posix().getegid());
        }

        public static IRubyObject geteuid(IRubyObject recv) {
            return recv.getRuntime().newFixnum(posix().geteuid());
        }

        public static IRubyObject getgid(IRubyObject recv) {
            return recv.getRuntime().newFixnum(posix().getgid());
        }

        public static IRubyObject getuid(IRubyObject recv) {
            return recv.getRuntime().newFixnum(posix().getuid());
        }

        public static IRubyObject setegid(IRubyObject recv, IRubyObject arg) {
            // A failed call raises the Errno error, and success answers nil; seteuid, setgid and
            // setuid below work the same way.
            check(recv.getRuntime(), posix().setegid(RubyNumeric.num2int(arg)));
            return recv.getRuntime().getNil();
        }

        public static IRubyObject seteuid(IRubyObject recv, IRubyObject arg) {
            check(recv.getRuntime(), posix().seteuid(RubyNumeric.num2int(arg)));
            return recv.getRuntime().getNil();
        }

        public static IRubyObject setgid(IRubyObject recv, IRubyObject arg) {
            check(recv.getRuntime(), posix().setgid(RubyNumeric.num2int(arg)));
            return recv.getRuntime().getNil();
        }

        public static IRubyObject setuid(IRubyObject recv, IRubyObject arg) {
            check(recv.getRuntime(), posix().setuid(RubyNumeric.num2int(arg)));
            return recv.getRuntime().getNil();
        }
    }

    /** The real, effective and saved user (or group) ids. */
    private static int[] resuid(Ruby runtime, boolean group) {
        // One-element arrays serve as the C call's three out parameters.
        int[] r = new int[1], e = new int[1], s = new int[1];
        check(runtime, group ? posix().getresgid(r, e, s) : posix().getresuid(r, e, s));
        return new int[] { r[0], e[0], s[0] };
    }

    private static void setres(Ruby runtime, boolean group, int real, int effective, int saved) {
        // An argument of -1 leaves that id as it is, which is setresuid's convention; every caller
        // below relies on it.
        check(runtime, group ? posix().setresgid(real, effective, saved) : posix().setresuid(real, effective, saved));
    }

    private static void checkSwitch(Ruby runtime, boolean group) {
        State state = state(runtime);
        // Only the same kind is refused: a GID change inside a UID.switch block still goes ahead.
        if (group ? state.underGidSwitch : state.underUidSwitch) {
            String kind = group ? "GID" : "UID";
            throw runtime.newRuntimeError("can't handle " + kind + " while evaluating block given to Process::" + kind + ".switch method");
        }
    }

    /** The shared body of Process::UID and Process::GID (group selects the group ids). */
    private static IRubyObject changePrivilege(IRubyObject recv, IRubyObject arg, boolean group) {
        Ruby runtime = recv.getRuntime();
        checkSwitch(runtime, group);
        int id = RubyNumeric.num2int(arg);
        // Real, effective and saved ids all become id, so none of the old ids can be taken back.
        setres(runtime, group, id, id, id);
        return runtime.newFixnum(id);
    }

    /** Sets the effective id (and the saved one, unless it is the real id); answers it. */
    private static int setEffective(Ruby runtime, int id, boolean group) {
        int real = resuid(runtime, group)[0];
        // With a real id of 1000, setting 0 makes effective and saved 0. Setting 1000 changes only
        // the effective id, and the saved id stays as it was.
        setres(runtime, group, -1, id, real != id ? id : -1);
        return id;
    }

    private static IRubyObject grantPrivilege(IRubyObject recv, IRubyObject arg, boolean group) {
        Ruby runtime = recv.getRuntime();
        checkSwitch(runtime, group);
        return runtime.newFixnum(setEffective(runtime, RubyNumeric.num2int(arg), group));
    }

    /** Swaps the real and effective ids (the saved id becomes the old real one); answers the new effective id. */
    private static IRubyObject reExchange(IRubyObject recv, boolean group) {
        Ruby runtime = recv.getRuntime();
        checkSwitch(runtime, group);
        int[] ids = resuid(runtime, group);
        // Starting from real 1000 and effective 0, the result is real 0, effective 1000 and saved
        // 1000, and the answer is 1000.
        setres(runtime, group, ids[1], ids[0], ids[0]);
        return runtime.newFixnum(ids[0]);
    }

    /**
     * switch: makes the effective id the real one when they differ, else the saved one; with a
     * block, runs it and switches back (answering its value), without one answers the id to switch
     * back to. EPERM when there is nothing to switch to.
     */
    private static IRubyObject switchIds(IRubyObject recv, Block block, boolean group) {
        Ruby runtime = recv.getRuntime();
        checkSwitch(runtime, group);
        int[] ids = resuid(runtime, group);
        // The effective id before the switch. The block's end restores it, and without a block it
        // is what switch answers.
        final int back = ids[1];
        // With real 1000 and effective 0, the effective id becomes 1000. With real and effective
        // both 1000 and saved 0, the effective id becomes 0.
        if (ids[0] != ids[1]) {
            setres(runtime, group, -1, ids[0], -1);
        } else if (ids[1] != ids[2]) {
            setres(runtime, group, -1, ids[2], -1);
        } else {
            throw runtime.newErrnoError("EPERM", null);
        }
        if (!block.isGiven()) return runtime.newFixnum(back);
        State state = state(runtime);
        // Set only after the switch has succeeded, so a refused switch never leaves the flag set.
        if (group) state.underGidSwitch = true; else state.underUidSwitch = true;
        try {
            return block.yield(runtime.getCurrentContext(), (IRubyObject) null);
        } finally {
            // Also runs when the block raises or breaks. The flag is cleared and the effective id
            // goes back through setEffective, which may also reset the saved id.
            if (group) state.underGidSwitch = false; else state.underUidSwitch = false;
            setEffective(runtime, back, group);
        }
    }

    /** Process::UID: user id switching. */
    public static class UserID {
        private UserID() {
        }

        public static IRubyObject grant_privilege(IRubyObject recv, IRubyObject arg) {
            return grantPrivilege(recv, arg, false);
        }

        public static IRubyObject change_privilege(IRubyObject recv, IRubyObject arg) {
            return changePrivilege(recv, arg, false);
        }

        public static IRubyObject re_exchangeable_p(IRubyObject recv) {
            // Always true; re_exchange makes no check of its own first.
            return recv.getRuntime().getTrue();
        }

        public static IRubyObject sid_available_p(IRubyObject recv) {
            return recv.getRuntime().getTrue();
        }

        public static IRubyObject re_exchange(IRubyObject recv) {
            return reExchange(recv, false);
        }

        public static IRubyObject eid(IRubyObject recv) {
            return recv.getRuntime().newFixnum(posix().geteuid());
        }

        public static IRubyObject rid(IRubyObject recv) {
            return recv.getRuntime().newFixnum(posix().getuid());
        }

        public static IRubyObject eid(IRubyObject recv, IRubyObject arg) {
            // eid= is grant_privilege, answering the id as a Fixnum rather than the argument.
            return grantPrivilege(recv, arg, false);
        }

        public static IRubyObject switch_rb(IRubyObject recv, Block block) {
            return switchIds(recv, block, false);
        }
    }

    /** Process::GID: group id switching. */
    public static class GroupID {
        private GroupID() {
        }

        public static IRubyObject change_privilege(IRubyObject recv, IRubyObject arg) {
            return changePrivilege(recv, arg, true);
        }

        public static IRubyObject eid(IRubyObject recv) {
            return recv.getRuntime().newFixnum(posix().getegid());
        }

        public static IRubyObject eid(IRubyObject recv, IRubyObject arg) {
            return grantPrivilege(recv, arg, true);
        }

        public static IRubyObject grant_privilege(IRubyObject recv, IRubyObject arg) {
            return grantPrivilege(recv, arg, true);
        }

        public static IRubyObject re_exchange(IRubyObject recv) {
            return reExchange(recv, true);
        }

        public static IRubyObject re_exchangeable_p(IRubyObject recv) {
            return recv.getRuntime().getTrue();
        }

        public static IRubyObject rid(IRubyObject recv) {
            return recv.getRuntime().newFixnum(posix().getgid());
        }

        public static IRubyObject sid_available_p(IRubyObject recv) {
            return recv.getRuntime().getTrue();
        }

        public static IRubyObject switch_rb(IRubyObject recv, Block block) {
            return switchIds(recv, block, true);
        }
    }

    /** Process::Status: how a child process ended, as the raw wait status and the pid. */
    public static class RubyStatus extends RubyObject {
        private long status;
        private long pid;

        public RubyStatus(Ruby runtime, RubyClass metaClass) {
            super(runtime, metaClass);
        }

        /** A Process::Status for a raw wait status (exit code << 8, or the signal number) and a pid. */
        public static RubyStatus newProcessStatus(Ruby runtime, long rawStatus, long pid) {
            // Needs createProcessModule to have run for this runtime, or statusClass is still
            // null.
            RubyStatus result = new RubyStatus(runtime, state(runtime).statusClass);
            result.status = rawStatus;
            result.pid = pid;
            return result;
        }

        public long getStatus() { return status; }

        /**
         * Low seven bits all zero means a normal exit: 0x0300 (768) is exit code 3.
         */
        boolean exited() { return (status & 0x7f) == 0; }
        /**
         * A low byte of 0x7f means stopped, with the signal in the next byte: 0x137f is stopped by
         * signal 19.
         */
        boolean stopped() { return (status & 0xff) == 0x7f; }
        /**
         * Any other value in the low seven bits is the killing signal, for example 9.
         */
        boolean signaled() { return (status & 0x7f) != 0 && (status & 0x7f) != 0x7f; }

        public IRubyObject exitstatus() {
            // The second byte for a normal exit, so 768 gives 3; nil when signaled or stopped.
            return exited() ? runtime.newFixnum((status >> 8) & 0xff) : runtime.getNil();
        }

        public IRubyObject op_rshift(IRubyObject arg) {
            // Shifts the raw status, so $? >> 8 gives the exit code of a normal exit.
            return runtime.newFixnum(status >> RubyNumeric.num2long(arg));
        }

        /** == compares the raw status with an Integer (or another Status). */
        public IRubyObject op_equal(IRubyObject other) {
            if (other == this) return runtime.getTrue();
            // Delegates to Integer#== on the raw status: $? == 0 holds for a clean exit, and $? ==
            // 256 for exit code 1.
            return to_i().callMethod(runtime.getCurrentContext(), "==", other);
        }

        public IRubyObject success_p() {
            // A raw status of 0 gives true and 256 gives false; a signal status gives nil.
            return exited() ? runtime.newBoolean(((status >> 8) & 0xff) == 0) : runtime.getNil();
        }

        public IRubyObject to_i() {
            return runtime.newFixnum(status);
        }

        public IRubyObject to_s() {
            // The raw status in decimal, such as "768" for exit code 3, not the exit code itself.
            return runtime.newString(Long.toString(status));
        }

        public IRubyObject pid() {
            return runtime.newFixnum(pid);
        }

        /** `#<Process::Status: pid=123,exited(3)>`, `...,signaled(SIGKILL=9)>`, `...,stopped(SIGSTOP=19)>`. */
        public IRubyObject inspect() {
            StringBuilder text = new StringBuilder("#<").append(getMetaClass().getRealClass().getNameOrAnonymous())
                    .append(": pid=").append(pid);
            if (stopped()) text.append(",stopped(").append(signalText((int) ((status >> 8) & 0xff))).append(')');
            if (signaled()) text.append(",signaled(").append(signalText((int) (status & 0x7f))).append(')');
            if (exited()) text.append(",exited(").append((status >> 8) & 0xff).append(')');
            // Bit 0x80 marks a core dump, so status 0x86 prints signaled(SIGABRT=6),coredump.
            if ((status & 0x80) != 0) text.append(",coredump");
            return runtime.newString(text.append('>').toString());
        }

        private static String signalText(int signal) {
            String name = signalName(signal);
            // 9 gives "SIGKILL=9"; a number outside the table, such as 40, stays "40".
            return name == null ? Integer.toString(signal) : "SIG" + name + "=" + signal;
        }
    }

    /** Linux signal names by number (0 is EXIT, trap's pseudo-signal for the program's end). */
    private static final String[] SIGNALS = {
        "EXIT", "HUP", "INT", "QUIT", "ILL", "TRAP", "ABRT", "BUS", "FPE", "KILL", "USR1", "SEGV", "USR2",
        "PIPE", "ALRM", "TERM", "STKFLT", "CHLD", "CONT", "STOP", "TSTP", "TTIN", "TTOU", "URG", "XCPU",
        "XFSZ", "VTALRM", "PROF", "WINCH", "IO", "PWR", "SYS"
    };

    static String signalName(int signal) {
        // 0 also answers null, so Status#inspect prints a bare number for it and never EXIT.
        return signal > 0 && signal < SIGNALS.length ? SIGNALS[signal] : null;
    }


    /** A signal's number from an Integer, or a name with or without SIG (a leading - when allowed). */
    static int signalNumber(Ruby runtime, IRubyObject sig, boolean forTrap) {
        if (sig instanceof RubyFixnum) {
            long number = ((RubyFixnum) sig).getLongValue();
            // Numbers are range-checked only for trap (0 to 31). kill passes any number through,
            // and a negative one means a process group.
            if (forTrap && (number < 0 || number >= SIGNALS.length)) throw runtime.newArgumentError("invalid signal number (" + number + ")");
            return (int) number;
        }
        String name;
        if (sig instanceof RubySymbol || sig instanceof RubyString) {
            // A Symbol and a String read alike: :TERM is the same as "TERM".
            name = sig.toString();
        } else {
            throw runtime.newArgumentError("bad signal type " + sig.getMetaClass().getRealClass().getNameOrAnonymous());
        }
        // The - prefix counts only for kill; for trap, "-INT" keeps the dash in the name and is
        // rejected as unsupported.
        boolean negative = !forTrap && name.startsWith("-");
        if (negative) name = name.substring(1);
        if (name.startsWith("SIG")) name = name.substring(3);
        int number = -1;
        // An exact match against the table once SIG is removed, so "SIGTERM" and "TERM" both give
        // 15.
        for (int i = 0; i < SIGNALS.length; i++) if (SIGNALS[i].equals(name)) number = i;
        // Aliases missing from the table: IOT as ABRT, CLD as CHLD, POLL as IO.
        if (name.equals("IOT")) number = 6;
        if (name.equals("CLD")) number = 17;
        if (name.equals("POLL")) number = 29;
        // EXIT (0) is trap's pseudo-signal only: kill refuses it by name
        if (number < 0 || (number == 0 && !forTrap)) {
            throw runtime.newArgumentError((forTrap ? "unsupported signal `SIG" : "unsupported name `SIG") + name + "'");
        }
        // kill's "-SIGKILL" answers -9.
        return negative ? -number : number;
    }

    // ---- exit!

    /** Process.exit!: ends the process at once (status 1 by default), without at_exit blocks or ensure clauses. */
    public static IRubyObject exit_bang(IRubyObject recv, IRubyObject[] args) {
        Ruby runtime = recv.getRuntime();
        // Status 1 applies when no argument is given.
        int status = RubyKernel.exitStatus(args, 1);
        // halt runs no shutdown hooks, so anything still buffered has to be written now.
        flushAll(runtime);
        exitNow(status);
        return runtime.getNil();
    }

    /** Ends the process now: _exit in a forked child (its JVM cannot shut down), else halt. */
    private static void exitNow(int status) {
        // In a forked child _exit does not return. Otherwise halt ends the JVM without shutdown
        // hooks.
        if (forkedChild) posix()._exit(status);
        Runtime.getRuntime().halt(status);
    }

    /** Whether this process is a child made by fork (only the forking Java thread is left in it). */
    public static boolean isForkedChild() {
        return forkedChild;
    }

    /** Ends the process after the program (Main's last step): System.exit, or _exit in a forked child. */
    public static void exitProcess(int status) {
        if (forkedChild) {
            // _exit skips Java's buffers, so System.out and System.err are flushed by hand first.
            // In a normal JVM, System.exit runs the shutdown hooks.
            System.out.flush();
            System.err.flush();
            posix()._exit(status);
        }
        System.exit(status);
    }

    /** Flushes $stdout and $stderr and the streams under them. */
    static void flushAll(Ruby runtime) {
        ThreadContext context = runtime.getCurrentContext();
        // Ruby's streams are flushed first so their buffers reach the Java streams before those
        // are flushed in turn.
        for (String name : new String[] { "$stdout", "$stderr" }) {
            try {
                IRubyObject stream = runtime.getGlobalVariables().get(name);
                // An object without flush, such as a replacement $stdout, is skipped.
                if (stream.respondsTo("flush")) stream.callMethod(context, "flush");
            } catch (RaiseException e) {
                // a closed stream has nothing to flush
            }
        }
        runtime.getOutputStream().flush();
        runtime.getErrorStream().flush();
        System.out.flush();
        System.err.flush();
    }

    // ---- fork

    private static volatile Object allocationSink;

    private static long collectionCount() {
        long count = 0;
        // getCollectionCount answers -1 for a collector that does not count; clamping keeps that
        // from lowering the sum.
        for (GarbageCollectorMXBean bean : ManagementFactory.getGarbageCollectorMXBeans()) count += Math.max(0, bean.getCollectionCount());
        return count;
    }

    /**
     * A forked child has no GC thread: it can allocate only what the young generation has left, and
     * hangs when it needs a collection. Allocating until one young collection has run leaves the
     * child a fresh young generation.
     */
    private static void emptyYoungGeneration() {
        long before = collectionCount();
        // Bounded at two seconds, so a collector that never reports a collection still lets fork
        // go on.
        long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(2);
        while (collectionCount() == before && System.nanoTime() < deadline) allocationSink = new byte[64 * 1024];
        // Released so the arrays become garbage for the next collection.
        allocationSink = null;
    }

    /**
     * fork: the C library's fork. The child has only the calling Java thread. With a block the child
     * runs it, then the at_exit blocks, and ends with _exit (status 0, or exit's); without one fork
     * answers nil in the child. The parent gets the child's pid.
     */
    public static IRubyObject fork(IRubyObject recv, Block block) {
        Ruby runtime = recv.getRuntime();
        int pid = forkProcess(runtime);
        // The parent gets the child's pid whether or not a block was given.
        if (pid > 0) return runtime.newFixnum(pid);
        // A child without a block gets nil, and the program continues in both processes.
        if (!block.isGiven()) return runtime.getNil();
        Throwable failure = null;
        try {
            // Any Throwable, whether a Ruby exception or an exit, is kept and handed to endChild,
            // which turns it into the exit status and the message printed.
            block.yield(runtime.getCurrentContext(), (IRubyObject) null);
        } catch (Throwable t) {
            failure = t;
        }
        endChild(runtime, failure);
        // Not reached, since endChild ends with _exit.
        return runtime.getNil();
    }

    /**
     * The C library's fork, made safe for the JVM as far as it can be (README); answers the pid, 0
     * in the child. Signals stay blocked across it until the child has reset its handlers, so one
     * sent to the child at once is not lost in a handler it inherited from the JVM.
     */
    static int forkProcess(Ruby runtime) {
        ThreadContext context = runtime.getCurrentContext();
        // Flushed so output buffered before the fork is not written a second time by the child.
        flushAll(runtime);
        // Skipped when already inside a forked child, where no collection can run.
        if (!forkedChild) emptyYoungGeneration();
        prepareChildPath();
        // Other Ruby threads stop at their next call; no new compilations from here (the child
        // never starts one, the parent's JIT goes quiet).
        boolean wasCritical = RubyThread.holdCriticalForFork(context);
        Pointer useCompiler = useCompilerFlag;
        // The flag's old byte is kept to restore in the parent. When the flag was not found this
        // is null and nothing is changed.
        byte compilerWas = useCompiler == null ? 0 : useCompiler.getByte(0);
        if (useCompiler != null) useCompiler.setByte(0, (byte) 0);
        int pid = -1, error = 0;
        // Receives the mask in force before blocking; both processes later restore it.
        byte[] mask = new byte[128];
        try {
            waitForQuietJvm();
            // Blocked just before fork, so no asynchronous signal is handled between fork and the
            // child's reset of its handlers.
            posix().sigprocmask(SIG_BLOCK, ASYNC_SIGNALS, mask);
            pid = posix().fork();
            // errno is read at once, before the restoring calls in finally can change it.
            if (pid < 0) error = Native.getLastError();
        } finally {
            // The parent, or a failed fork, restores mask, compiler flag and critical section. The
            // child skips this: it keeps the compiler flag cleared and restores its mask only
            // after its handlers are reset.
            if (pid != 0) {
                posix().sigprocmask(SIG_SETMASK, mask, null);
                if (useCompiler != null) useCompiler.setByte(0, compilerWas);
                if (!wasCritical) RubyThread.releaseCriticalAfterFork(context);
            }
        }
        // Reached in the parent only after its state has been restored.
        if (pid < 0) throw runtime.newErrnoFromInt(error, null);
        if (pid > 0) return pid;
        // Set before the handlers are reset, so traps made from now on in the child take the child
        // paths.
        forkedChild = true;
        // Handlers are reset first and the mask second, so a signal pending since the fork is
        // unblocked only once SIG_DFL or the child's own blocking is in place.
        resetSignalsInChild(runtime, mask);
        posix().sigprocmask(SIG_SETMASK, mask, null);
        RubyThread.afterFork(runtime);
        if (!wasCritical) RubyThread.releaseCriticalAfterFork(context);
        return 0;
    }

    /**
     * The how argument passed to sigprocmask.
     */
    private static final int SIG_BLOCK = 0, SIG_UNBLOCK = 1, SIG_SETMASK = 2;

    /** A sigset_t (1024 bits) of every signal but those the JVM takes synchronously (ILL, TRAP, BUS, FPE, SEGV). */
    private static final byte[] ASYNC_SIGNALS = new byte[128];
    static {
        // Bit n - 1 stands for signal n, so signal 15 is byte 1, bit 6. Only signals 1 to 64 can
        // be set, and the rest of the 128 bytes stay zero.
        for (int signal = 1; signal <= 64; signal++) {
            if (signal != 4 && signal != 5 && signal != 7 && signal != 8 && signal != 11) ASYNC_SIGNALS[(signal - 1) / 8] |= 1 << ((signal - 1) % 8);
        }
    }

    /** Ends a forked child as a program ends (Main.endProgram: trap("EXIT"), at_exit blocks, the failure printed), then _exit(status). */
    static void endChild(Ruby runtime, Throwable failure) {
        int status;
        try {
            // A ThreadKill counts as a normal end and is passed on as null.
            status = Main.endProgram(runtime, failure instanceof RubyThread.ThreadKill ? null : failure);
        } catch (Throwable internal) {
            internal.printStackTrace();
            // An error raised while ending is printed and gives status 1.
            status = 1;
        }
        // _exit skips every buffer, so Ruby's and Java's output is flushed as the last step.
        flushAll(runtime);
        posix()._exit(status);
    }

    /**
     * Loads, before fork, what the child's way out uses: a class load or a first native call in the
     * child needs JVM and C library locks that another thread may have held when fork ran.
     */
    private static void prepareChildPath() {
        Class<?>[] classes = { Main.class, RubyThread.ThreadKill.class, RaiseException.class, JumpException.class };
        // Each class literal loads its class here in the parent; getName only gives the expression
        // a use.
        for (Class<?> type : classes) type.getName();
        // These first calls bind the native functions the child will use, before the fork.
        posix().getpid();
        // Made with signal 0 and a null handler so signal is bound too.
        posix().signal(0, Pointer.NULL);
        // Runs once per process; the volatile flag is set before the work starts.
        if (!useCompilerLookedUp) {
            useCompilerLookedUp = true;
            // Looked up once in the parent; the child and later forks reuse the address.
            useCompilerFlag = findJvmFlag("UseCompiler");
            initializeOwnClasses();
            // exec's calls, made once harmlessly (an empty file name fails with ENOENT)
            posix().execvp("", new String[] { "" });
            // A null set changes nothing; the call only binds sigprocmask.
            posix().sigprocmask(SIG_BLOCK, null, null);
            // chdir to the JVM's own directory binds chdir and leaves the process where it is.
            posix().chdir(System.getProperty("user.dir"));
        }
    }

    /**
     * Loads and initializes every class of the interpreter (from its jar or classes directory) and
     * java.util.regex's: a class first linked in the child may invalidate compiled code, and the
     * child has no VM thread to deoptimize it.
     */
    private static void initializeOwnClasses() {
        try {
            // Where this class was loaded from: a classes directory or a jar.
            java.net.URL location = RubyProcess.class.getProtectionDomain().getCodeSource().getLocation();
            File root = new File(location.toURI());
            List<String> names = new ArrayList<String>();
            if (root.isDirectory()) {
                // Only the org/jruby subtree, with names relative to root, such as
                // org/jruby/RubyProc.class.
                collectClassNames(root, new File(root, "org/jruby"), names);
            } else {
                try (java.util.jar.JarFile jar = new java.util.jar.JarFile(root)) {
                    for (java.util.Enumeration<java.util.jar.JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                        String name = e.nextElement().getName();
                        if (name.startsWith("org/jruby/") && name.endsWith(".class")) names.add(name);
                    }
                }
            }
            // The regex engine's nested classes, so a pattern compiled in the child uses classes
            // that are already linked.
            for (Class<?> regexClass : java.util.regex.Pattern.class.getDeclaredClasses()) {
                names.add(regexClass.getName().replace('.', '/') + ".class");
            }
            ClassLoader loader = RubyProcess.class.getClassLoader();
            for (String name : names) {
                try {
                    // Drops ".class" (six characters) and turns slashes into dots; passing true
                    // runs static initializers now.
                    Class.forName(name.substring(0, name.length() - 6).replace('/', '.'), true, loader);
                } catch (Throwable e) {
                    // a class that cannot load here is not one the child can use either
                }
            }
        } catch (Exception e) {
            // no code source to read: the child loads what it needs
        }
    }

    /**
     * Recurses into subdirectories, adding each .class file's path relative to root.
     */
    private static void collectClassNames(File root, File dir, List<String> names) {
        File[] files = dir.listFiles();
        // listFiles answers null for a directory it cannot read, which is then skipped.
        if (files == null) return;
        for (File file : files) {
            if (file.isDirectory()) collectClassNames(root, file, names);
            else if (file.getName().endsWith(".class")) names.add(root.toURI().relativize(file.toURI()).getPath());
        }
    }

    /**
     * Set once prepareChildPath has done its one-time work, so the flag lookup and class loading
     * happen once per process.
     */
    private static volatile boolean useCompilerLookedUp;
    private static volatile Pointer useCompilerFlag;

    /**
     * The address of a boolean HotSpot flag, found through the tables the JVM exports for its
     * serviceability agent (gHotSpotVMStructs); null when they are not there. fork clears
     * UseCompiler around the fork and the child keeps it cleared: a compile request in the child
     * would wait on the JIT's queue, whose lock and condition still record compiler threads the
     * child does not have.
     */
    private static Pointer findJvmFlag(String flag) {
        try {
            com.sun.jna.NativeLibrary jvm = com.sun.jna.NativeLibrary.getInstance("jvm");
            // These globals give field offsets inside each VMStructEntry and the array stride, so
            // the table can be read without compiled-in knowledge of the struct.
            long typeName = jvm.getGlobalVariableAddress("gHotSpotVMStructEntryTypeNameOffset").getLong(0);
            long fieldName = jvm.getGlobalVariableAddress("gHotSpotVMStructEntryFieldNameOffset").getLong(0);
            long offset = jvm.getGlobalVariableAddress("gHotSpotVMStructEntryOffsetOffset").getLong(0);
            long address = jvm.getGlobalVariableAddress("gHotSpotVMStructEntryAddressOffset").getLong(0);
            long stride = jvm.getGlobalVariableAddress("gHotSpotVMStructEntryArrayStride").getLong(0);
            Pointer entries = jvm.getGlobalVariableAddress("gHotSpotVMStructs").getPointer(0);
            long nameField = -1, addrField = -1;
            Pointer flagsVariable = null, countVariable = null;
            // Entries run until one with a null type name, which ends the table.
            for (long i = 0; ; i++) {
                Pointer entry = entries.share(i * stride);
                Pointer type = entry.getPointer(typeName);
                if (type == null) break;
                if (!type.getString(0).equals("JVMFlag")) continue;
                String field = entry.getPointer(fieldName).getString(0);
                // _name and _addr are field offsets inside one JVMFlag record; flags and numFlags
                // are addresses of static variables, the flag array and its length.
                if (field.equals("_name")) nameField = entry.getLong(offset);
                else if (field.equals("_addr")) addrField = entry.getLong(offset);
                else if (field.equals("flags")) flagsVariable = entry.getPointer(address);
                else if (field.equals("numFlags")) countVariable = entry.getPointer(address);
            }
            long typeStride = jvm.getGlobalVariableAddress("gHotSpotVMTypeEntryArrayStride").getLong(0);
            long typeNameOffset = jvm.getGlobalVariableAddress("gHotSpotVMTypeEntryTypeNameOffset").getLong(0);
            long sizeOffset = jvm.getGlobalVariableAddress("gHotSpotVMTypeEntrySizeOffset").getLong(0);
            Pointer types = jvm.getGlobalVariableAddress("gHotSpotVMTypes").getPointer(0);
            long size = -1;
            // A second table, of types, gives the size of one JVMFlag record, which is the stride
            // through the flag array.
            for (long i = 0; ; i++) {
                Pointer entry = types.share(i * typeStride);
                Pointer type = entry.getPointer(typeNameOffset);
                if (type == null) break;
                if (type.getString(0).equals("JVMFlag")) size = entry.getLong(sizeOffset);
            }
            // If any piece is missing the layout is not the expected one, and no flag is touched.
            if (nameField < 0 || addrField < 0 || flagsVariable == null || countVariable == null || size <= 0) return null;
            Pointer flags = flagsVariable.getPointer(0);
            long count = countVariable.getLong(0);
            for (long i = 0; i < count; i++) {
                Pointer name = flags.share(i * size).getPointer(nameField);
                // _addr is the address of the flag's value, the byte that fork clears and
                // restores.
                if (name != null && name.getString(0).equals(flag)) return flags.share(i * size).getPointer(addrField);
            }
        } catch (Throwable e) {
            // another JVM: the child keeps its compiler flag
        }
        return null;
    }

    /**
     * A JVM thread that holds an internal lock (a compiler thread installing code, say) at the moment
     * of fork leaves that lock held forever in the child, which then hangs when it needs it. Waits
     * (up to a second) until no thread but this one has been running for two scans in a row (the
     * other Ruby threads are stopping at their critical-section poll).
     */
    private static void waitForQuietJvm() {
        String self;
        try {
            // The link names this thread's task directory, whose last path component is its thread
            // id. Without /proc the wait is skipped entirely.
            self = java.nio.file.Files.readSymbolicLink(java.nio.file.Paths.get("/proc/thread-self")).getFileName().toString();
        } catch (IOException | RuntimeException e) {
            return;
        }
        long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(1);
        int quietScans = 0;
        // Two quiet scans in a row end the wait, and a running thread resets the count. Scans are
        // 1 ms apart, within the one-second limit.
        while (quietScans < 2 && System.nanoTime() < deadline) {
            if (otherThreadRunning(self)) {
                quietScans = 0;
            } else if (++quietScans == 2) {
                break;
            }
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
                // An interrupt ends the wait early, and fork goes ahead.
                return;
            }
        }
    }

    /**
     * True when another thread of this process shows state R.
     */
    private static boolean otherThreadRunning(String self) {
        // One entry per thread of this process; when /proc cannot be listed the process counts as
        // quiet.
        File[] tasks = new File("/proc/self/task").listFiles();
        if (tasks == null) return false;
        for (File task : tasks) {
            if (task.getName().equals(self)) continue;
            String stat;
            try {
                stat = new String(java.nio.file.Files.readAllBytes(new File(task, "stat").toPath()), StandardCharsets.ISO_8859_1);
            } catch (IOException e) {
                // A thread that ended between listing and reading is skipped.
                continue;
            }
            // The state letter follows ") " after the command name. lastIndexOf is used because
            // the name itself may contain ')'; "1234 (java) R 1 ..." gives 'R'.
            int open = stat.indexOf('('), close = stat.lastIndexOf(')');
            if (open < 0 || close + 2 >= stat.length()) continue;
            if (stat.charAt(close + 2) == 'R') return true;
        }
        return false;
    }

    /**
     * The JVM's handlers for the signals Ruby handles (HUP, INT, QUIT, TERM, ALRM, USR1, USR2) and the
     * trapped ones hand the signal to a thread the child no longer has: the child gets the default
     * actions back, and the signals with a Ruby handler are added to mask (trapInChild).
     */
    private static void resetSignalsInChild(Ruby runtime, byte[] mask) {
        // Starts from the signals Ruby installs JVM handlers for. An ignored trapped signal is
        // left out, so its SIG_IGN is kept rather than reset.
        Set<Integer> signals = new HashSet<Integer>(RUBY_HANDLED);
        State state = state(runtime);
        // The same lock trap uses when writing traps.
        synchronized (state) {
            for (Map.Entry<Integer, IRubyObject> entry : state.traps.entrySet()) {
                IRubyObject handler = entry.getValue();
                // Only string handlers are compared by text; a proc gives "".
                String text = handler instanceof RubyString ? handler.toString() : "";
                if (!text.equals("IGNORE")) signals.add(entry.getKey());
                // Handled means a real signal with a proc, Ruby code or "EXIT": trap("USR1") { }
                // is handled, while trap("USR1", "DEFAULT") is not.
                boolean handled = entry.getKey() > 0 && !handler.isNil() && !text.equals("IGNORE") && !text.equals("DEFAULT");
                setSignal(CHILD_TRAPPED, entry.getKey(), handled);
                if (handled) {
                    // Added to the saved mask, so when forkProcess restores that mask the handled
                    // signals stay blocked for runChildTraps.
                    setSignal(mask, entry.getKey(), true);
                    RubyThread.pollTraps();
                }
            }
        }
        for (int signal : signals) {
            // SIG_DFL (a null handler) for each one; 0, the EXIT pseudo-signal, has no handler to
            // reset.
            if (signal > 0) posix().signal(signal, Pointer.NULL);
        }
    }

    /** The signals a forked child has Ruby handlers for: blocked, and taken by runChildTraps. */
    private static final byte[] CHILD_TRAPPED = new byte[128];
    /**
     * Time of the last runChildTraps scan in System.nanoTime units; kill moves it back so the next
     * scan is not skipped.
     */
    private static long lastTrapPoll;

    private static void setSignal(byte[] set, int signal, boolean on) {
        // Same layout as ASYNC_SIGNALS: signal n is bit (n - 1) % 8 of byte (n - 1) / 8.
        if (on) set[(signal - 1) / 8] |= 1 << ((signal - 1) % 8);
        else set[(signal - 1) / 8] &= ~(1 << ((signal - 1) % 8));
    }

    /**
     * trap in a forked child, which has no JVM signal thread: a signal with a Ruby handler is blocked
     * and taken at the poll points (runChildTraps); the others get SIG_IGN or SIG_DFL.
     */
    private static void trapInChild(int signal, String action) {
        // A proc or a Ruby code string arrives with action null; EXIT is also run as a handler.
        boolean handled = action == null || action.equals("EXIT");
        // SIG_IGN for IGNORE and SIG_DFL for everything else. Handled signals also get SIG_DFL but
        // stay blocked, so the default action never runs for them.
        posix().signal(signal, "IGNORE".equals(action) ? Pointer.createConstant(1) : Pointer.NULL);
        setSignal(CHILD_TRAPPED, signal, handled);
        byte[] set = new byte[128];
        setSignal(set, signal, true);
        // Only this signal's bit changes in the mask: blocked when handled, unblocked otherwise. A
        // "DEFAULT" trap after a block trap lets the signal act again.
        posix().sigprocmask(handled ? SIG_BLOCK : SIG_UNBLOCK, set, null);
        if (handled) RubyThread.pollTraps();
    }

    /** A forked child's poll point (at most once a millisecond): runs the handlers of the trapped signals that arrived, as runTrap does. */
    static void runChildTraps(ThreadContext context) {
        long now = System.nanoTime();
        // At most one scan per millisecond (1,000,000 ns) keeps the poll points cheap.
        if (now - lastTrapPoll < 1000000) return;
        lastTrapPoll = now;
        int signal;
        // A zero timeout means only signals already pending among CHILD_TRAPPED are taken, one per
        // pass, until none is left.
        while ((signal = posix().sigtimedwait(CHILD_TRAPPED, Pointer.NULL, new long[2])) > 0) {
            runTrap(context.getRuntime(), state(context.getRuntime()), signal);
        }
    }

    // ---- wait

    /** waitpid(2), answering {pid, raw status}; a blocking wait polls so the Ruby thread stays interruptible. */
    private static int[] waitFor(Ruby runtime, int pid, int flags) {
        int[] status = new int[1];
        long pause = 1;
        while (true) {
            // WNOHANG is always added, so this call never blocks the Java thread.
            int result = posix().waitpid(pid, status, flags | WNOHANG);
            if (result < 0) {
                // Errno 4 is retried at once. Any other failure raises, such as ECHILD when there
                // are no children.
                if (Native.getLastError() == 4) continue;
                throw errno(runtime, null);
            }
            // Done when a child was reaped, or when the caller itself asked for WNOHANG; in that
            // case a result of 0 means none had ended.
            if (result > 0 || (flags & WNOHANG) != 0) return new int[] { result, status[0] };
            RubyThread.sleepInterruptibly(runtime.getCurrentContext(), pause);
            // Pauses grow 1, 2, 4, 8 and 16 ms, then stay at 20 ms.
            pause = Math.min(pause * 2, 20);
        }
    }

    /** The pid and flags arguments of wait and waitpid: (pid = -1, flags = 0). */
    private static IRubyObject waitCommon(Ruby runtime, IRubyObject[] args, boolean pair) {
        Arity.checkArgumentCount(runtime, args, 0, 2);
        // A missing or nil pid means -1, any child; a missing or nil flags argument means 0.
        int pid = args.length > 0 && !args[0].isNil() ? RubyNumeric.num2int(args[0]) : -1;
        int flags = args.length > 1 && !args[1].isNil() ? RubyNumeric.num2int(args[1]) : 0;
        int[] result = waitFor(runtime, pid, flags);
        if (result[0] == 0) {
            // WNOHANG with nothing ended sets $? to nil and answers nil.
            setLastStatus(runtime, runtime.getNil());
            return runtime.getNil();
        }
        RubyStatus status = lastStatus(runtime, result[1], result[0]);
        // wait2 and waitpid2 answer [pid, status]; the others answer the pid.
        return pair ? runtime.newArray(runtime.newFixnum(result[0]), status) : runtime.newFixnum(result[0]);
    }

    /**
     * wait and waitpid are the same call here, as are wait2 and waitpid2.
     */
    public static IRubyObject wait(IRubyObject recv, IRubyObject[] args) {
        return waitCommon(recv.getRuntime(), args, false);
    }

    public static IRubyObject wait2(IRubyObject recv, IRubyObject[] args) {
        return waitCommon(recv.getRuntime(), args, true);
    }

    public static IRubyObject waitpid(IRubyObject recv, IRubyObject[] args) {
        return waitCommon(recv.getRuntime(), args, false);
    }

    public static IRubyObject waitpid2(IRubyObject recv, IRubyObject[] args) {
        return waitCommon(recv.getRuntime(), args, true);
    }

    /** waitall: [[pid, status], ...] for every child, until there are none; $? is nil when there were none. */
    public static IRubyObject waitall(IRubyObject recv) {
        Ruby runtime = recv.getRuntime();
        RubyArray result = runtime.newArray();
        // Cleared first, so $? ends nil when there were no children and otherwise holds the last
        // child's status.
        setLastStatus(runtime, runtime.getNil());
        while (true) {
            int[] done;
            try {
                done = waitFor(runtime, -1, 0);
            } catch (RaiseException e) {
                // ECHILD ends the loop because no children are left; any other error propagates.
                if (e.getException().getMetaClass().getRealClass() == runtime.getModule("Errno").getConstantAt("ECHILD")) break;
                throw e;
            }
            result.append(runtime.newArray(runtime.newFixnum(done[0]), lastStatus(runtime, done[1], done[0])));
        }
        return result;
    }

    /** detach: a thread that reaps the child; its value is the child's Process::Status. */
    public static IRubyObject detach(IRubyObject recv, IRubyObject arg) {
        final Ruby runtime = recv.getRuntime();
        final int pid = RubyNumeric.num2int(arg);
        // The thread's result becomes its value: the Status, also set as $? in that thread only.
        return RubyThread.startInternal(runtime, context -> {
            int[] done;
            try {
                done = waitFor(runtime, pid, 0);
            } catch (RaiseException e) {
                // A failed wait, such as a pid that is not a child, gives the thread the value
                // nil.
                return runtime.getNil();
            }
            return lastStatus(runtime, done[1], done[0]);
        });
    }

    // ---- kill

    /** kill(signal, pid, ...): a signal name or number (negative or `-NAME`: the process groups); answers the count. */
    public static IRubyObject kill(IRubyObject recv, IRubyObject[] args) {
        Ruby runtime = recv.getRuntime();
        // At least a signal and one pid; the registration accepts any count.
        if (args.length < 2) throw runtime.newArgumentError("wrong number of arguments -- kill(sig, pid...)");
        int signal = signalNumber(runtime, args[0], false);
        // kill("-TERM", 100) signals process group 100 through kill(-100, 15).
        boolean group = signal < 0;
        if (group) signal = -signal;
        for (int i = 1; i < args.length; i++) {
            int pid = RubyNumeric.num2int(args[i]);
            // The first failing pid raises; the pids before it have already been signalled.
            check(runtime, posix().kill(group ? -pid : pid, signal));
        }
        // a forked child takes a trapped signal it sent itself at once, as a handler runs before the next statement
        if (forkedChild) {
            // Moves the last scan time back a millisecond so the throttle in runChildTraps does
            // not skip the next scan.
            lastTrapPoll -= 1000000;
            RubyThread.pollInterrupts(runtime.getCurrentContext());
        }
        // Answers the number of pids.
        return runtime.newFixnum(args.length - 1);
    }

    // ---- ids

    public static IRubyObject pid(IRubyObject recv) {
        return recv.getRuntime().newFixnum(posix().getpid());
    }

    public static IRubyObject ppid(IRubyObject recv) {
        return recv.getRuntime().newFixnum(posix().getppid());
    }

    public static IRubyObject uid(IRubyObject recv) {
        return recv.getRuntime().newFixnum(posix().getuid());
    }

    public static IRubyObject gid(IRubyObject recv) {
        return recv.getRuntime().newFixnum(posix().getgid());
    }

    public static IRubyObject euid(IRubyObject recv) {
        return recv.getRuntime().newFixnum(posix().geteuid());
    }

    public static IRubyObject egid(IRubyObject recv) {
        return recv.getRuntime().newFixnum(posix().getegid());
    }

    public static IRubyObject uid_set(IRubyObject recv, IRubyObject arg) {
        // Only the real id changes, since -1 leaves effective and saved; the argument itself is
        // answered.
        setres(recv.getRuntime(), false, RubyNumeric.num2int(arg), -1, -1);
        return arg;
    }

    public static IRubyObject gid_set(IRubyObject recv, IRubyObject arg) {
        setres(recv.getRuntime(), true, RubyNumeric.num2int(arg), -1, -1);
        return arg;
    }

    public static IRubyObject euid_set(IRubyObject recv, IRubyObject arg) {
        setres(recv.getRuntime(), false, -1, RubyNumeric.num2int(arg), -1);
        return arg;
    }

    public static IRubyObject egid_set(IRubyObject recv, IRubyObject arg) {
        setres(recv.getRuntime(), true, -1, RubyNumeric.num2int(arg), -1);
        return arg;
    }

    // ---- groups

    public static IRubyObject groups(IRubyObject recv) {
        Ruby runtime = recv.getRuntime();
        // A size of 0 asks only for the count.
        int count = check(runtime, posix().getgroups(0, null));
        // At least one slot, so the buffer is never empty.
        int[] list = new int[Math.max(count, 1)];
        // Counted again, because the list may have changed between the two calls.
        count = check(runtime, posix().getgroups(list.length, list));
        RubyArray result = runtime.newArray();
        for (int i = 0; i < count; i++) result.append(runtime.newFixnum(list[i]));
        return result;
    }

    /** groups=: gids or group names, at most maxgroups; answers the new groups. */
    public static IRubyObject groups_set(IRubyObject recv, IRubyObject arg) {
        Ruby runtime = recv.getRuntime();
        if (!(arg instanceof RubyArray)) {
            throw runtime.newTypeError("wrong argument type " + RubyObject.typeNameForError(arg) + " (expected Array)");
        }
        List<IRubyObject> entries = ((RubyArray) arg).getList();
        int max = state(runtime).maxGroups;
        // With the default of 32, a list of 33 entries raises "too many groups, 32 max".
        if (entries.size() > max) throw runtime.newArgumentError("too many groups, " + max + " max");
        int[] list = new int[entries.size()];
        for (int i = 0; i < list.length; i++) {
            IRubyObject entry = entries.get(i);
            if (entry instanceof RubyString) {
                Pointer group = posix().getgrnam(entry.toString());
                if (group == null) throw runtime.newArgumentError("can't find group for " + entry);
                // The gid is read two pointers' width into the group record, after its name and
                // password pointers.
                list[i] = group.getInt(2L * Native.POINTER_SIZE);
            } else {
                list[i] = RubyNumeric.num2int(entry);
            }
        }
        check(runtime, posix().setgroups(new NativeLong(list.length), list));
        // Answers the list read back from the system, not the argument.
        return groups(recv);
    }

    public static IRubyObject maxgroups(IRubyObject recv) {
        return recv.getRuntime().newFixnum(state(recv.getRuntime()).maxGroups);
    }

    public static IRubyObject maxgroups_set(IRubyObject recv, IRubyObject arg) {
        // Capped at 4096, with no lower bound here.
        int max = Math.min(RubyNumeric.num2int(arg), 4096);
        state(recv.getRuntime()).maxGroups = max;
        return recv.getRuntime().newFixnum(max);
    }

    public static IRubyObject initgroups(IRubyObject recv, IRubyObject arg, IRubyObject arg1) {
        Ruby runtime = recv.getRuntime();
        // A user name and a gid; answers the resulting group list.
        check(runtime, posix().initgroups(arg.convertToString().toString(), RubyNumeric.num2int(arg1)));
        return groups(recv);
    }

    // ---- process groups and sessions

    public static IRubyObject getpgrp(IRubyObject recv) {
        return recv.getRuntime().newFixnum(check(recv.getRuntime(), posix().getpgrp()));
    }

    public static IRubyObject setpgrp(IRubyObject recv) {
        // setpgid(0, 0) puts the calling process in a group of its own pid; answers 0.
        check(recv.getRuntime(), posix().setpgid(0, 0));
        return recv.getRuntime().newFixnum(0);
    }

    public static IRubyObject getpgid(IRubyObject recv, IRubyObject arg) {
        return recv.getRuntime().newFixnum(check(recv.getRuntime(), posix().getpgid(RubyNumeric.num2int(arg))));
    }

    public static IRubyObject setpgid(IRubyObject recv, IRubyObject arg, IRubyObject arg1) {
        check(recv.getRuntime(), posix().setpgid(RubyNumeric.num2int(arg), RubyNumeric.num2int(arg1)));
        return recv.getRuntime().newFixnum(0);
    }

    public static IRubyObject setsid(IRubyObject recv) {
        // Answers the new session id.
        return recv.getRuntime().newFixnum(check(recv.getRuntime(), posix().setsid()));
    }

    // ---- priorities and limits

    public static IRubyObject getpriority(IRubyObject recv, IRubyObject arg, IRubyObject arg1) {
        Ruby runtime = recv.getRuntime();
        // -1 is also a valid priority, so errno is cleared before the call and checked after. A -1
        // with errno still 0 is answered as -1.
        Native.setLastError(0);
        int priority = posix().getpriority(RubyNumeric.num2int(arg), RubyNumeric.num2int(arg1));
        if (priority == -1 && Native.getLastError() != 0) throw errno(runtime, null);
        return runtime.newFixnum(priority);
    }

    public static IRubyObject setpriority(IRubyObject recv, IRubyObject arg, IRubyObject arg1, IRubyObject arg2) {
        Ruby runtime = recv.getRuntime();
        check(runtime, posix().setpriority(RubyNumeric.num2int(arg), RubyNumeric.num2int(arg1), RubyNumeric.num2int(arg2)));
        return runtime.newFixnum(0);
    }

    private static IRubyObject unsigned(Ruby runtime, long value) {
        // A negative value is a limit above Long.MAX_VALUE; adding 2^64 gives the unsigned value,
        // so -1 becomes RLIM_INFINITY.
        if (value >= 0) return runtime.newFixnum(value);
        return RubyBignum.bignorm(runtime, BigInteger.valueOf(value).add(BigInteger.ONE.shiftLeft(64)));
    }

    private static long limitValue(IRubyObject value) {
        // longValue keeps the low 64 bits, so RLIM_INFINITY becomes -1, the same bits the C call
        // expects.
        if (value instanceof RubyBignum) return ((RubyBignum) value).getValue().longValue();
        return RubyNumeric.num2long(value);
    }

    /** getrlimit(resource): [soft, hard], RLIM_INFINITY for no limit. */
    public static IRubyObject getrlimit(IRubyObject recv, IRubyObject arg) {
        Ruby runtime = recv.getRuntime();
        // Filled as {soft, hard}.
        long[] limit = new long[2];
        check(runtime, posix().getrlimit(RubyNumeric.num2int(arg), limit));
        return runtime.newArray(unsigned(runtime, limit[0]), unsigned(runtime, limit[1]));
    }

    /** setrlimit(resource, soft, hard = soft). */
    public static IRubyObject setrlimit(IRubyObject recv, IRubyObject[] args) {
        Ruby runtime = recv.getRuntime();
        Arity.checkArgumentCount(runtime, args, 2, 3);
        long soft = limitValue(args[1]);
        // hard defaults to soft.
        long[] limit = { soft, args.length > 2 ? limitValue(args[2]) : soft };
        check(runtime, posix().setrlimit(RubyNumeric.num2int(args[0]), limit));
        return runtime.getNil();
    }

    /** times: the user and system CPU seconds of this process and of its waited-for children. */
    public static IRubyObject times(IRubyObject recv, Block block) {
        Ruby runtime = recv.getRuntime();
        // 18 longs hold the C struct rusage; its first four are the user and system timevals as
        // seconds and microseconds.
        long[] self = new long[18];
        long[] children = new long[18];
        check(runtime, posix().getrusage(0, self));
        // 0 is this process and -1 its children that were waited for.
        check(runtime, posix().getrusage(-1, children));
        // A timeval of {2, 500000} becomes 2.5 seconds.
        double[] times = {
            self[0] + self[1] / 1e6, self[2] + self[3] / 1e6, children[0] + children[1] / 1e6, children[2] + children[3] / 1e6
        };
        // tmsClass was set by createProcessModule.
        return new Tms(runtime, state(runtime).tmsClass, times);
    }

    // ---- commands: system, backquote, exec

    private static final String SHELL_META = "*?{}[]<>()~&|\\$;'`\"\n";
    /**
     * A command starting with one of these words is shell syntax or a shell builtin, so it goes
     * through sh.
     */
    private static final Set<String> SHELL_WORDS = new HashSet<String>(Arrays.asList(
            "case", "do", "done", "elif", "else", "esac", "fi", "for", "if", "in", "then", "until", "while",
            "!", "{", "}", ".", ":", "break", "continue", "eval", "exec", "exit", "export", "readonly",
            "return", "set", "shift", "times", "trap", "unset"));

    /** A command to run: the program, its argv (argv[0] first), and the text for error messages. */
    static final class Command {
        /**
         * Looked up on PATH by execvp; ProcessBuilder takes it as its first element.
         */
        final String program;
        final String[] argv;

        Command(String program, String[] argv) {
            this.program = program;
            this.argv = argv;
        }
    }

    /**
     * One string runs through `/bin/sh -c` when it has shell characters or starts with a shell
     * word, else is split at blanks; several arguments (or a first [program, argv0] pair) run as they are.
     */
    static Command command(Ruby runtime, IRubyObject[] args) {
        if (args.length == 1 && !(args[0] instanceof RubyArray)) {
            String text = args[0].convertToString().toString();
            List<String> words = new ArrayList<String>();
            boolean shell = false;
            StringBuilder word = new StringBuilder();
            for (int i = 0; i <= text.length(); i++) {
                // A space after the last character ends the final word, so nothing is left over
                // after the loop.
                char c = i < text.length() ? text.charAt(i) : ' ';
                // Any one of these characters anywhere, quoted or not, sends the whole text to sh;
                // '\n' is both a shell character and a separator.
                if (SHELL_META.indexOf(c) >= 0) shell = true;
                if (c == ' ' || c == '\t' || c == '\n') {
                    if (word.length() > 0) words.add(word.toString());
                    word.setLength(0);
                } else {
                    word.append(c);
                }
            }
            // "FOO=1 make" goes to sh for the assignment and "echo $HOME" for the $, while "ls -l"
            // runs ls with argv [ls, -l].
            if (!words.isEmpty() && (SHELL_WORDS.contains(words.get(0)) || isAssignment(words.get(0)))) shell = true;
            if (shell) return new Command("/bin/sh", new String[] { "sh", "-c", text });
            // Text of blanks only raises ENOENT naming the text.
            if (words.isEmpty()) throw runtime.newErrnoError("ENOENT", text);
            return new Command(words.get(0), words.toArray(new String[words.size()]));
        }
        String program;
        String argv0;
        if (args[0] instanceof RubyArray) {
            RubyArray pair = (RubyArray) args[0];
            // The first argument may be [program, argv0]: the program to run and the name it sees
            // as argv[0].
            if (pair.size() != 2) throw runtime.newArgumentError("wrong first argument");
            program = pair.entry(0).convertToString().toString();
            argv0 = pair.entry(1).convertToString().toString();
        } else {
            program = args[0].convertToString().toString();
            argv0 = program;
        }
        String[] argv = new String[args.length];
        argv[0] = argv0;
        for (int i = 1; i < args.length; i++) argv[i] = args[i].convertToString().toString();
        return new Command(program, argv);
    }

    /** NAME=value: a shell variable assignment before the command. */
    private static boolean isAssignment(String word) {
        int equals = word.indexOf('=');
        // The name must be non-empty and must not start with a digit: "A1=x" counts, while "1A=x"
        // and "=x" do not.
        if (equals <= 0 || Character.isDigit(word.charAt(0))) return false;
        for (int i = 0; i < equals; i++) {
            char c = word.charAt(i);
            // ASCII letters, digits and underscores only.
            if (!(c == '_' || Character.isLetterOrDigit(c)) || c > 127) return false;
        }
        return true;
    }

    /**
     * Each char is taken as one byte (ISO-8859-1), and the bytes are decoded in the platform's
     * file-name encoding, or UTF-8 when sun.jnu.encoding is missing or unsupported.
     */
    private static String toJavaArgument(String byteString) {
        String encoding = System.getProperty("sun.jnu.encoding");
        Charset charset = encoding != null && Charset.isSupported(encoding) ? Charset.forName(encoding) : StandardCharsets.UTF_8;
        return new String(byteString.getBytes(StandardCharsets.ISO_8859_1), charset);
    }

    /** The raw wait status of a ProcessBuilder child: exit code << 8, or the signal (the JDK reports 128 + signal). */
    static long rawStatus(int exitValue) {
        // 137 gives 9, killed by KILL, while 3 gives 768. Only values naming a signal in the table
        // count as signals, so 128 itself stays an exit code.
        if (exitValue > 128 && exitValue < 128 + SIGNALS.length) return exitValue - 128;
        return (exitValue & 0xff) << 8;
    }

    /** A Process::Status for a finished java.lang.Process, set as $? and answered. */
    public static RubyStatus newProcessStatus(Ruby runtime, Process process) {
        // Process.pid supplies the child's pid for $?.pid.
        return lastStatus(runtime, rawStatus(process.exitValue()), process.pid());
    }

    /** Starts a daemon thread copying in to out until in ends (a child's output into ours). */
    static Thread pump(final InputStream in, final OutputStream out) {
        Thread thread = new Thread(() -> {
            byte[] buffer = new byte[8192];
            try {
                int n;
                // read answers -1 at the end, which ends the loop; each chunk is flushed so errors
                // appear as they come.
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                    out.flush();
                }
            } catch (IOException e) {
                // the child closed its end
            }
        }, "ruby-child-stderr");
        // A daemon, so a child that never closes its error stream does not keep the JVM alive.
        thread.setDaemon(true);
        thread.start();
        return thread;
    }

    /**
     * Runs a command in the runtime's current directory and waits for it, setting $?. Its standard
     * streams are the process's when the runtime's are; otherwise its output is copied to $stdout
     * and its errors to the runtime's error stream. With capture, its output is answered instead.
     * Answers null when the program could not be started ($? then has status 127).
     */
    static String run(Ruby runtime, Command command, boolean capture) {
        // A forked child has no JDK process reaper, so it runs the command through fork and exec.
        if (forkedChild) return runInChild(runtime, command, capture);
        ThreadContext context = runtime.getCurrentContext();
        List<String> arguments = new ArrayList<String>();
        arguments.add(toJavaArgument(command.program));
        // ProcessBuilder takes the program name as the first argument, so argv[0] is not passed on
        // this path.
        for (int i = 1; i < command.argv.length; i++) arguments.add(toJavaArgument(command.argv[i]));
        ProcessBuilder builder = new ProcessBuilder(arguments);
        builder.directory(new File(runtime.getCurrentDirectory()));
        // Inheritance needs the very objects System.in, System.out and System.err; any replacement
        // stream is fed through a pipe.
        boolean inheritIn = runtime.getInputStream() == System.in;
        boolean inheritOut = !capture && runtime.getOutputStream() == System.out;
        boolean inheritErr = runtime.getErrorStream() == System.err;
        builder.redirectInput(inheritIn ? ProcessBuilder.Redirect.INHERIT : ProcessBuilder.Redirect.PIPE);
        builder.redirectOutput(inheritOut ? ProcessBuilder.Redirect.INHERIT : ProcessBuilder.Redirect.PIPE);
        builder.redirectError(inheritErr ? ProcessBuilder.Redirect.INHERIT : ProcessBuilder.Redirect.PIPE);
        // Flushed so output written before the command appears before the command's own.
        flushAll(runtime);
        Process process;
        try {
            process = builder.start();
        } catch (IOException e) {
            // On a start failure $? becomes 32512 (127 << 8) with pid 0, and null tells the
            // caller.
            lastStatus(runtime, 127 << 8, 0);
            return null;
        }
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        Thread errors = null;
        try {
            // The child gets an already closed input, so it reads end of file instead of waiting.
            if (!inheritIn) process.getOutputStream().close();
            // Errors are copied on their own thread, so a child blocked on a full error pipe
            // cannot stall the output read below.
            if (!inheritErr) errors = pump(process.getErrorStream(), runtime.getErrorStream());
            if (!inheritOut) {
                InputStream out = process.getInputStream();
                IRubyObject stdout = runtime.getGlobalVariables().get("$stdout");
                byte[] buffer = new byte[8192];
                int n;
                while ((n = out.read(buffer)) > 0) {
                    if (capture) {
                        captured.write(buffer, 0, n);
                    } else {
                        // Each chunk goes through $stdout's write as a byte-per-char string, so a
                        // $stdout replaced in Ruby sees the output.
                        stdout.callMethod(context, "write", runtime.newString(new String(buffer, 0, n, StandardCharsets.ISO_8859_1)));
                    }
                }
            }
        } catch (IOException e) {
            // the child closed its output early
        }
        while (true) {
            try {
                // Waits 20 ms at a time and polls the Ruby thread's interrupts in between, so
                // Thread#raise and kill reach a thread running a command.
                if (process.waitFor(20, TimeUnit.MILLISECONDS)) break;
            } catch (InterruptedException e) {
                // look at the Ruby thread's interrupts below
            }
            RubyThread.pollInterrupts(context);
        }
        if (errors != null) {
            try {
                // Waits until the error stream has ended, so all of the child's errors are written
                // before $? is set.
                errors.join();
            } catch (InterruptedException e) {
                // the rest of the child's errors may be lost
            }
        }
        newProcessStatus(runtime, process);
        // One more poll, for an interrupt that arrived during the last wait.
        RubyThread.pollInterrupts(context);
        return capture ? new String(captured.toByteArray(), StandardCharsets.ISO_8859_1) : "";
    }

    /**
     * run in a forked child, which has no JDK process reaper: fork, exec and waitpid through the C
     * library. The command's output comes through a pipe when it is captured or $stdout is not the
     * process's own; its input and errors are the process's.
     */
    private static String runInChild(Ruby runtime, Command command, boolean capture) {
        // A pipe is needed when output is captured or $stdout is not the process's own. Otherwise
        // it is {-1, -1}, and the command writes straight to our output.
        int[] out = capture || runtime.getOutputStream() != System.out ? pipe(runtime) : new int[] { -1, -1 };
        flushAll(runtime);
        // The write end becomes the command's stdout, and both pipe ends are closed in the command
        // after dup2. notFound follows capture, so only backquote prints "command not found" from
        // the command's side.
        int pid = spawn(runtime, command.program, command.argv, -1, out[1], out, capture);
        // The parent keeps only the read end; with the write end closed, reading sees end of file
        // when the command exits.
        closeFd(out[1]);
        StringBuilder output = new StringBuilder();
        byte[] buffer = new byte[8192];
        long n;
        try {
            while (out[0] >= 0) {
                RubyIO.awaitReadable(runtime, out[0]);
                // A result of 0 or less ends the loop: end of file or a failed read.
                if ((n = posix().read(out[0], buffer, buffer.length)) <= 0) break;
                output.append(new String(buffer, 0, (int) n, StandardCharsets.ISO_8859_1));
            }
        } catch (com.sun.jna.LastErrorException e) {
            // the command closed its output early
        }
        closeFd(out[0]);
        waitChild(runtime, pid);
        if (capture) return output.toString();
        // Uncaptured output is passed to $stdout only after the command has ended, all at once.
        if (out[0] >= 0) runtime.getGlobalVariables().get("$stdout").callMethod(runtime.getCurrentContext(), "write", runtime.newString(output.toString()));
        return "";
    }

    /** pipe(2): {read end, write end}. */
    static int[] pipe(Ruby runtime) {
        int[] fds = new int[2];
        try {
            posix().pipe(fds);
        } catch (com.sun.jna.LastErrorException e) {
            // The error code carried by JNA's LastErrorException, raised as the Errno exception.
            throw runtime.newErrnoFromInt(e.getErrorCode(), null);
        }
        return fds;
    }

    static void closeFd(int fd) {
        try {
            // -1 is skipped, so the {-1, -1} placeholder needs no check by callers.
            if (fd >= 0) posix().close(fd);
        } catch (com.sun.jna.LastErrorException e) {
            // already closed
        }
    }

    /** In a child: makes in and out (where not -1) its standard input and output, then closes the descriptors fds. */
    static void redirect(int in, int out, int[] fds) {
        if (in >= 0) posix().dup2(in, 0);
        // dup2 onto descriptors 0 and 1, then the originals are closed. The child keeps only its
        // standard copies, so a pipe's read end does not stay open in the writer.
        if (out >= 0) posix().dup2(out, 1);
        for (int fd : fds) closeFd(fd);
    }

    /**
     * fork and exec: program runs in the runtime's directory with in and out (where not -1) as its
     * standard input and output; with notFound, a program that cannot start says so (as backquote). Answers its pid.
     */
    static int spawn(Ruby runtime, String program, String[] argv, int in, int out, int[] fds, boolean notFound) {
        // A failed fork raises in the parent; 0 means this is the child.
        int pid = check(runtime, posix().fork());
        if (pid == 0) {
            redirect(in, out, fds);
            posix().chdir(runtime.getCurrentDirectory());
            // An empty mask unblocks everything, undoing fork's blocking and any trapped signals
            // blocked in a forked child.
            posix().sigprocmask(SIG_SETMASK, new byte[128], null);
            // Returns only when the program cannot be run.
            posix().execvp(program, argv);
            if (notFound) commandNotFound(runtime, program);
            // 127 marks a command that could not run; _exit keeps the child out of the Ruby
            // program.
            posix()._exit(127);
        }
        return pid;
    }

    /** Waits for a child and sets $? (left as it is when the child was reaped already, as close leaves it in Ruby 1.8). */
    static void waitChild(Ruby runtime, int pid) {
        try {
            int[] done = waitFor(runtime, pid, 0);
            lastStatus(runtime, done[1], done[0]);
        } catch (RaiseException e) {
            // ECHILD means the child was already reaped, and $? is left as it was; other errors
            // propagate.
            if (e.getException().getMetaClass().getRealClass() != runtime.getModule("Errno").getConstantAt("ECHILD")) throw e;
        }
    }

    /** Kernel#system: true when the command exits with 0, false otherwise (127 when it cannot start). */
    public static IRubyObject system(Ruby runtime, IRubyObject[] args) {
        String result = run(runtime, command(runtime, args), false);
        if (result == null) return runtime.getFalse();
        // Reads the status run just set as this thread's $?. Only a raw 0 gives true; exit code 1
        // (256) or a signal gives false.
        return runtime.newBoolean(((RubyStatus) state(runtime).lastStatus.get()).getStatus() == 0);
    }

    /** Kernel#`: the command's standard output; `command not found` on stderr when it cannot start. */
    public static IRubyObject backquote(Ruby runtime, IRubyObject arg) {
        Command command = command(runtime, new IRubyObject[] { arg });
        String result = run(runtime, command, true);
        if (result == null) {
            // ProcessBuilder could not start the program, so the message goes to stderr and the
            // result is the empty string.
            commandNotFound(runtime, command.program);
            result = "";
        }
        RubyString output = runtime.newString(result);
        // Command output is always tainted.
        output.setTaint(true);
        return output;
    }

    private static void commandNotFound(Ruby runtime, String program) {
        ThreadContext context = runtime.getCurrentContext();
        // Prints text like "test.rb:12: command not found: foo", using the file and line the
        // thread is executing.
        runtime.getErrorStream().print(context.getFile() + ":" + context.getLine() + ": command not found: " + program + "\n");
        runtime.getErrorStream().flush();
    }

    /** Kernel#exec: replaces the process with the command (execvp), in the runtime's current directory. */
    public static IRubyObject exec(Ruby runtime, IRubyObject[] args) {
        Command command = command(runtime, args);
        flushAll(runtime);
        // The JVM's working directory is not the runtime's, so exec moves there first.
        posix().chdir(runtime.getCurrentDirectory());
        // Unblocks all signals, so the new program starts with an empty mask.
        posix().sigprocmask(SIG_SETMASK, new byte[128], null);
        posix().execvp(command.program, command.argv);
        // Read right after execvp fails, before chdir can change errno.
        int error = Native.getLastError();
        // Goes back to the JVM's directory, because the process carries on.
        posix().chdir(System.getProperty("user.dir"));
        throw runtime.newErrnoFromInt(error, command.program);
    }

    // ---- trap

    /** The signals Ruby 1.8 handles itself: trap answers "DEFAULT" for them until they are trapped. */
    private static final Set<Integer> RUBY_HANDLED = new HashSet<Integer>(Arrays.asList(1, 2, 3, 10, 12, 14, 15));
    /**
     * By the table these are ILL, BUS, FPE, SEGV and VTALRM, which trap refuses.
     */
    private static final Set<Integer> RESERVED = new HashSet<Integer>(Arrays.asList(4, 7, 8, 11, 26));
    /**
     * The JVM's handler for each signal as it was before the first trap. A DEFAULT trap on a
     * signal Ruby does not handle itself puts it back.
     */
    private static final Map<Integer, sun.misc.SignalHandler> ORIGINAL_HANDLERS = new HashMap<Integer, sun.misc.SignalHandler>();

    /**
     * Ruby's own handling of HUP, INT, TERM, ALRM, USR1 and USR2 while they are not trapped: the
     * signal raises Interrupt (INT) or SignalException (`SIGTERM`...) in the main thread. QUIT stays
     * the JVM's (its thread dump): the JVM lets no other handler have it.
     */
    public static void handleSignals(Ruby runtime) {
        for (int signal : RUBY_HANDLED) {
            try {
                // The JVM takes signal names without SIG, such as "INT" and "TERM".
                sun.misc.Signal.handle(new sun.misc.Signal(SIGNALS[signal]), raiser(runtime, signal));
            } catch (IllegalArgumentException e) {
                // one the JVM keeps: QUIT
            }
        }
    }

    private static sun.misc.SignalHandler raiser(Ruby runtime, int signal) {
        return s -> {
            // INT raises Interrupt with an empty message; the others raise SignalException with a
            // message like "SIGTERM". The signo variable lets signalStatus compute the exit
            // status.
            RubyException error = signal == 2 ? RubyException.newException(runtime, runtime.getClass("Interrupt"), "")
                    : RubyException.newException(runtime, runtime.getClass("SignalException"), "SIG" + SIGNALS[signal]);
            error.setInstanceVariable("signo", runtime.newFixnum(signal));
            RubyThread.raiseInMain(runtime, error);
        };
    }

    /** The status a program ends with when the exception from a signal (handleSignals) goes unrescued, as if killed by it; -1 for others. */
    public static int signalStatus(RubyException exception) {
        IRubyObject signo = exception.getInstanceVariable("signo");
        // 128 plus the signal, so an unrescued TERM ends with 143.
        return signo instanceof RubyFixnum ? 128 + (int) ((RubyFixnum) signo).getLongValue() : -1;
    }

    /**
     * trap(signal, command) or trap(signal) { |signo| ... }: the command is a proc (or anything
     * answering call), a string of Ruby code, "IGNORE"/"SIG_IGN"/"" or nil, "DEFAULT"/"SIG_DFL", or
     * "EXIT". The handler runs on its own thread when the signal arrives (in a forked child, at its
     * next poll point); an exception it raises goes to the main thread. Answers the previous handler.
     */
    public static IRubyObject trap(final Ruby runtime, IRubyObject[] args, Block block) {
        final int signal = signalNumber(runtime, args[0], true);
        IRubyObject command;
        if (args.length > 1) {
            command = args[1];
        } else if (block.isGiven()) {
            // The block becomes a plain proc, called with the signal number as its argument.
            command = RubyProc.newProc(runtime, block, Block.Type.PROC);
        } else {
            throw runtime.newArgumentError("tried to create Proc object without a block");
        }
        // Signal 0 is named EXIT, for messages and for the JVM call below.
        String name = signal == 0 ? "EXIT" : SIGNALS[signal];
        // Checked once the name is known, so the message shows names like SIGSEGV.
        if (RESERVED.contains(signal)) throw runtime.newArgumentError("can't trap reserved signal: SIG" + name);
        String action = null;
        // nil ignores the signal, just like "IGNORE".
        if (command.isNil()) {
            action = "IGNORE";
        } else if (command instanceof RubyString) {
            String text = command.toString();
            // Any other string, such as "puts 1", keeps action null and is stored as Ruby code for
            // callTrap.
            if (text.isEmpty() || text.equals("SIG_IGN") || text.equals("IGNORE")) action = "IGNORE";
            else if (text.equals("SIG_DFL") || text.equals("DEFAULT") || text.equals("SYSTEM_DEFAULT")) action = "DEFAULT";
            else if (text.equals("EXIT")) action = "EXIT";
        }
        IRubyObject stored = action == null ? command : runtime.newString(action);
        // For a signal Ruby does not handle, DEFAULT is stored as nil, so a later trap answers nil
        // as for an untrapped signal. trap("CHLD", "DEFAULT") stores nil, while trap("TERM",
        // "DEFAULT") stores "DEFAULT".
        if (action != null && action.equals("DEFAULT") && !RUBY_HANDLED.contains(signal)) stored = runtime.getNil();
        final State state = state(runtime);
        IRubyObject previous;
        synchronized (state) {
            // An untrapped signal that Ruby handles answers "DEFAULT"; any other untrapped signal
            // answers nil.
            previous = state.traps.containsKey(signal) ? state.traps.get(signal)
                    : RUBY_HANDLED.contains(signal) ? runtime.newString("DEFAULT") : runtime.getNil();
        }
        // EXIT installs nothing; runExitTrap reads the stored handler as the program ends.
        if (signal == 0) {
            synchronized (state) {
                state.traps.put(0, stored);
            }
            return previous;
        }
        if (forkedChild) {
            // A forked child changes its own signal disposition and mask, since it has no JVM
            // signal thread to hand the signal to.
            trapInChild(signal, action);
            synchronized (state) {
                state.traps.put(signal, stored);
            }
            return previous;
        }
        sun.misc.SignalHandler handler;
        if ("IGNORE".equals(action)) {
            handler = sun.misc.SignalHandler.SIG_IGN;
        } else if ("DEFAULT".equals(action)) {
            synchronized (ORIGINAL_HANDLERS) {
                // DEFAULT gives Ruby-handled signals Ruby's own raiser back. Others get the JVM's
                // original handler, or SIG_DFL when none was recorded.
                handler = RUBY_HANDLED.contains(signal) ? raiser(runtime, signal) : ORIGINAL_HANDLERS.getOrDefault(signal, sun.misc.SignalHandler.SIG_DFL);
            }
        } else {
            // The handler reads the stored command at delivery time, so a later trap that only
            // changes the command still takes effect.
            handler = s -> runTrap(runtime, state, signal);
        }
        try {
            sun.misc.SignalHandler old = sun.misc.Signal.handle(new sun.misc.Signal(name), handler);
            synchronized (ORIGINAL_HANDLERS) {
                // Only the first old handler is kept, since later ones are this class's own and
                // would never restore the JVM's.
                if (!ORIGINAL_HANDLERS.containsKey(signal)) ORIGINAL_HANDLERS.put(signal, old);
            }
        } catch (IllegalArgumentException e) {
            // The JVM refuses some signals, QUIT among them, and those are reported as reserved.
            throw runtime.newArgumentError("can't trap reserved signal: SIG" + name);
        }
        synchronized (state) {
            // Stored only after the JVM has accepted the handler.
            state.traps.put(signal, stored);
        }
        return previous;
    }

    /** Runs the Ruby handler of a signal that arrived, on the JVM's signal thread with a context of its own (in a forked child: at a poll point). */
    private static void runTrap(Ruby runtime, State state, int signal) {
        IRubyObject command;
        synchronized (state) {
            // null when the signal was untrapped after delivery.
            command = state.traps.get(signal);
        }
        if (command == null) return;
        ThreadContext context = runtime.getCurrentContext();
        try {
            callTrap(runtime, context, command, signal);
        } catch (RaiseException e) {
            // An exception from the handler, including SystemExit from "EXIT", is raised in the
            // main thread.
            RubyThread.raiseInMain(runtime, e.getException());
        } catch (JumpException e) {
            // a kill or a stray jump ends the handler only
        }
    }

    private static void callTrap(Ruby runtime, ThreadContext context, IRubyObject command, int signal) {
        if (command instanceof RubyString) {
            String text = command.toString();
            // "EXIT" ends the program with status 0 through SystemExit, which runTrap passes to
            // the main thread.
            if (text.equals("EXIT")) throw runtime.newSystemExit(0);
            if (text.equals("IGNORE") || text.equals("DEFAULT")) return;
            // Evaluated as Ruby code under the file name (eval).
            runtime.evalScript(text, "(eval)");
        } else if (command instanceof RubyProc) {
            ((RubyProc) command).call(new IRubyObject[] { runtime.newFixnum(signal) });
        } else if (!command.isNil()) {
            // Any other object is sent call with the signal number.
            command.callMethod(context, "call", runtime.newFixnum(signal));
        }
    }

    /** Runs trap("EXIT")'s handler, once, as the program ends: before its at_exit blocks, as in Ruby 1.8. */
    public static void runExitTrap(Ruby runtime) {
        State state = state(runtime);
        IRubyObject command;
        synchronized (state) {
            // Removed, so a second call finds nothing and the handler runs only once.
            command = state.traps.remove(0);
        }
        // A stored "EXIT" would only raise SystemExit at the very end, so it is skipped; "IGNORE"
        // and "DEFAULT" do nothing in callTrap.
        if (command != null && !(command instanceof RubyString && command.toString().equals("EXIT"))) {
            callTrap(runtime, runtime.getCurrentContext(), command, 0);
        }
    }
}
