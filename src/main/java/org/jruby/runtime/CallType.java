/*
 * Tags each call with the syntactic form it was written in.
 */
package org.jruby.runtime;

/** How a call was written: NORMAL has an explicit receiver, FUNCTIONAL has none, VARIABLE is a bare name. */
public enum CallType {
    NORMAL, FUNCTIONAL, VARIABLE, SUPER
}
