package org.jruby;

import org.jruby.runtime.Block;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

/** The Process module, with Process::Sys, Process::UID, Process::GID and Process::Status. */
public class RubyProcess {
    private RubyProcess() {
    }

    public static RubyModule createProcessModule(Ruby runtime) {
        RubyModule processModule = runtime.defineModule("Process");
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
        statusClass.setAllocator(null);
        statusClass.defineMethod("exitstatus", new RubyProcess$RubyStatusInvoker(statusClass, Visibility.PUBLIC, 0), 0, 0);
        statusClass.defineMethod("inspect", new RubyProcess$RubyStatusInvoker(statusClass, Visibility.PUBLIC, 1), 0, 0);
        statusClass.defineMethod("==", new RubyProcess$RubyStatusInvoker(statusClass, Visibility.PUBLIC, 2), 1, 1);
        statusClass.defineMethod(">>", new RubyProcess$RubyStatusInvoker(statusClass, Visibility.PUBLIC, 3), 1, 1);
        statusClass.defineMethod("success?", new RubyProcess$RubyStatusInvoker(statusClass, Visibility.PUBLIC, 4), 0, 0);
        statusClass.defineMethod("to_i", new RubyProcess$RubyStatusInvoker(statusClass, Visibility.PUBLIC, 5), 0, 0);
        statusClass.defineMethod("to_s", new RubyProcess$RubyStatusInvoker(statusClass, Visibility.PUBLIC, 6), 0, 0);
        return processModule;
    }

    /** Process::Sys: the plain system calls. */
    public static class Sys {
        private Sys() {
        }

        // ---- not written yet

        public static IRubyObject getegid(IRubyObject recv) {
            throw RubyObject.notImplemented(recv.getRuntime(), "RubyProcess.Sys.getegid");
        }

        public static IRubyObject geteuid(IRubyObject recv) {
            throw RubyObject.notImplemented(recv.getRuntime(), "RubyProcess.Sys.geteuid");
        }

        public static IRubyObject getgid(IRubyObject recv) {
            throw RubyObject.notImplemented(recv.getRuntime(), "RubyProcess.Sys.getgid");
        }

        public static IRubyObject getuid(IRubyObject recv) {
            throw RubyObject.notImplemented(recv.getRuntime(), "RubyProcess.Sys.getuid");
        }

        public static IRubyObject setegid(IRubyObject recv, IRubyObject arg) {
            throw RubyObject.notImplemented(recv.getRuntime(), "RubyProcess.Sys.setegid");
        }

        public static IRubyObject seteuid(IRubyObject recv, IRubyObject arg) {
            throw RubyObject.notImplemented(recv.getRuntime(), "RubyProcess.Sys.seteuid");
        }

        public static IRubyObject setgid(IRubyObject recv, IRubyObject arg) {
            throw RubyObject.notImplemented(recv.getRuntime(), "RubyProcess.Sys.setgid");
        }

        public static IRubyObject setuid(IRubyObject recv, IRubyObject arg) {
            throw RubyObject.notImplemented(recv.getRuntime(), "RubyProcess.Sys.setuid");
        }
    }

    /** Process::UID: user id switching. */
    public static class UserID {
        private UserID() {
        }

        // ---- not written yet

        public static IRubyObject grant_privilege(IRubyObject recv, IRubyObject arg) {
            throw RubyObject.notImplemented(recv.getRuntime(), "RubyProcess.UserID.grant_privilege");
        }

        public static IRubyObject change_privilege(IRubyObject recv, IRubyObject arg) {
            throw RubyObject.notImplemented(recv.getRuntime(), "RubyProcess.UserID.change_privilege");
        }

        public static IRubyObject re_exchangeable_p(IRubyObject recv) {
            throw RubyObject.notImplemented(recv.getRuntime(), "RubyProcess.UserID.re_exchangeable_p");
        }

        public static IRubyObject sid_available_p(IRubyObject recv) {
            throw RubyObject.notImplemented(recv.getRuntime(), "RubyProcess.UserID.sid_available_p");
        }

