/*
 * Keeps each scope's locals in an insertion-ordered map, linked to an optional parent scope. Reads
 * and writes walk the chain from the innermost scope outward and stop at the first scope whose map
 * has the name, while declare touches only this scope. $_ and $~ are stored on the root alone, so
 * every scope in one chain shares a single pair.
 */
package org.jruby.runtime;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jruby.runtime.builtin.IRubyObject;

/**
 * Local variables of a method body, class body, top level or block. A block's scope chains to the
 * scope it was created in, so it reads and writes the outer locals; a name first assigned inside
 * a block stays in the block's scope. The root of a chain also holds $_ and $~, which are local
 * to a method in Ruby.
 */
public class DynamicScope {
    private final DynamicScope parent;
    private final Map<String, IRubyObject> variables = new LinkedHashMap<String, IRubyObject>();
    private IRubyObject lastLine;
    private IRubyObject backRef;

    public DynamicScope(DynamicScope parent) {
        this.parent = parent;
    }

    public DynamicScope getParent() { return parent; }

    public DynamicScope getRoot() {
        DynamicScope scope = this;
        while (scope.parent != null) scope = scope.parent;
        return scope;
    }

    /** The value of a local, or null when no scope in the chain has it. */
    public IRubyObject get(String name) {
        for (DynamicScope scope = this; scope != null; scope = scope.parent) {
            IRubyObject value = scope.variables.get(name);
            // containsKey makes a local holding null count as found and stop the walk, so get
            // returns null both for that local and for an unknown name; isDefined tells the two
            // apart.
            if (value != null || scope.variables.containsKey(name)) return value;
        }
        return null;
    }

    public boolean isDefined(String name) {
        for (DynamicScope scope = this; scope != null; scope = scope.parent) {
            if (scope.variables.containsKey(name)) return true;
        }
        return false;
    }

    /** Assigns where the name already lives, else in this scope. */
    public IRubyObject set(String name, IRubyObject value) {
        for (DynamicScope scope = this; scope != null; scope = scope.parent) {
            if (scope.variables.containsKey(name)) {
                scope.variables.put(name, value);
                return value;
            }
        }
        // No scope in the chain has the name, so it becomes a local of this scope that outer
        // scopes cannot see: a block that assigns x first leaves the enclosing method without x.
        variables.put(name, value);
        return value;
    }

    /** Makes the name a local of this scope (block parameters shadow nothing in 1.8, so set is used for them). */
    public void declare(String name, IRubyObject value) {
        variables.put(name, value);
    }

    /** Every local name visible here, innermost last, each once. */
    public List<String> getAllNames() {
        List<String> names = new ArrayList<String>();
        List<DynamicScope> chain = new ArrayList<DynamicScope>();
        // Prepending puts the root first, so outer names are listed before inner ones, and a name
        // present in both keeps its outer position. Example: root {a, b} under block {c, a} gives
        // a, b, c.
        for (DynamicScope scope = this; scope != null; scope = scope.parent) chain.add(0, scope);
        for (DynamicScope scope : chain) {
            for (String name : scope.variables.keySet()) {
                if (!names.contains(name)) names.add(name);
            }
        }
        return names;
    }

    /**
     * Each of these accessors walks up to the root, so its cost grows with the chain depth.
     */
    public IRubyObject getLastLine() { return getRoot().lastLine; }
    public void setLastLine(IRubyObject value) { getRoot().lastLine = value; }
    public IRubyObject getBackRef() { return getRoot().backRef; }
    public void setBackRef(IRubyObject value) { getRoot().backRef = value; }
}
