package org.jruby;

import org.jruby.runtime.Block;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

/** The object in $CLASSPATH: the runtime's own class loader's entries. */
public class RubyClassPathVariable extends RubyObject {
    public RubyClassPathVariable(Ruby runtime) {
        super(runtime, runtime.getObject());
    }

    public static RubyClassPathVariable createClassPathVariable(Ruby runtime) {
        RubyClassPathVariable self = new RubyClassPathVariable(runtime);
        RubyClass classPathClass = self.getSingletonClass();
        classPathClass.defineMethod("<<", new RubyClassPathVariableInvoker(classPathClass, Visibility.PUBLIC, 0), 1, 1);
        classPathClass.defineMethod("each", new RubyClassPathVariableInvoker(classPathClass, Visibility.PUBLIC, 1), 0, 0);
        classPathClass.defineMethod("inspect", new RubyClassPathVariableInvoker(classPathClass, Visibility.PUBLIC, 2), 0, 0);
        classPathClass.defineMethod("size", new RubyClassPathVariableInvoker(classPathClass, Visibility.PUBLIC, 3), 0, 0);
        classPathClass.defineMethod("to_s", new RubyClassPathVariableInvoker(classPathClass, Visibility.PUBLIC, 4), 0, 0);
        return self;
    }

    // ---- not written yet

    public IRubyObject each(Block block) {
        throw RubyObject.notImplemented(getRuntime(), "RubyClassPathVariable.each");
    }

    public IRubyObject size() {
        throw RubyObject.notImplemented(getRuntime(), "RubyClassPathVariable.size");
    }

    public IRubyObject append(IRubyObject arg) {
        throw RubyObject.notImplemented(getRuntime(), "RubyClassPathVariable.append");
    }
}