        public static IRubyObject re_exchange(IRubyObject recv) {
            throw RubyObject.notImplemented(recv.getRuntime(), "RubyProcess.UserID.re_exchange");
        }

        public static IRubyObject eid(IRubyObject recv) {
            throw RubyObject.notImplemented(recv.getRuntime(), "RubyProcess.UserID.eid");
        }

        public static IRubyObject rid(IRubyObject recv) {
            throw RubyObject.notImplemented(recv.getRuntime(), "RubyProcess.UserID.rid");
        }

        public static IRubyObject eid(IRubyObject recv, IRubyObject arg) {
            throw RubyObject.notImplemented(recv.getRuntime(), "RubyProcess.UserID.eid");
        }
    }

    /** Process::GID: group id switching. */
    public static class GroupID {
        private GroupID() {
        }

        // ---- not written yet

        public static IRubyObject change_privilege(IRubyObject recv, IRubyObject arg) {
            throw RubyObject.notImplemented(recv.getRuntime(), "RubyProcess.GroupID.change_privilege");
        }

        public static IRubyObject eid(IRubyObject recv) {
            throw RubyObject.notImplemented(recv.getRuntime(), "RubyProcess.GroupID.eid");
        }

        public static IRubyObject eid(IRubyObject recv, IRubyObject arg) {
            throw RubyObject.notImplemented(recv.getRuntime(), "RubyProcess.GroupID.eid");
        }

        public static IRubyObject grant_privilege(IRubyObject recv, IRubyObject arg) {
            throw RubyObject.notImplemented(recv.getRuntime(), "RubyProcess.GroupID.grant_privilege");
        }

        public static IRubyObject re_exchange(IRubyObject recv) {
            throw RubyObject.notImplemented(recv.getRuntime(), "RubyProcess.GroupID.re_exchange");
        }

        public static IRubyObject re_exchangeable_p(IRubyObject recv) {
            throw RubyObject.notImplemented(recv.getRuntime(), "RubyProcess.GroupID.re_exchangeable_p");
        }

        public static IRubyObject rid(IRubyObject recv) {
            throw RubyObject.notImplemented(recv.getRuntime(), "RubyProcess.GroupID.rid");
        }

        public static IRubyObject sid_available_p(IRubyObject recv) {
            throw RubyObject.notImplemented(recv.getRuntime(), "RubyProcess.GroupID.sid_available_p");
        }

        public static IRubyObject switch_rb(IRubyObject recv, Block block) {
            throw RubyObject.notImplemented(recv.getRuntime(), "RubyProcess.GroupID.switch_rb");
        }
    }

    /** Process::Status: how a child process ended. */
    public static class RubyStatus extends RubyObject {
        long status;
        long pid;

        public RubyStatus(Ruby runtime, RubyClass metaClass) {
            super(runtime, metaClass);
        }

        /** A Process::Status for a raw wait status (exit code << 8, or the signal) of process pid. */
        public static RubyStatus newProcessStatus(Ruby runtime, long rawStatus, long pid) {
            RubyClass statusClass = (RubyClass) runtime.getModule("Process").getConstantAt("Status");
            RubyStatus result = new RubyStatus(runtime, statusClass);
            result.status = rawStatus;
            result.pid = pid;
            return result;
        }

        // ---- not written yet

        public IRubyObject exitstatus() {
            throw RubyObject.notImplemented(getRuntime(), "RubyProcess.RubyStatus.exitstatus");
        }

        public IRubyObject op_rshift(IRubyObject arg) {
            throw RubyObject.notImplemented(getRuntime(), "RubyProcess.RubyStatus.op_rshift");
        }

        public IRubyObject success_p() {
            throw RubyObject.notImplemented(getRuntime(), "RubyProcess.RubyStatus.success_p");
        }

        public IRubyObject to_i() {
            throw RubyObject.notImplemented(getRuntime(), "RubyProcess.RubyStatus.to_i");
        }
    }

