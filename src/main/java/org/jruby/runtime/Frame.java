/*
 * Holds the record that ThreadContext keeps on its frame stack for each call. The full constructor
 * stores what it is given. The parent constructor copies the caller's cref, file and line, so a
 * new call starts with the caller's nesting and position. visibility and defTarget are not
 * constructor arguments; a frame gets them only through their setters or from duplicate. Position
 * fields change as code runs, through setPosition.
 */
package org.jruby.runtime;

import org.jruby.RubyModule;
import org.jruby.runtime.builtin.IRubyObject;

/**
 * One method call (or class body, or the top level) on a thread's frame stack: self, the method's
 * name, the module it was found in (for super), its block, its arguments, where a return aimed at
 * it stops (jumpTarget), the visibility def uses next, the lexical nesting (cref) and the position
 * for backtraces.
 */
public class Frame {
    private IRubyObject self;
    private String name;
    private RubyModule klazz;
    private Block block;
    private IRubyObject[] args;
    private Object jumpTarget;
    /**
     * A new frame starts PUBLIC, and neither constructor changes that.
     */
    private Visibility visibility = Visibility.PUBLIC;
    private CRef cref;
    /**
     * null means def follows the cref; ThreadContext.getRubyClass checks this field before the
     * cref.
     */
    private RubyModule defTarget;
    private String file;
    private int line;

    public Frame(IRubyObject self, String name, RubyModule klazz, Block block, IRubyObject[] args,
                 Object jumpTarget, CRef cref, String file, int line) {
        this.self = self;
        this.name = name;
        this.klazz = klazz;
        // A null block or null args becomes the shared empty value, so readers need not test for
        // null unless a setter later stores one.
        this.block = block == null ? Block.NULL_BLOCK : block;
        this.args = args == null ? IRubyObject.NULL_ARRAY : args;
        this.jumpTarget = jumpTarget;
        this.cref = cref;
        this.file = file;
        this.line = line;
    }

    /** A frame for a call made from parent: it keeps the caller's nesting and position. */
    public Frame(Frame parent, IRubyObject self, String name, RubyModule klazz, Block block, IRubyObject[] args,
                 Object jumpTarget) {
        this(self, name, klazz, block, args, jumpTarget,
             parent == null ? null : parent.cref, parent == null ? "-" : parent.file, parent == null ? 0 : parent.line);
    }

    /** A copy, for a block run under the frame it was created in. */
    public Frame duplicate() {
        Frame copy = new Frame(self, name, klazz, block, args, jumpTarget, cref, file, line);
        // The full constructor does not take these two fields, so they are copied by hand; the
        // copy still shares the same args array and block object.
        copy.visibility = visibility;
        copy.defTarget = defTarget;
        return copy;
    }

    public IRubyObject getSelf() { return self; }
    public void setSelf(IRubyObject self) { this.self = self; }
    public String getName() { return name; }
    public RubyModule getKlazz() { return klazz; }
    public Block getBlock() { return block; }
    public void setBlock(Block block) { this.block = block; }
    public IRubyObject[] getArgs() { return args; }
    public void setArgs(IRubyObject[] args) { this.args = args; }
    public Object getJumpTarget() { return jumpTarget; }
    public void setJumpTarget(Object jumpTarget) { this.jumpTarget = jumpTarget; }
    public Visibility getVisibility() { return visibility; }
    public void setVisibility(Visibility visibility) { this.visibility = visibility; }
    public CRef getCRef() { return cref; }
    public void setCRef(CRef cref) { this.cref = cref; }
    /** Where def goes when not in the nesting's head: the receiver of a block given to module_eval or instance_eval. */
    public RubyModule getDefTarget() { return defTarget; }
    public void setDefTarget(RubyModule defTarget) { this.defTarget = defTarget; }
    public String getFile() { return file; }
    public int getLine() { return line; }

    public void setPosition(String file, int line) {
        this.file = file;
        this.line = line;
    }
}
