/*
 * Builds UTC times through RubyRun.eval and checks the printed parts, strftime directives and
 * flags, arithmetic, range and type errors, frozen handling and the _dump/_load round trip against
 * exact output.
 */
package org.jruby;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** Time, checked on UTC times so the local zone does not matter. */
class TimeTest {
    @Test
    void utcTimePartsTextAndArithmetic() {
        // 1 August is day 31+28+31+30+31+30+31+1 = 213 of the year, and adding 60 seconds moves
        // minute 30 to 31. to_a[0, 6] lists seconds first and the year last.
        RubyRun run = RubyRun.eval("t = Time.utc(2026, 8, 1, 12, 30, 5); p t.to_s, t.strftime(\"%Y-%m-%d %H:%M:%S %j %a %b\"), "
                + "(t + 60).min, t.wday, t.to_a[0, 6], Time.at(0).utc.year");
        assertEquals("\"Sat Aug 01 12:30:05 UTC 2026\"\n\"2026-08-01 12:30:05 213 Sat Aug\"\n31\n6\n[5, 30, 12, 1, 8, 2026]\n1970\n", run.out);
        assertEquals("\"2026-08-01 12:30:05 08/01/26 12:30 12:30:05 PM 12 pm 6 31\"\n",
                RubyRun.eval("p Time.utc(2026, 8, 1, 12, 30, 5).strftime(\"%F %T %D %R %r %l %P %u %V\")").out);
        assertEquals("\"August 1, 8 5\"\n", RubyRun.eval("p Time.utc(2026, 8, 1, 12, 30, 5).strftime(\"%B %-d, %-m %-S\")").out);
    }

    @Test
    void monthNamesTenValueFormAndRangeErrors() {
        // A month name and the ten-value to_a form both rebuild the same time, so b - a is 0.0 and
        // adding 1.5 seconds gives usec 500000. The 1e30 message prints the double's full decimal
        // expansion.
        RubyRun run = RubyRun.eval("a = Time.gm(2000, \"jan\", 1, 0, 0, 0); b = Time.utc(*a.to_a)\n"
                + "p a == b, b - a, (a + 1.5).usec, a.strftime(\"%I%p %U %W %e %y %%\"), a.asctime, a <=> 3\n"
                + "begin; Time.utc(2000, 13); rescue ArgumentError => e; p e.message; end\n"
                + "begin; a + a; rescue TypeError => e; p e.message; end\n"
                + "begin; Time.at(\"1\"); rescue TypeError => e; p e.message; end\n"
                + "[\"Time.at(1e30)\", \"a + 1e20\", \"Time.at(2**62)\", \"Time.utc(2**40)\"].each { |c| begin; eval c; rescue => e; p e.message; end }");
        assertEquals("true\n0.0\n500000\n\"12AM 00 00  1 00 %\"\n\"Sat Jan  1 00:00:00 2000\"\nnil\n"
                + "\"argument out of range\"\n\"time + time?\"\n\"can't convert String into time\"\n"
                + "\"1000000000000000019884624838656.000000 out of Time range\"\n\"time + 100000000000000000000.000000 out of Time range\"\n"
                + "\"localtime error\"\n\"argument out of range\"\n", run.out);
    }

    @Test
    void frozenTimesFloatSecondsComparisonDifferenceAndStrftimeFlags() {
        // The 0.7 fractional second is not kept, so usec is 0. Time.at(100, 1) minus Time.at(99,
        // 999999) is 2 microseconds with float rounding, and 1100000 copies of %Y give 4 * 1100000
        // = 4400000 characters.
        RubyRun run = RubyRun.eval("t = Time.utc(2007, 3, 4, 0, 0, 30.7).freeze; p t.utc.usec, t.sec\n"
                + "[\"t.localtime\", \"Time.local(1, 2, 3, 4, 5, 6, 7, 8, 9)\", \"t < 5\"].each { |c| begin; eval c; rescue => e; p e.message; end }\n"
                + "p Time.at(100, 1) - Time.at(99, 999999), t.strftime(\"%g %^a %_m %03d %10Y %-d %Ey\"), t.strftime(\"%Y\" * 1100000).size");
        assertEquals("0\n30\n\"can't modify frozen Time\"\n\"wrong number of arguments (9 for 8)\"\n\"comparison of Time with 5 failed\"\n"
                + "2.00000000005751e-06\n\"07 SUN  3 004 0000002007 4 07\"\n4400000\n", run.out);
    }

    @Test
    void dumpAndLoadKeepTheTime() {
        // The dump is 8 bytes and restores the seconds, microseconds and UTC flag.
        RubyRun run = RubyRun.eval("t = Time.at(5, 7).utc; u = Time._load(t._dump); p u.to_i, u.usec, u.utc?, t._dump.size, u.tv_sec, u.tv_usec");
        assertEquals("5\n7\ntrue\n8\n5\n7\n", run.out);
    }
}