    // ---- not written yet

    public static IRubyObject exit_bang(IRubyObject recv, IRubyObject[] args) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyProcess.exit_bang");
    }

    public static IRubyObject gid(IRubyObject recv) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyProcess.gid");
    }

    public static IRubyObject detach(IRubyObject recv, IRubyObject arg) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyProcess.detach");
    }

    public static IRubyObject egid(IRubyObject recv) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyProcess.egid");
    }

    public static IRubyObject egid_set(IRubyObject recv, IRubyObject arg) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyProcess.egid_set");
    }

    public static IRubyObject euid(IRubyObject recv) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyProcess.euid");
    }

    public static IRubyObject euid_set(IRubyObject recv, IRubyObject arg) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyProcess.euid_set");
    }

    public static IRubyObject fork(IRubyObject recv, Block block) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyProcess.fork");
    }

    public static IRubyObject getpgid(IRubyObject recv, IRubyObject arg) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyProcess.getpgid");
    }

    public static IRubyObject getpgrp(IRubyObject recv) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyProcess.getpgrp");
    }

    public static IRubyObject getpriority(IRubyObject recv, IRubyObject arg, IRubyObject arg1) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyProcess.getpriority");
    }

    public static IRubyObject getrlimit(IRubyObject recv, IRubyObject arg) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyProcess.getrlimit");
    }

    public static IRubyObject gid_set(IRubyObject recv, IRubyObject arg) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyProcess.gid_set");
    }

    public static IRubyObject groups(IRubyObject recv) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyProcess.groups");
    }

    public static IRubyObject groups_set(IRubyObject recv, IRubyObject arg) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyProcess.groups_set");
    }

    public static IRubyObject initgroups(IRubyObject recv, IRubyObject arg, IRubyObject arg1) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyProcess.initgroups");
    }

    public static IRubyObject kill(IRubyObject recv, IRubyObject[] args) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyProcess.kill");
    }

    public static IRubyObject maxgroups(IRubyObject recv) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyProcess.maxgroups");
    }

    public static IRubyObject maxgroups_set(IRubyObject recv, IRubyObject arg) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyProcess.maxgroups_set");
    }

    public static IRubyObject pid(IRubyObject recv) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyProcess.pid");
    }

    public static IRubyObject ppid(IRubyObject recv) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyProcess.ppid");
    }

    public static IRubyObject setpgid(IRubyObject recv, IRubyObject arg, IRubyObject arg1) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyProcess.setpgid");
    }

    public static IRubyObject setpgrp(IRubyObject recv) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyProcess.setpgrp");
    }

    public static IRubyObject setpriority(IRubyObject recv, IRubyObject arg, IRubyObject arg1, IRubyObject arg2) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyProcess.setpriority");
    }

    public static IRubyObject setrlimit(IRubyObject recv, IRubyObject[] args) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyProcess.setrlimit");
    }

    public static IRubyObject setsid(IRubyObject recv) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyProcess.setsid");
    }

    public static IRubyObject times(IRubyObject recv, Block block) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyProcess.times");
    }

    public static IRubyObject uid(IRubyObject recv) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyProcess.uid");
    }

    public static IRubyObject uid_set(IRubyObject recv, IRubyObject arg) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyProcess.uid_set");
    }

    public static IRubyObject wait2(IRubyObject recv, IRubyObject[] args) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyProcess.wait2");
    }

    public static IRubyObject waitall(IRubyObject recv) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyProcess.waitall");
    }

    public static IRubyObject waitpid(IRubyObject recv, IRubyObject[] args) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyProcess.waitpid");
    }

    public static IRubyObject waitpid2(IRubyObject recv, IRubyObject[] args) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyProcess.waitpid2");
    }

    public static IRubyObject wait(IRubyObject recv, IRubyObject[] args) {
        throw RubyObject.notImplemented(recv.getRuntime(), "RubyProcess.wait");
    }
}
