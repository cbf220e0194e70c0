/*
 * MODULE_FUNCTION answers false to all three tests, so code that handles it must compare against
 * it directly.
 */
package org.jruby.runtime;

/** Method visibility; MODULE_FUNCTION makes def define a private instance and a public singleton method. */
public enum Visibility {
    PUBLIC, PROTECTED, PRIVATE, MODULE_FUNCTION;

    public boolean isPrivate() { return this == PRIVATE; }
    public boolean isProtected() { return this == PROTECTED; }
    public boolean isPublic() { return this == PUBLIC; }
}
