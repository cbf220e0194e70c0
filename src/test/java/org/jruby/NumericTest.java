/*
 * Exercises Ruby numeric behaviour by evaluating short programs and comparing their printed
 * output. It covers Fixnum/Bignum promotion, floor division, Float formatting, rand and srand,
 * Precision, coerce and Comparable. Most tests go through run, which also requires stderr to be
 * empty, so an unexpected warning fails a test just as wrong output does. Error cases are prefixed
 * with TRY so that one program can report several exceptions and keep going.
 */
package org.jruby;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** Numeric, Integer, Fixnum, Bignum, Float, Precision, Comparable, rand and srand. */
class NumericTest {
    /**
     * Ruby source prepended to programs. t runs its block, and if the block raises a StandardError
     * it prints "Class: message" instead of ending the program, so a failing t adds exactly one
     * line and a passing one adds none.
     */
    private static final String TRY = "def t; yield; rescue => e; puts \"#{e.class}: #{e.message}\"; end\n";

    /**
     * Returns stdout only after asserting that nothing was written to stderr.
     */
    private static String run(String code) {
        RubyRun run = RubyRun.eval(code);
        assertEquals("", run.err);
        return run.out;
    }

    @Test
    void integersOverflowIntoBignumAndBack() {
        // 2**64 - 2**63*2 + 1 is 1, so the third value checks that a Bignum result which fits
        // drops back to Fixnum. 7.divmod(-2) floors toward negative infinity, giving [-4, -1],
        // while -7.remainder(2) keeps the dividend's sign.
        assertEquals("18446744073709551616\nBignum\nFixnum\n[-4, -1]\n-1\n2.5\n",
                run("p 2**64, (2**64).class, (2**64 - 2**63*2 + 1).class, 7.divmod(-2), -7.remainder(2), 10.quo(4)"));
    }

    @Test
    void floatsPrintRoundAndCompare() {
        // -3.5.round gives -4, so halves round away from zero. 1 <=> 2.5 compares across Fixnum
        // and Float.
        assertEquals("1.0e+20\nInfinity\n4\n-4\n\"A\"\n2\n-1\n",
                run("p 1e20, 1.0/0, 3.7.round, -3.5.round, 65.chr, 2.5.floor, 1 <=> 2.5"));
    }

    @Test
    void stepYieldsFloatsAndBetweenUsesComparison() {
        // A Float step makes every yielded value a Float, even the first one, which comes from the
        // Integer receiver.
        assertEquals("1.0\n1.5\n2.0\ntrue\n", run("1.step(2, 0.5) { |f| p f }; p 3.between?(1, 5)"));
    }

    @Test
    void srandRepeatsTheSequenceAndAnswersThePreviousSeed() {
        assertEquals("true\n", run("srand(7); a = rand(100); srand(7); p a == rand(100)"));
        // srand answers the previous seed, so srand(9) prints 5. rand(-10) stays within 0..9, and
        // rand(1.5) prints the Integer 0, not a Float.
        assertEquals("5\nFloat\ntrue\n0\n", run("srand(5); p srand(9), rand.class, rand(-10).between?(0, 9), rand(1.5)"));
    }

    @Test
    void floatToSKeepsFifteenDigits() {
        // Floats print with at most 15 significant digits, so 0.1 + 0.2 shows as 0.3 and 2 ** 0.5
        // as 1.4142135623731. 1e15 and 1.0e-5 switch to exponent form while 1e13 and 0.0001 stay
        // plain, and puts keeps the ".0" of 3.0.
        assertEquals("0.3\n1.4142135623731\n1.0e-05\n1.0e+15\n10000000000000.0\n0.0001\n-0.0\nNaN\n-Infinity\n3.0\n",
                run("p 0.1 + 0.2, 2 ** 0.5, 1.0e-5, 1e15, 1e13, 0.0001, -0.0, 0.0/0, -1.0/0; puts 3.0"));
        assertEquals("2.22044604925031e-16\n1.79769313486232e+308\n2.2250738585072e-308\n",
                run("p Float::EPSILON, Float::MAX, Float::MIN"));
    }

    @Test
    void divisionFloorsAndPowersGoToFloat() {
        // Integer / and % floor: -7 / 2 is -4, -7 % 2 is 1, and 7 % -2 takes the divisor's sign. 2
        // ** -2 becomes a Float. (2**64) / -3 is about -6148914691236517205.3, which floors to
        // ...206. 9223372036854775807 + 1 overflows a 64-bit long into a Bignum.
        assertEquals("-4\n1\n-1\n3.5\n3\n0.25\n[-4, -1.0]\n2\n-6148914691236517206\n[-2635249153387078803, -5]\n9223372036854775808\n",
                run("p -7 / 2, -7 % 2, 7 % -2, 7.0 / 2, 7.div(2.0), 2 ** -2, 7.0.divmod(-2), 5.remainder(-3), "
                        + "(2**64) / -3, (2**64).divmod(-7), 9223372036854775807 + 1"));
        // Every power here with an infinite or NaN exponent on a base of ±1, and also 0 ** 0.0,
        // comes out as 1.0.
        assertEquals("[1.0, 1.0, 1.0, 1.0, 1.0]\n", run("inf = 1.0 / 0; p [1.0 ** inf, (-1.0) ** inf, (-1) ** -inf, 1.0 ** (0.0 / 0), 0 ** 0.0]"));
    }

