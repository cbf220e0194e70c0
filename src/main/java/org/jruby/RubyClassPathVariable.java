/*
 * Backs $CLASSPATH: one object per runtime, with its methods defined on its own singleton class,
 * wrapping a URLClassLoader whose parent is the loader of the runtime itself. << turns a path or
 * URL into a loader entry, and each, size, to_s and inspect all read the loader's URL list, so
 * entries appear in the order they were added. createClassPathVariable must run after Object
 * exists, since the object is created as an instance of it.
 */
package org.jruby;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;

import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

/** The object in $CLASSPATH: the entries of the runtime's own class loader. */
public class RubyClassPathVariable extends RubyObject {
    /** The runtime's class loader; << adds to it. */
    private static final class Loader extends URLClassLoader {
        Loader() {
            // Starts empty. Under URLClassLoader's parent-first delegation, added entries cannot
            // override classes the runtime's own loader already finds.
            super(new URL[0], Ruby.class.getClassLoader());
        }

        void add(URL url) {
            // Widens the protected addURL so the enclosing class can call it.
            addURL(url);
        }
    }

    /**
     * One loader for the object's whole life; getClassLoader always hands out this same instance.
     */
    private final Loader loader = new Loader();

    public RubyClassPathVariable(Ruby runtime) {
        super(runtime, runtime.getObject());
    }

    public static RubyClassPathVariable createClassPathVariable(Ruby runtime) {
        RubyClassPathVariable self = new RubyClassPathVariable(runtime);
        // The methods go on the singleton class, so other Objects do not gain <<, each and the
        // rest.
        RubyClass classPathClass = self.getSingletonClass();
        classPathClass.defineMethod("<<", new RubyClassPathVariableInvoker(classPathClass, Visibility.PUBLIC, 0), 1, 1);
        classPathClass.defineMethod("each", new RubyClassPathVariableInvoker(classPathClass, Visibility.PUBLIC, 1), 0, 0);
        classPathClass.defineMethod("inspect", new RubyClassPathVariableInvoker(classPathClass, Visibility.PUBLIC, 2), 0, 0);
        classPathClass.defineMethod("size", new RubyClassPathVariableInvoker(classPathClass, Visibility.PUBLIC, 3), 0, 0);
        classPathClass.defineMethod("to_s", new RubyClassPathVariableInvoker(classPathClass, Visibility.PUBLIC, 4), 0, 0);
        runtime.getGlobalVariables().set("$CLASSPATH", self);
        return self;
    }

    public ClassLoader getClassLoader() {
        return loader;
    }

    /** <<: a directory or jar, as a path or a URL; a path that is not a jar is a directory. */
    public IRubyObject append(IRubyObject arg) {
        String entry = arg.convertToString().toString();
        try {
            URL url;
            // Anything with a scheme, or a file: prefix, is taken as a URL as written; e.g.
            // `file:lib/a.jar` skips path resolution.
            if (entry.contains("://") || entry.startsWith("file:")) {
                url = new URL(entry);
            } else {
                // Any other entry is a file path, made absolute through the runtime and turned
                // into a file URL.
                url = getRuntime().resolvePath(entry).getAbsoluteFile().toURI().toURL();
                // toURI ends an existing directory with a slash; one that does not exist yet needs it too
                if (!entry.endsWith(".jar") && !url.toString().endsWith("/")) url = new URL(url + "/");
            }
            loader.add(url);
        } catch (MalformedURLException e) {
            // A malformed URL becomes an ArgumentError, and the loader is left unchanged.
            throw getRuntime().newArgumentError("invalid class path entry: " + entry);
        }
        return this;
    }

    public IRubyObject each(Block block) {
        ThreadContext context = getRuntime().getCurrentContext();
        for (URL url : loader.getURLs()) block.yield(context, getRuntime().newString(url.toString()));
        return this;
    }

    public IRubyObject size() {
        return getRuntime().newFixnum(loader.getURLs().length);
    }

    /**
     * A fresh snapshot of the entries as Strings, shared by to_s and inspect.
     */
    private RubyArray entries() {
        RubyArray array = getRuntime().newArray();
        for (URL url : loader.getURLs()) array.append(getRuntime().newString(url.toString()));
        return array;
    }

    /** The entries as Array#to_s shows them. */
    public IRubyObject to_s() {
        return entries().callMethod(getRuntime().getCurrentContext(), "to_s");
    }

    /** The entries as Array#inspect shows them. */
    public IRubyObject inspect() {
        return entries().callMethod(getRuntime().getCurrentContext(), "inspect");
    }
}
