/*
 * Checks ObjectSpace enumeration and id lookup, the GC enable/disable toggles, finalizers and the
 * $CLASSPATH global by running short Ruby programs and comparing their printed output.
 */
package org.jruby;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** ObjectSpace, GC and $CLASSPATH. */
class ObjectSpaceTest {
    @Test
    void eachObjectCountsLiveInstancesAndId2refFindsThem() {
        // each_object with a block returns how many objects it yielded. _id2ref(7) returning 3
        // follows Fixnum ids of the form 2n+1, and nil and true are not counted at all.
        RubyRun run = RubyRun.eval("class Foo; end; a = Foo.new; b = Foo.new; "
                + "p ObjectSpace.each_object(Foo) { }, ObjectSpace._id2ref(a.object_id).equal?(a), ObjectSpace._id2ref(7), "
                + "ObjectSpace.each_object(NilClass) { } + ObjectSpace.each_object(TrueClass) { }");
        assertEquals("2\ntrue\n3\n0\n", run.out);
    }

    @Test
    void id2refOfAnIdNoObjectHadIsARangeError() {
        RubyRun run = RubyRun.eval("begin; ObjectSpace._id2ref(123456); rescue RangeError => e; puts e.message; end");
        // The message shows the id in hexadecimal: 123456 is 0x1e240.
        assertEquals("0x1e240 is not id value\n", run.out);
    }

    @Test
    void gcDisableAndEnableAnswerThePreviousState() {
        // Each call answers the state before it. GC starts enabled, so the first disable prints
        // false and the second prints true.
        assertEquals("false\ntrue\ntrue\nfalse\n", RubyRun.eval("p GC.disable, GC.disable, GC.enable, GC.enable").out);
    }

    @Test
    void finalizersRunByTheEndOfTheProgramAndNeedSomethingCallable() {
        // The raising finalizer is ignored, and undefine_finalizer removes o's only finalizer.
        // "finalized" is therefore the only finalizer output, and it comes after the ArgumentError
        // line printed while the program runs.
        RubyRun run = RubyRun.eval("x = \"x\".dup; ObjectSpace.define_finalizer(x, proc { raise \"ignored\" })\n"
                + "ObjectSpace.define_finalizer(x, proc { |id| puts \"finalized\" })\n"
                + "o = Object.new; ObjectSpace.define_finalizer(o, proc { puts \"never\" }); ObjectSpace.undefine_finalizer(o)\n"
                + "begin; ObjectSpace.define_finalizer(o, 5); rescue ArgumentError => e; puts e.message; end");
        assertEquals("wrong type argument Fixnum (should be callable)\nfinalized\n", run.out);
    }

    @Test
    void classPathTakesDirectoriesAndJarsAsFileUrlsAndShowsThemAsAnArray() {
        // Entries are stored as file: URLs: /tmp/extra gains a trailing slash and the .jar path
        // does not. to_s joins the entries with no separator.
        RubyRun run = RubyRun.eval("$CLASSPATH << \"/tmp/extra\"; $CLASSPATH << \"/tmp/lib.jar\"; p $CLASSPATH.size; "
                + "$CLASSPATH.each { |e| p e }; puts $CLASSPATH.to_s, $CLASSPATH.inspect");
        assertEquals("2\n\"file:/tmp/extra/\"\n\"file:/tmp/lib.jar\"\n"
                + "file:/tmp/extra/file:/tmp/lib.jar\n[\"file:/tmp/extra/\", \"file:/tmp/lib.jar\"]\n", run.out);
    }
}
