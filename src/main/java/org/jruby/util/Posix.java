/*
 * Declares libc functions that JNA binds at runtime, so Java code calls them as plain methods on
 * the single INSTANCE proxy. Callers pass byte arrays, int or long arrays and Pointers where C
 * expects paths, out-parameters and structs, and they read results back from those same arrays.
 * Methods that declare LastErrorException report failure by throwing. The others return C's result
 * and leave errno to Native.getLastError(). C_LOCALE is built from INSTANCE while the interface
 * initializes and serves the calls that take a locale.
 */
package org.jruby.util;

import java.util.Collections;

import com.sun.jna.LastErrorException;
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
    /**
     * JNA maps each method by name to the libc symbol of the same name. The encoding option
     * governs how String parameters, such as those of chdir and execvp, become C strings.
     */
    Posix INSTANCE = Native.load("c", Posix.class,
            Collections.singletonMap(Library.OPTION_STRING_ENCODING, "ISO-8859-1"));

    // ---- IO, File and Dir: paths are NUL-terminated byte arrays; a failure throws
    // LastErrorException with errno as its error code
    int chmod(byte[] path, int mode) throws LastErrorException;
    int chown(byte[] path, int uid, int gid) throws LastErrorException;
    int chroot(byte[] path) throws LastErrorException;
    int close(int fd) throws LastErrorException;
    int dup(int fd) throws LastErrorException;
    int fcntl(int fd, int cmd, long arg) throws LastErrorException;
    int flock(int fd, int operation) throws LastErrorException;
    int fsync(int fd) throws LastErrorException;
    int ftruncate(int fd, long length) throws LastErrorException;
    /**
     * Declared without LastErrorException because a 0 result means "not a terminal", which is an
     * answer rather than a failure.
     */
    int isatty(int fd);
    int lchmod(byte[] path, int mode) throws LastErrorException;
    int lchown(byte[] path, int uid, int gid) throws LastErrorException;
    int link(byte[] oldPath, byte[] newPath) throws LastErrorException;
    long lseek(int fd, long offset, int whence) throws LastErrorException;
    int mkdir(byte[] path, int mode) throws LastErrorException;
    int open(byte[] path, int flags, int mode) throws LastErrorException;
    /**
     * fds needs room for two ints: the read end lands at index 0 and the write end at index 1.
     */
    int pipe(int[] fds) throws LastErrorException;
    /** struct pollfd: {int fd; short events; short revents}, 8 bytes each. */
    int poll(Pointer fds, long nfds, int timeout) throws LastErrorException;
    /**
     * Returns the number of bytes read, or 0 at end of file. count must not exceed buffer.length,
     * because C writes straight into the array.
     */
    long read(int fd, byte[] buffer, long count) throws LastErrorException;
    int rename(byte[] oldPath, byte[] newPath) throws LastErrorException;
    int rmdir(byte[] path) throws LastErrorException;
    int symlink(byte[] target, byte[] linkPath) throws LastErrorException;
    int truncate(byte[] path, long length) throws LastErrorException;
    /**
     * Returns the previous mask; umask cannot fail, so it throws nothing.
     */
    int umask(int mask);
    int unlink(byte[] path) throws LastErrorException;
    /** struct timeval[2]: {atime sec, usec, mtime sec, usec}; null is now. */
    int utimes(byte[] path, long[] times) throws LastErrorException;
    long write(int fd, byte[] buffer, long count) throws LastErrorException;
    // ---- end of IO, File and Dir

    // ---- processes (Process, Kernel#fork/exec/trap)
    void _exit(int status);
    int chdir(String path);
    int dup2(int fd, int fd2);
    int execvp(String file, String[] argv);
    /**
     * Returns 0 in the child and the child's pid in the parent. The child holds only the calling
     * thread, so it should go straight to exec or _exit.
     */
    int fork();
    int getegid();
    int geteuid();
    int getgid();
    /** struct group *: gr_name, gr_passwd, then gr_gid (an int) after two pointers. */
    Pointer getgrnam(String name);
    /**
     * With size 0 the list is left untouched and the result is the number of groups, which can
     * size the array for a second call.
     */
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
    /** timeout: struct timespec {sec, nsec}; answers the signal taken from set, or -1. */
    int sigtimedwait(byte[] set, Pointer info, long[] timeout);
    /**
     * status[0] receives the raw wait status word.
     */
    int waitpid(int pid, int[] status, int options);
    // ---- end of processes

    // ---- Time#strftime and Marshal's floats, in the C locale as Ruby 1.8 has them
    /** struct tm: nine ints (sec, min, hour, mday, mon, year, wday, yday, isdst), tm_gmtoff at 40, tm_zone at 48. */
    long strftime_l(byte[] buffer, long size, String format, Pointer tm, Pointer locale);
    double strtod_l(String text, Pointer end, Pointer locale);
    Pointer newlocale(int mask, String locale, Pointer base);
    /** LC_TIME_MASK; newlocale takes the other categories from "C" too. */
    Pointer C_LOCALE = INSTANCE.newlocale(1 << 2, "C", null);
}
