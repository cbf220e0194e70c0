package org.jruby.util;

import com.sun.jna.LastErrorException;
import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.Pointer;

/**
 * The C library calls Java lacks, declared once and loaded once (Posix.LIBC). Path arguments are
 * NUL-terminated byte arrays (Ruby strings hold one char per byte); a call declared to throw
 * LastErrorException reports failure with errno in getErrorCode().
 */
public interface Posix extends Library {
    Posix LIBC = Native.load("c", Posix.class);

    // ---- IO, File, File::Stat and Dir
    int chmod(byte[] path, int mode) throws LastErrorException;
    int chown(byte[] path, int uid, int gid) throws LastErrorException;
    int chroot(byte[] path) throws LastErrorException;
    int close(int fd) throws LastErrorException;
    int dup(int fd) throws LastErrorException;
    int fcntl(int fd, int cmd, long arg) throws LastErrorException;
    int flock(int fd, int operation) throws LastErrorException;
    int fsync(int fd) throws LastErrorException;
    int ftruncate(int fd, long length) throws LastErrorException;
    int isatty(int fd);
    int lchmod(byte[] path, int mode) throws LastErrorException;
    int lchown(byte[] path, int uid, int gid) throws LastErrorException;
    int link(byte[] oldPath, byte[] newPath) throws LastErrorException;
    long lseek(int fd, long offset, int whence) throws LastErrorException;
    int mkdir(byte[] path, int mode) throws LastErrorException;
    int open(byte[] path, int flags, int mode) throws LastErrorException;
    int pipe(int[] fds) throws LastErrorException;
    int poll(Pointer fds, long nfds, int timeout) throws LastErrorException;
    long read(int fd, byte[] buffer, long count) throws LastErrorException;
    int rename(byte[] oldPath, byte[] newPath) throws LastErrorException;
    int rmdir(byte[] path) throws LastErrorException;
    int symlink(byte[] target, byte[] linkPath) throws LastErrorException;
    int truncate(byte[] path, long length) throws LastErrorException;
    int umask(int mask);
    int unlink(byte[] path) throws LastErrorException;
    int utimes(byte[] path, long[] times) throws LastErrorException;
    long write(int fd, byte[] buffer, long count) throws LastErrorException;
}
