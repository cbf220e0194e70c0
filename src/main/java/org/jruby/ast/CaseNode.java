/*
 * Evaluates case/when. The subject is evaluated once and offered to each when in order. The first
 * when that matches runs its body, and else runs when none match.
 */
package org.jruby.ast;

import java.util.List;

import org.jruby.Ruby;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.builtin.IRubyObject;

/** case value when a, b then ... else ... end (without a value, each when tests its own truth). */
public class CaseNode extends Node {
    private final Node subject;
    private final WhenNode[] whens;
    private final Node elseBody;

    public CaseNode(String file, int line, Node subject, List<WhenNode> whens, Node elseBody) {
        super(file, line);
        this.subject = subject;
        this.whens = whens.toArray(new WhenNode[whens.size()]);
        this.elseBody = elseBody;
    }

    public IRubyObject interpret(Ruby runtime, ThreadContext context, IRubyObject self, Block aBlock) {
        // Without a subject, null is passed to matches in place of a value.
        IRubyObject value = subject == null ? null : subject.interpret(runtime, context, self, aBlock);
        for (WhenNode when : whens) {
            // The first matching when wins, and later whens are not tested.
            if (when.matches(runtime, context, self, aBlock, value)) return when.run(runtime, context, self, aBlock);
        }
        // With no match and no else, the case evaluates to nil.
        return elseBody == null ? runtime.getNil() : elseBody.interpret(runtime, context, self, aBlock);
    }
}