    @Test
    void integerIterationAndBits() {
        // 10.step(1, -4) yields 10, 6 and 2, stopping before it passes 1. 5[0] and 5[1] read
        // single bits of 0b101, and -8 >> 1 is an arithmetic shift giving -4.
        assertEquals("[0, 1, 2, 1, 2, 3, 3, 2, 10, 6, 2]\n[1, 0, -6, 2, 18446744073709551616, -4, \"11111111\", \"10000000000000000\"]\n",
                run("a = []; 3.times { |i| a << i }; 1.upto(3) { |i| a << i }; 3.downto(2) { |i| a << i }; "
                        + "10.step(1, -4) { |i| a << i }; p a\n"
                        + "p [5[0], 5[1], ~5, 6 & 3, 1 << 64, -8 >> 1, 255.to_s(2), (2**64).to_s(16)]"));
    }

    @Test
    void id2nameAndToSymFindTheSymbol() {
        // A Symbol's to_i id maps back both to its name string and to the Symbol itself.
        assertEquals("\"abc\"\n:abc\n", run("n = :abc.to_i; p n.id2name, n.to_sym"));
    }

    @Test
    void precisionConvertsThroughInducedFrom() {
        // P includes Precision but defines no induced_from, so P.induced_from(1) raises a
        // TypeError naming the source class Fixnum.
        assertEquals("1.0\n2\n3.0\n2\n2.0\nundefined conversion from Fixnum into P\n",
                run("p 1.prec(Float), 2.7.prec_i, 3.prec_f, Integer.induced_from(2.7), Float.induced_from(2)\n"
                        + "class P; include Precision; end\n"
                        + "begin; P.induced_from(1); rescue TypeError => e; puts e.message; end"));
    }

    @Test
    void divisionByZeroAndFloatDomainErrors() {
        // Dividing or taking a modulo by integer zero raises, while Float division gives Infinity
        // or NaN. Turning NaN or an infinity into an Integer raises FloatDomainError with the
        // value as its message, and rand(NaN) does the same.
        assertEquals("ZeroDivisionError: divided by 0\nZeroDivisionError: divided by 0\nZeroDivisionError: divided by 0\n"
                        + "Infinity\nNaN\nFloatDomainError: NaN\nFloatDomainError: Infinity\nFloatDomainError: -Infinity\nFloatDomainError: NaN\n",
                run(TRY + "t { 1 / 0 }; t { 1 % 0 }; t { (2**70).divmod(0) }; p 1 / 0.0, 1.0 % 0\n"
                        + "t { (0.0/0).round }; t { (1.0/0).to_i }; t { (-1.0/0).floor }; t { rand(0.0/0) }"));
    }

    @Test
    void chrAndIntArgumentsOutOfRangeAreRangeErrors() {
        // 2**32 is too large for the int argument of priority=, which gives the RangeError worded
        // after that conversion.
        assertEquals("RangeError: 256 out of char range\nRangeError: -1 out of char range\n"
                + "RangeError: integer 4294967296 too big to convert to `int'\n",
                run(TRY + "t { 256.chr }; t { -1.chr }; t { Thread.current.priority = 2**32 }"));
    }

    @Test
    void mixedOperandsGoThroughCoerce() {
        // V's coerce returns [n, 10], so 1 + V.new becomes 1 + 10 and 2 < V.new compares 2 with
        // 10. The == lines print true rather than :yes, so the truthy result of V#== is turned
        // into a boolean. 1 <=> 'a' and 1 == 'a' answer nil and false where < raises.
        assertEquals("11\n30\ntrue\ntrue\ntrue\nTypeError: String can't be coerced into Fixnum\nTypeError: String can't be coerced into Fixnum\n"
                        + "TypeError: nil can't be coerced into Float\n"
                        + "ArgumentError: comparison of Fixnum with String failed\nnil\nfalse\n",
                run(TRY + "class V; def coerce(n); [n, 10]; end; def ==(o); :yes; end; end\n"
                        + "p 1 + V.new, 3 * V.new, 2 < V.new, 1 == V.new, 1.5 == V.new\n"
                        + "t { 1 + 'a' }; t { 1.quo('a') }; t { 1.5 * nil }; t { 1 < 'a' }; p 1 <=> 'a', 1 == 'a'"));
    }

    @Test
    void comparableRestsOnSpaceship() {
        // <=> returns nil for a non-C argument or when v is nil, and Comparable turns that nil
        // into an ArgumentError instead of a false comparison.
        assertEquals("true\ntrue\nfalse\nArgumentError: comparison of C with 5 failed\nArgumentError: comparison of C with C failed\n",
                run(TRY + "class C; include Comparable; attr_reader :v; def initialize(v); @v = v; end\n"
                        + "def <=>(o); o.is_a?(C) && v ? v <=> o.v : nil; end; end\n"
                        + "p C.new(1) < C.new(2), C.new(2) == C.new(2), C.new(3).between?(C.new(1), C.new(2))\n"
                        + "t { C.new(1) < 5 }; t { C.new(nil) >= C.new(1) }"));
    }
}
