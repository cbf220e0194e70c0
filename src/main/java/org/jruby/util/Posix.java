package org.jruby.util;

import java.util.Collections;

import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.NativeLong;
import com.sun.jna.Pointer;

/**
 * The C library calls the JVM lacks, loaded once through JNA. Strings cross as ISO-8859-1, so a
 * Ruby byte string (one char per byte) reaches C byte for byte. After a call that fails,
 * Native.getLastError() is errno. Struct arguments are passed as arrays laid out as on 64-bit Linux.
 */
public interface Posix extends Library {
    Posix INSTANCE = Native.load("c", Posix.class,
            Collections.singletonMap(Library.OPTION_STRING_ENCODING, "ISO-8859-1"));

    // ---- processes (Process, Kernel#fork/exec/trap)
    void _exit(int status);
    int chdir(String path);
    int execvp(String file, String[] argv);
    int fork();
    int getegid();
    int geteuid();
    int getgid();
    /** struct group *: gr_name, gr_passwd, then gr_gid (an int) after two pointers. */
    Pointer getgrnam(String name);
    int getgroups(int size, int[] list);
    int getpgid(int pid);
    int getpgrp();
    int getpid();
    int getppid();
    int getpriority(int which, int who);
    int getresgid(int[] rgid, int[] egid, int[] sgid);
    int getresuid(int[] ruid, int[] euid, int[] suid);
    /** struct rlimit: {rlim_cur, rlim_max} as two 64-bit words. */
    int getrlimit(int resource, long[] rlimit);
    /** struct rusage: ru_utime {sec, usec}, ru_stime {sec, usec}, then 14 longs. */
    int getrusage(int who, long[] rusage);
    int getuid();
    int initgroups(String user, int group);
    int kill(int pid, int signal);
    int setegid(int egid);
    int seteuid(int euid);
    int setgid(int gid);
    int setgroups(NativeLong size, int[] list);
    int setpgid(int pid, int pgid);
    int setpriority(int which, int who, int priority);
    int setresgid(int rgid, int egid, int sgid);
    int setresuid(int ruid, int euid, int suid);
    int setrlimit(int resource, long[] rlimit);
    int setsid();
    int setuid(int uid);
    Pointer signal(int signal, Pointer handler);
    int sigprocmask(int how, byte[] set, byte[] oldset);
    int waitpid(int pid, int[] status, int options);
    // ---- end of processes
}
