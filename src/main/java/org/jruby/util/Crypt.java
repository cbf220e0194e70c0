/*
 * Binds crypt(3) through JNA and loads it lazily. Holder's static field is set on the first
 * library() call, once, under the JVM's class-initialization lock. Later calls reuse that result,
 * including null.
 */
package org.jruby.util;

import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.Pointer;

/** crypt(3) from the C library (libcrypt, or libc where it lives there), for String#crypt. */
public interface Crypt extends Library {
    Pointer crypt(byte[] key, byte[] salt);

    /** The loaded library, or null when neither libcrypt nor libc has crypt. */
    static Crypt library() {
        return Holder.INSTANCE;
    }

    final class Holder {
        static final Crypt INSTANCE = load();

        private Holder() {
        }

        private static Crypt load() {
            for (String name : new String[] { "crypt", "c" }) {
                try {
                    Crypt crypt = Native.load(name, Crypt.class);
                    // One call here makes a library that loads but lacks crypt fail now with
                    // UnsatisfiedLinkError, so the loop moves on to the next name.
                    crypt.crypt(new byte[] { 'a', 0 }, new byte[] { 'a', 'b', 0 });
                    return crypt;
                } catch (UnsatisfiedLinkError e) {
                    // try the next library
                }
            }
            return null;
        }
    }
}
