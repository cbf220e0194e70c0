/*
 * Keeps every global in one LinkedHashMap, so getNames lists them in the order they were first
 * defined or assigned. Each entry is either a stored IRubyObject or an Accessor, and get and set
 * choose by that; a name with no entry reads as nil. alias installs an Accessor that looks the old
 * name up again on every access, so a later change to the old name shows through the alias.
 */
package org.jruby.runtime;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jruby.Ruby;
import org.jruby.runtime.builtin.IRubyObject;

/**
 * The runtime's global variables. A plain global holds a value; a special one ($stdout, $~, $_,
 * $0, ...) is an Accessor that computes or checks it.
 */
public class GlobalVariables {
    public interface Accessor {
        IRubyObject get();
        IRubyObject set(IRubyObject value);
    }

    /** Called after each assignment to a traced global (trace_var). */
    public interface Tracer {
        void assigned(String name, IRubyObject value);
    }

    private final Ruby runtime;
    private final Map<String, Object> globals = new LinkedHashMap<String, Object>();
    private Tracer tracer;

    public GlobalVariables(Ruby runtime) {
        this.runtime = runtime;
    }

    public void define(String name, Accessor accessor) {
        globals.put(name, accessor);
    }

    public void alias(String name, String oldName) {
        final String target = oldName;
        define(name, new Accessor() {
            public IRubyObject get() { return GlobalVariables.this.get(target); }
            public IRubyObject set(IRubyObject value) { return GlobalVariables.this.set(target, value); }
        });
    }

    public boolean isDefined(String name) {
        Object value = globals.get(name);
        // A plain global holding nil counts as undefined, while an Accessor counts as defined
        // whatever it would return.
        return value instanceof Accessor || (value != null && !((IRubyObject) value).isNil());
    }

    public IRubyObject get(String name) {
        Object value = globals.get(name);
        if (value instanceof Accessor) return ((Accessor) value).get();
        return value == null ? runtime.getNil() : (IRubyObject) value;
    }

    public IRubyObject set(String name, IRubyObject value) {
        Object old = globals.get(name);
        IRubyObject result;
        if (old instanceof Accessor) {
            result = ((Accessor) old).set(value);
        } else {
            // Assigning to an unknown name creates a plain entry; set never replaces an Accessor,
            // only define does.
            globals.put(name, value);
            result = value;
        }
        // The tracer gets the value assigned rather than the Accessor's result, and it is skipped
        // when the Accessor throws.
        if (tracer != null) tracer.assigned(name, value);
        return result;
    }

    public List<String> getNames() {
        // A copy, so callers can iterate while globals are being defined.
        return new ArrayList<String>(globals.keySet());
    }

    public void setTracer(Tracer tracer) { this.tracer = tracer; }
    public Tracer getTracer() { return tracer; }
}
