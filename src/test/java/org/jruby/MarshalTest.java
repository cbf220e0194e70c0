/*
 * Runs small Ruby programs through RubyRun.eval and checks what they print. The tests cover the
 * bytes Marshal.dump writes and round trips through Marshal.load for objects, links, symbols,
 * classes and _dump/_load hooks. They also cover the errors raised for values that cannot be
 * dumped and for malformed input. Every test compares run.out as a whole, so any change in
 * escapes, spacing or line order of the `p` output fails it.
 */
package org.jruby;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** Marshal's 4.8 format. */
class MarshalTest {
    @Test
    void dumpWritesTheFormatByteForByte() {
        // `p` prints the dumped string through inspect, so the expected text is quoted and shows
        // non-printing bytes as octal escapes. The six elements cover a Fixnum, a String, a
        // Symbol, nil, a value too large for a Fixnum, and a Hash with a Float value.
        RubyRun run = RubyRun.eval("p Marshal.dump([1, \"a\", :b, nil, 2**70, {1 => 2.5}])");
        assertEquals("\"\\004\\b[\\vi\\006\\\"\\006a:\\006b0l+\\n\\000\\000\\000\\000\\000\\000\\000\\000@\\000{\\006i\\006f\\b2.5\"\n", run.out);
    }

    @Test
    void objectsAndTimesComeBack() {
        // D's _dump returns a string that carries an instance variable, and _load rebuilds from
        // it, so "qz" shows the variable survived. r[0].equal?(r[2]) being true shows that the
        // second d is written as a link to the first, not dumped twice.
        RubyRun run = RubyRun.eval("class P; def initialize(x); @x = x; end; attr_reader :x; end\n"
                + "p Marshal.load(Marshal.dump(P.new([1, 2]))).x, Marshal.load(Marshal.dump(Time.at(5))).to_i\n"
                + "class D < P; def _dump(l); s = @x.dup; s.instance_variable_set(:@a, \"z\"); s; end\n"
                + "def self._load(s); new(s + s.instance_variable_get(:@a)); end; end\n"
                + "d = D.new(\"q\"); r = Marshal.load(Marshal.dump([d, \"k\", d])); p r[0].x, r[0].equal?(r[2])");
        assertEquals("[1, 2]\n5\n\"qz\"\ntrue\n", run.out);
    }

    @Test
    void linksSymbolsNumbersAndDefaultsRoundTrip() {
        // The proc given to Marshal.load is called for each loaded object, inner ones first, so
        // seen ends with 1, "a" and then the array. r[0][:zz] giving 7 shows the Hash default
        // survives, and Marshal.dump(r[5]) shows Kernel written by name as a module.
        RubyRun run = RubyRun.eval("s = \"x\"; h = Hash.new(7); h[:k] = [s, s, :k, -200, 70000, -2**40, 1.5e300]\n"
                + "class Foo; def self.bar; end; end; r = Marshal.load(Marshal.dump([h, /ab/i, String, Comparable, Foo, Kernel]))\n"
                + "p r[0][:k], r[0][:k][0].equal?(r[0][:k][1]), r[0][:zz], r[1], r[2], r[3], r[4], Marshal.dump(r[5])\n"
                + "seen = []; Marshal.load(Marshal.dump([1, \"a\"]), proc { |o| seen << o }); p seen");
        assertEquals("[\"x\", \"x\", :k, -200, 70000, -1099511627776, 1.5e+300]\ntrue\n7\n/ab/i\nString\nComparable\nFoo\n"
                + "\"\\004\\bm\\vKernel\"\n"
                + "[1, \"a\", [1, \"a\"]]\n", run.out);
    }

    @Test
    void whatCannotBeDumpedOrLoadedRaises() {
        // The depth argument 1 is used only for [[1]], whose nesting exceeds it. The other two
        // values get -1, so they reach the type checks for a Proc and for an object with a
        // singleton method.
        RubyRun run = RubyRun.eval("[lambda { }, (o = Object.new; def o.x; end; o), [[1]]].each_with_index do |v, i|\n"
                + "  begin; Marshal.dump(v, i == 2 ? 1 : -1); rescue TypeError, ArgumentError => e; puts \"#{e.class}: #{e.message}\"; end\n"
                + "end\n"
                + "begin; Marshal.load(\"\\004\\b[\\006\"); rescue ArgumentError => e; puts e.message; end\n"
                + "begin; Marshal.dump(STDIN); rescue TypeError => e; puts e.message; end");
        assertEquals("TypeError: no marshal_dump is defined for class Proc\nTypeError: singleton can't be dumped\n"
                + "ArgumentError: exceed depth limit\nmarshal data too short\ncan't dump IO\n", run.out);
    }

    @Test
    void malformedDataRaisesArgumentError() {
        // Each body is appended after the two version bytes, so each case tests only the body. The
        // float case with trailing text still loads as 100.0 instead of raising, and the last line
        // shows a plain Numeric object can be built from the o: form.
        RubyRun run = RubyRun.eval("[\";\\000\", \"\\\"\\372\", \"C:\\vObject[\\000\", \"m\\vString\", \"o:\\vString\\000\", \"u:\\tTime\\r \\200\\021\\200\\006P\\000\\372\", \"f\\t1e2x\"].each do |s|\n"
                + "  begin; p Marshal.load(\"\\004\\b\" + s); rescue ArgumentError => e; p e.message; end\n"
                + "end; p Marshal.load(\"\\004\\bo:\\fNumeric\\000\").class");
        assertEquals("\"bad symbol\"\n\"marshal data too short\"\n\"dump format error (user class)\"\n"
                + "\"String does not refer module\"\n\"dump format error\"\n\"argument out of range\"\n100.0\nNumeric\n", run.out);
    }

    @Test
    void wideFixnumsExceptionsRangesAndPrivateMarshalDumpAsRuby18WritesThem() {
        // Q's marshal_dump is private, and Q.new dumps as a plain object with no instance
        // variables, so that method is not called. 2**30 and -2**30 sit at the edge of the dumped
        // Fixnum range: the positive one is written in the l form and the negative one in the i
        // form. Exceptions dump mesg and bt, and ranges dump excl, begin and end as instance
        // variables.
        RubyRun run = RubyRun.eval("class Q; private; def marshal_dump; end; end\n"
                + "p Marshal.dump(2**30), Marshal.dump(-2**30), Marshal.dump(Q.new), Marshal.dump(RuntimeError.new(\"x\")), "
                + "Marshal.dump(1...2)\n"
                + "e = Marshal.load(Marshal.dump(NameError.new(\"m\", :n))); p e, e.name, Marshal.load(Marshal.dump(\"a\"..\"c\"))");
        assertEquals("\"\\004\\bl+\\a\\000\\000\\000@\"\n\"\\004\\bi\\374\\000\\000\\000\\300\"\n"
                + "\"\\004\\bo:\\006Q\\000\"\n\"\\004\\bo:\\021RuntimeError\\a:\\tmesg\\\"\\006x:\\abt0\"\n"
                + "\"\\004\\bo:\\nRange\\b:\\texclT:\\nbegini\\006:\\bendi\\a\"\n#<NameError: m>\n:n\n\"a\"..\"c\"\n", run.out);
    }
}
