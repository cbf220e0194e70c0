/*
 * Implements Ruby 1.8's Time over two longs, whole seconds since the epoch and microseconds kept
 * in 0..999999, plus a flag choosing UTC or local display. Every path that makes a Time (new, at,
 * local/utc, +, -, succ, getgm, _load) ends in newTime. newTime normalizes the pair and rejects
 * seconds outside Instant's range, so later conversions cannot fail. Calendar parts, zone data and
 * strftime text are computed on demand from dateTime(), which views the instant in UTC or in
 * LOCAL_ZONE. strftime runs the C library's through JNA on a hand-built struct tm, and _dump/_load
 * pack the UTC fields into two words.
 */
package org.jruby;

import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

import com.sun.jna.Memory;

import org.jruby.runtime.Arity;
import org.jruby.runtime.Block;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;
import org.jruby.util.Posix;

/**
 * A Time: seconds and microseconds since the epoch, shown in UTC or in local time. Local time
 * follows the TZ environment variable (the system's zone without it).
 */
public class RubyTime extends RubyObject {
    /**
     * Lower-case month names matched against a lower-cased String month in fromParts; the index
     * plus one is the month number.
     */
    private static final String[] MONTHS = { "jan", "feb", "mar", "apr", "may", "jun", "jul", "aug", "sep", "oct", "nov", "dec" };
    /**
     * Whole seconds since the epoch; set adds to it any whole seconds that overflow from usec.
     */
    private long seconds;
    /**
     * Always 0..999999 once set has run, even before the epoch: -0.5 seconds is stored as seconds
     * -1 and usec 500000.
     */
    private long usec;
    /**
     * Chooses only the display zone; seconds and usec are the same instant either way, which is
     * why gmtime and localtime just flip it.
     */
    private boolean utc;

    /**
     * Leaves the fields at zero until set runs; the allocator uses this constructor, and
     * initialize or initialize_copy fills the time in.
     */
    public RubyTime(Ruby runtime, RubyClass metaClass) {
        super(runtime, metaClass);
    }

    /** A new Time of class klass at seconds and usec since the epoch. */
    public static RubyTime newTime(Ruby runtime, RubyClass klass, long seconds, long usec, boolean utc) {
        RubyTime time = new RubyTime(runtime, klass);
        time.set(seconds, usec, utc);
        // Tested after set, so the normalized seconds are checked; keeping seconds inside
        // Instant's range lets dateTime() and isdst call Instant.ofEpochSecond without an
        // exception.
        if (time.seconds < Instant.MIN.getEpochSecond() || time.seconds > Instant.MAX.getEpochSecond()) {
            throw runtime.newArgumentError(utc ? "gmtime error" : "localtime error");
        }
        return time;
    }

    private void set(long seconds, long usec, boolean utc) {
        // floorDiv and floorMod keep usec non-negative: usec 2500000 adds 2 to seconds and leaves
        // 500000, while usec -1 takes 1 from seconds and leaves 999999.
        this.seconds = seconds + Math.floorDiv(usec, 1000000L);
        this.usec = Math.floorMod(usec, 1000000L);
        this.utc = utc;
    }

    public long getSeconds() { return seconds; }
    public long getUsec() { return usec; }

    /** The local zone, found once: the JVM reads the environment only when it starts. */
    private static final ZoneId LOCAL_ZONE = localZone();

    /** The local zone: TZ when it is set, else the system's. */
    private static ZoneId localZone() {
        String tz = System.getenv("TZ");
        if (tz != null && tz.length() > 0) {
            try {
                return ZoneId.of(tz);
            } catch (RuntimeException e) {
                // An id that ZoneId.of cannot parse or find makes local time UTC instead of
                // failing class initialization; an unset or empty TZ uses the system zone.
                return ZoneOffset.UTC;
            }
        }
        return ZoneId.systemDefault();
    }

    private ZonedDateTime dateTime() {
        // usec times 1000 is the nanosecond adjustment; the zone is picked on each call from utc,
        // so flipping the flag changes every calendar reader at once.
        return Instant.ofEpochSecond(seconds, usec * 1000).atZone(utc ? ZoneOffset.UTC : LOCAL_ZONE);
    }

    /**
     * Defines Time under Object, mixes in Comparable and installs an allocator that makes
     * RubyTime. Aliases share an invoker index, as asctime/ctime and to_i/tv_sec do. The trailing
     * pair gives the argument counts, -1 meaning any number, as for new and now.
     */
    public static RubyClass createTimeClass(Ruby runtime) {
        RubyClass timeClass = runtime.defineClass("Time", runtime.getObject());
        timeClass.setAllocator((r, k) -> new RubyTime(r, k));
        timeClass.includeModule(runtime.getComparable());
        timeClass.defineMethod("asctime", new RubyTimeInvoker(timeClass, Visibility.PUBLIC, 0), 0, 0);
        timeClass.defineMethod("ctime", new RubyTimeInvoker(timeClass, Visibility.PUBLIC, 0), 0, 0);
        timeClass.defineSingletonMethod("at", new RubyTimeInvoker(timeClass, Visibility.PUBLIC, 1), 1, 2);
        timeClass.defineMethod("_dump", new RubyTimeInvoker(timeClass, Visibility.PUBLIC, 2), 0, 1);
        timeClass.defineMethod("eql?", new RubyTimeInvoker(timeClass, Visibility.PUBLIC, 3), 1, 1);
        timeClass.defineMethod("getgm", new RubyTimeInvoker(timeClass, Visibility.PUBLIC, 4), 0, 0);
        timeClass.defineMethod("getutc", new RubyTimeInvoker(timeClass, Visibility.PUBLIC, 4), 0, 0);
        timeClass.defineMethod("getlocal", new RubyTimeInvoker(timeClass, Visibility.PUBLIC, 5), 0, 0);
        timeClass.defineMethod("gmt?", new RubyTimeInvoker(timeClass, Visibility.PUBLIC, 6), 0, 0);
        timeClass.defineMethod("utc?", new RubyTimeInvoker(timeClass, Visibility.PUBLIC, 6), 0, 0);
        timeClass.defineMethod("gmt_offset", new RubyTimeInvoker(timeClass, Visibility.PUBLIC, 7), 0, 0);
        timeClass.defineMethod("utc_offset", new RubyTimeInvoker(timeClass, Visibility.PUBLIC, 7), 0, 0);
        timeClass.defineMethod("gmtoff", new RubyTimeInvoker(timeClass, Visibility.PUBLIC, 7), 0, 0);
        timeClass.defineMethod("gmtime", new RubyTimeInvoker(timeClass, Visibility.PUBLIC, 8), 0, 0);
        timeClass.defineMethod("utc", new RubyTimeInvoker(timeClass, Visibility.PUBLIC, 8), 0, 0);
        timeClass.defineMethod("hash", new RubyTimeInvoker(timeClass, Visibility.PUBLIC, 9), 0, 0);
        timeClass.defineMethod("hour", new RubyTimeInvoker(timeClass, Visibility.PUBLIC, 10), 0, 0);
        timeClass.defineMethod("initialize", new RubyTimeInvoker(timeClass, Visibility.PRIVATE, 11), 0, 0);
        timeClass.defineMethod("initialize_copy", new RubyTimeInvoker(timeClass, Visibility.PRIVATE, 12), 1, 1);
        timeClass.defineMethod("isdst", new RubyTimeInvoker(timeClass, Visibility.PUBLIC, 13), 0, 0);
        timeClass.defineMethod("dst?", new RubyTimeInvoker(timeClass, Visibility.PUBLIC, 13), 0, 0);
        timeClass.defineSingletonMethod("_load", new RubyTimeInvoker(timeClass, Visibility.PUBLIC, 14), 1, 1);
        timeClass.defineMethod("localtime", new RubyTimeInvoker(timeClass, Visibility.PUBLIC, 15), 0, 0);
        timeClass.defineMethod("mday", new RubyTimeInvoker(timeClass, Visibility.PUBLIC, 16), 0, 0);
        timeClass.defineMethod("day", new RubyTimeInvoker(timeClass, Visibility.PUBLIC, 16), 0, 0);
        timeClass.defineMethod("min", new RubyTimeInvoker(timeClass, Visibility.PUBLIC, 17), 0, 0);
        timeClass.defineMethod("month", new RubyTimeInvoker(timeClass, Visibility.PUBLIC, 18), 0, 0);
        timeClass.defineMethod("mon", new RubyTimeInvoker(timeClass, Visibility.PUBLIC, 18), 0, 0);
        timeClass.defineSingletonMethod("new", new RubyTimeInvoker(timeClass, Visibility.PUBLIC, 19), 0, -1);
        timeClass.defineSingletonMethod("now", new RubyTimeInvoker(timeClass, Visibility.PUBLIC, 19), 0, -1);
        timeClass.defineSingletonMethod("local", new RubyTimeInvoker(timeClass, Visibility.PUBLIC, 20), 1, 10);
        timeClass.defineSingletonMethod("mktime", new RubyTimeInvoker(timeClass, Visibility.PUBLIC, 20), 1, 10);
        timeClass.defineSingletonMethod("utc", new RubyTimeInvoker(timeClass, Visibility.PUBLIC, 21), 1, 10);
        timeClass.defineSingletonMethod("gm", new RubyTimeInvoker(timeClass, Visibility.PUBLIC, 21), 1, 10);
        timeClass.defineMethod("<=>", new RubyTimeInvoker(timeClass, Visibility.PUBLIC, 22), 1, 1);
        timeClass.defineMethod("===", new RubyTimeInvoker(timeClass, Visibility.PUBLIC, 23), 1, 1);
        timeClass.defineMethod(">=", new RubyTimeInvoker(timeClass, Visibility.PUBLIC, 24), 1, 1);
        timeClass.defineMethod(">", new RubyTimeInvoker(timeClass, Visibility.PUBLIC, 25), 1, 1);
        timeClass.defineMethod("<=", new RubyTimeInvoker(timeClass, Visibility.PUBLIC, 26), 1, 1);
        timeClass.defineMethod("<", new RubyTimeInvoker(timeClass, Visibility.PUBLIC, 27), 1, 1);
        timeClass.defineMethod("-", new RubyTimeInvoker(timeClass, Visibility.PUBLIC, 28), 1, 1);
        timeClass.defineMethod("+", new RubyTimeInvoker(timeClass, Visibility.PUBLIC, 29), 1, 1);
        timeClass.defineMethod("sec", new RubyTimeInvoker(timeClass, Visibility.PUBLIC, 30), 0, 0);
        timeClass.defineMethod("strftime", new RubyTimeInvoker(timeClass, Visibility.PUBLIC, 31), 1, 1);
        timeClass.defineMethod("succ", new RubyTimeInvoker(timeClass, Visibility.PUBLIC, 32), 0, 0);
        timeClass.defineMethod("to_a", new RubyTimeInvoker(timeClass, Visibility.PUBLIC, 33), 0, 0);
        timeClass.defineMethod("to_f", new RubyTimeInvoker(timeClass, Visibility.PUBLIC, 34), 0, 0);
        timeClass.defineMethod("to_i", new RubyTimeInvoker(timeClass, Visibility.PUBLIC, 35), 0, 0);
        timeClass.defineMethod("tv_sec", new RubyTimeInvoker(timeClass, Visibility.PUBLIC, 35), 0, 0);
        timeClass.defineMethod("to_s", new RubyTimeInvoker(timeClass, Visibility.PUBLIC, 36), 0, 0);
        timeClass.defineMethod("inspect", new RubyTimeInvoker(timeClass, Visibility.PUBLIC, 36), 0, 0);
        timeClass.defineMethod("usec", new RubyTimeInvoker(timeClass, Visibility.PUBLIC, 37), 0, 0);
        timeClass.defineMethod("tv_usec", new RubyTimeInvoker(timeClass, Visibility.PUBLIC, 37), 0, 0);
        timeClass.defineMethod("wday", new RubyTimeInvoker(timeClass, Visibility.PUBLIC, 38), 0, 0);
        timeClass.defineMethod("yday", new RubyTimeInvoker(timeClass, Visibility.PUBLIC, 39), 0, 0);
        timeClass.defineMethod("year", new RubyTimeInvoker(timeClass, Visibility.PUBLIC, 40), 0, 0);
        timeClass.defineMethod("zone", new RubyTimeInvoker(timeClass, Visibility.PUBLIC, 41), 0, 0);
        return timeClass;
    }

    // ---- creating times

    /** Time.new and Time.now: the current time, in local time. */
    public static IRubyObject newInstance(IRubyObject recv, IRubyObject[] args, Block block) {
        // Allocates through the receiver class, so a subclass keeps its own type, then sends
        // initialize dynamically, so an initialize defined in Ruby runs with the caller's args and
        // block.
        RubyTime time = (RubyTime) ((RubyClass) recv).allocate();
        time.callMethod(recv.getRuntime().getCurrentContext(), "initialize", args, block);
        return time;
    }

    public IRubyObject initialize(Block block) {
        Instant now = Instant.now();
        set(now.getEpochSecond(), now.getNano() / 1000, false);
        return this;
    }

    public IRubyObject initialize_copy(IRubyObject arg) {
        // Only another Time can be copied; set takes all three fields, so the copy keeps the
        // source's UTC or local mode.
        if (!(arg instanceof RubyTime)) throw getRuntime().newTypeError("wrong argument class");
        RubyTime other = (RubyTime) arg;
        set(other.seconds, other.usec, other.utc);
        return this;
    }

    /** Time.at(time), Time.at(seconds) or Time.at(seconds, usec), in local time. */
    public static IRubyObject at(IRubyObject recv, IRubyObject[] args) {
        Ruby runtime = recv.getRuntime();
        RubyClass klass = (RubyClass) recv;
        // A Time argument keeps its own mode, and an optional second argument is added to its
        // microseconds; set carries any overflow into seconds.
        if (args[0] instanceof RubyTime) {
            RubyTime other = (RubyTime) args[0];
            long extra = args.length > 1 ? RubyNumeric.num2long(args[1]) : 0;
            return newTime(runtime, klass, other.seconds, other.usec + extra, other.utc);
        }
        // Anything that is neither a Time nor numeric raises TypeError naming its class.
        if (!(args[0] instanceof RubyNumeric)) throw runtime.newTypeError("can't convert " + args[0].getType().getNameOrAnonymous() + " into time");
        long usec = args.length > 1 ? RubyNumeric.num2long(args[1]) : 0;
        if (args[0] instanceof RubyFloat) {
            double value = ((RubyFloat) args[0]).getValue();
            // The negated test also rejects NaN, since any comparison with NaN is false;
            // magnitudes of 2^63 or more cannot fit the long seconds.
            if (!(Math.abs(value) < 0x1p63)) throw runtime.newRangeError(cFloat(value) + " out of Time range");
            long whole = (long) Math.floor(value);
            // Floor keeps the fraction non-negative: 1.5 gives 1 second and 500000 usec, -1.25
            // gives -2 and 750000. A fraction that rounds to 1000000 is carried into seconds by
            // set.
            return newTime(runtime, klass, whole, Math.round((value - whole) * 1e6) + usec, false);
        }
        // Integers and other numerics go through num2long, and the optional usec is added and
        // normalized by set.
        return newTime(runtime, klass, RubyNumeric.num2long(args[0]), usec, false);
    }

    public static IRubyObject new_local(IRubyObject recv, IRubyObject[] args) {
        return fromParts((RubyClass) recv, args, false);
    }

    public static IRubyObject new_utc(IRubyObject recv, IRubyObject[] args) {
        return fromParts((RubyClass) recv, args, true);
    }

    /**
     * Time.local/mktime and Time.utc/gm: year, month (a number or "jan"), day, hour, min, sec (cut
     * to an integer), usec, and an eighth that is ignored; or the ten values of to_a (sec, min,
     * hour, day, month, year, ...).
     */
    private static IRubyObject fromParts(RubyClass klass, IRubyObject[] args, boolean utc) {
        Ruby runtime = klass.getRuntime();
        // Nine arguments is neither the separate-part form of up to eight nor to_a's ten, so the
        // count is checked against 1..8 to raise the argument-count error.
        if (args.length == 9) Arity.checkArgumentCount(runtime, args, 1, 8);
        IRubyObject[] v = new IRubyObject[7];
        if (args.length == 10) {
            // to_a's order is sec, min, hour, day, month, year, so it is reversed into v's
            // year-first order. wday, yday, isdst and zone are ignored, and v[6] stays null,
            // giving 0 usec.
            v[0] = args[5]; v[1] = args[4]; v[2] = args[3]; v[3] = args[2]; v[4] = args[1]; v[5] = args[0];
        } else {
            // Only seven values are copied, which is how an eighth argument is ignored; missing
            // trailing values stay null and take the defaults below.
            System.arraycopy(args, 0, v, 0, Math.min(args.length, 7));
        }
        long year = partValue(runtime, v[0]);
        // Two-digit years: 0..38 become 2000..2038 and 69..138 become 1969..2038; 39..68 and
        // anything else stay as given, so 50 means year 50.
        if (year >= 0 && year < 39) year += 2000;
        else if (year >= 69 && year < 139) year += 1900;
        long month = 1;
        if (v[1] != null && !v[1].isNil()) {
            // -1 marks "no name matched": "Mar" in any case gives 3. Any other String or value
            // goes to partValue, so "3" also gives 3, while "March" raises ArgumentError.
            month = -1;
            if (v[1] instanceof RubyString) {
                String name = v[1].toString().toLowerCase(Locale.US);
                for (int i = 0; i < 12; i++) if (MONTHS[i].equals(name)) month = i + 1;
            }
            if (month < 0) month = partValue(runtime, v[1]);
        }
        long day = v[2] == null || v[2].isNil() ? 1 : partValue(runtime, v[2]);
        long hour = v[3] == null || v[3].isNil() ? 0 : partValue(runtime, v[3]);
        long min = v[4] == null || v[4].isNil() ? 0 : partValue(runtime, v[4]);
        long usec = 0;
        long sec = 0;
        if (v[5] != null && !v[5].isNil()) sec = partValue(runtime, v[5]);
        if (v[6] != null && !v[6].isNil()) usec = partValue(runtime, v[6]);
        // The limits are per field only; hour 24 and sec 60 pass and, like day 31 in a short
        // month, roll over in the date arithmetic below.
        if (month < 1 || month > 12 || day < 1 || day > 31 || hour < 0 || hour > 24 || min < 0 || min > 59 || sec < 0 || sec > 60) {
            throw runtime.newArgumentError("argument out of range");
        }
        LocalDateTime local;
        try {
            // Starting at day 1 and adding the rest lets values roll forward: 2001, 2, 31 becomes
            // March 3. toIntExact and LocalDateTime's year limits throw for extreme years, and
            // that becomes ArgumentError.
            local = LocalDateTime.of(Math.toIntExact(year), (int) month, 1, 0, 0).plusDays(day - 1).plusHours(hour).plusMinutes(min).plusSeconds(sec);
        } catch (RuntimeException e) {
            throw runtime.newArgumentError("argument out of range");
        }
        // For local times java.time moves a wall time in a daylight-saving gap forward by the gap,
        // and in an overlap it takes the earlier offset; usec is added afterwards by newTime.
        long epoch = local.atZone(utc ? ZoneOffset.UTC : LOCAL_ZONE).toEpochSecond();
        return newTime(runtime, klass, epoch, usec, utc);
    }

    /** A time part: an Integer, or a String of digits. */
    private static long partValue(Ruby runtime, IRubyObject value) {
        // Strings are trimmed and parsed as a signed decimal long, and unparsable text raises
        // ArgumentError; other values go through num2long and its own conversion errors.
        if (value instanceof RubyString) {
            try {
                return Long.parseLong(value.toString().trim());
            } catch (NumberFormatException e) {
                throw runtime.newArgumentError("argument out of range");
            }
        }
        return RubyNumeric.num2long(value);
    }

    // ---- arithmetic and comparison

    /** Time + seconds. */
    public IRubyObject op_plus(IRubyObject arg) {
        // Adding two Times raises TypeError; any other argument is converted to a double by
        // num2dbl.
        if (arg instanceof RubyTime) throw getRuntime().newTypeError("time + time?");
        return shifted(RubyNumeric.num2dbl(arg), arg, "+");
    }

    /** Time - Time is a Float of seconds; Time - seconds is a Time. */
    public IRubyObject op_minus(IRubyObject arg) {
        if (arg instanceof RubyTime) {
            RubyTime other = (RubyTime) arg;
            // The result is a Float of seconds: 10.5 minus 9.75 is (10 - 9) + (500000 - 750000) *
            // 1e-6 = 0.75.
            return getRuntime().newFloat((seconds - other.seconds) + (usec - other.usec) * 1e-6);
        }
        // Negating the delta lets shifted serve both operators; its error message still prints the
        // argument as given.
        return shifted(-RubyNumeric.num2dbl(arg), arg, "-");
    }

    private RubyTime shifted(double delta, IRubyObject arg, String op) {
        // Rejects NaN, infinities and magnitudes of 2^63 or more before the long casts below.
        if (!(Math.abs(delta) < 0x1p63)) throw getRuntime().newRangeError("time " + op + " " + cFloat(RubyNumeric.num2dbl(arg)) + " out of Time range");
        long wholeSeconds;
        long micros;
        if (arg instanceof RubyFloat) {
            // A Float delta is rounded to whole microseconds and split with floor semantics: -0.25
            // gives total -250000, so -1 second and 750000 micros.
            long total = Math.round(delta * 1e6);
            wholeSeconds = Math.floorDiv(total, 1000000L);
            micros = Math.floorMod(total, 1000000L);
        } else {
            // Any other numeric keeps only the whole part of its double value, truncated toward
            // zero, and adds no microseconds.
            wholeSeconds = (long) delta;
            micros = 0;
        }
        // The new Time has the receiver's class and mode; set carries usec + micros beyond 999999
        // into seconds.
        return newTime(getRuntime(), getType(), seconds + wholeSeconds, usec + micros, utc);
    }

    /** A double as C's printf %f writes it. */
    private static String cFloat(double value) {
        if (Double.isNaN(value) || Double.isInfinite(value)) return Double.isNaN(value) ? "nan" : value > 0 ? "inf" : "-inf";
        // A BigDecimal of the double prints its exact binary value with six decimals, as printf
        // does, rather than Double's shortest form; NaN and infinities are handled first because
        // BigDecimal cannot hold them.
        return String.format(Locale.US, "%f", new java.math.BigDecimal(value));
    }

    public IRubyObject succ() {
        // Moves one whole second and keeps usec and the mode.
        return newTime(getRuntime(), getType(), seconds + 1, usec, utc);
    }

    private int compare(RubyTime other) {
        // Orders by seconds and then usec; this is a total order on instants because usec is
        // always normalized, and the mode plays no part.
        int c = Long.compare(seconds, other.seconds);
        return c != 0 ? c : Long.compare(usec, other.usec);
    }

    public IRubyObject op_cmp(IRubyObject arg) {
        // With a non-Time this answers nil, while the ordering operators below raise through
        // comparable.
        if (!(arg instanceof RubyTime)) return getRuntime().getNil();
        return getRuntime().newFixnum(compare((RubyTime) arg));
    }

    public IRubyObject op_eqq(IRubyObject arg) {
        // === and eql? compare only the instant, so a UTC Time and a local Time of the same moment
        // are equal.
        return getRuntime().newBoolean(arg instanceof RubyTime && compare((RubyTime) arg) == 0);
    }

    private RubyTime comparable(IRubyObject arg) {
        if (arg instanceof RubyTime) return (RubyTime) arg;
        // cmperr returns the comparison-failed error for this receiver and argument, which is
        // thrown here.
        throw RubyNumeric.cmperr(this, arg);
    }

    public IRubyObject op_lt(IRubyObject arg) { return getRuntime().newBoolean(compare(comparable(arg)) < 0); }
    public IRubyObject op_le(IRubyObject arg) { return getRuntime().newBoolean(compare(comparable(arg)) <= 0); }
    public IRubyObject op_gt(IRubyObject arg) { return getRuntime().newBoolean(compare(comparable(arg)) > 0); }
    public IRubyObject op_ge(IRubyObject arg) { return getRuntime().newBoolean(compare(comparable(arg)) >= 0); }

    public IRubyObject eql_p(IRubyObject arg) {
        return getRuntime().newBoolean(arg instanceof RubyTime && compare((RubyTime) arg) == 0);
    }

    public IRubyObject hash() {
        // Equal Times have equal seconds and usec, so this XOR keeps hash consistent with eql?.
        return getRuntime().newFixnum(seconds ^ usec);
    }

    public boolean eql(IRubyObject other) {
        return other instanceof RubyTime && compare((RubyTime) other) == 0;
    }

    public int hashCode() {
        // The same combination as hash, cut to int for Java collections.
        return (int) (seconds ^ usec);
    }

    // ---- parts

    public IRubyObject year() { return getRuntime().newFixnum(dateTime().getYear()); }
    public IRubyObject month() { return getRuntime().newFixnum(dateTime().getMonthValue()); }
    public IRubyObject mday() { return getRuntime().newFixnum(dateTime().getDayOfMonth()); }
    public IRubyObject hour() { return getRuntime().newFixnum(dateTime().getHour()); }
    public IRubyObject min() { return getRuntime().newFixnum(dateTime().getMinute()); }
    public IRubyObject sec() { return getRuntime().newFixnum(dateTime().getSecond()); }
    public IRubyObject usec() { return getRuntime().newFixnum(usec); }
    /**
     * java.time numbers Monday 1 through Sunday 7; % 7 maps Sunday to 0 and leaves
     * Monday..Saturday as 1..6.
     */
    public IRubyObject wday() { return getRuntime().newFixnum(dateTime().getDayOfWeek().getValue() % 7); }
    public IRubyObject yday() { return getRuntime().newFixnum(dateTime().getDayOfYear()); }
    public IRubyObject to_i() { return getRuntime().newFixnum(seconds); }
    /**
     * usec / 1e6 turns 500000 into 0.5, which is added to the whole seconds.
     */
    public IRubyObject to_f() { return getRuntime().newFloat(seconds + usec / 1e6); }

    public IRubyObject isdst() {
        // A UTC time never reports daylight saving; a local one asks LOCAL_ZONE's rules about the
        // instant, ignoring usec.
        return getRuntime().newBoolean(!utc && LOCAL_ZONE.getRules().isDaylightSavings(Instant.ofEpochSecond(seconds)));
    }

    public IRubyObject gmt_offset() {
        // Zero for a UTC time; otherwise the local offset in force at this instant, such as 7200
        // for +02:00.
        return getRuntime().newFixnum(dateTime().getOffset().getTotalSeconds());
    }

    /** "UTC" for a UTC time, else the local zone's abbreviation. */
    public IRubyObject zone() {
        return getRuntime().newString(zoneName(dateTime()));
    }

    private String zoneName(ZonedDateTime dateTime) {
        if (utc) return "UTC";
        // "zzz" gives the zone's short name in US English, taken at this instant, so daylight
        // saving shows in the name.
        return DateTimeFormatter.ofPattern("zzz", Locale.US).format(dateTime);
    }

    /** [sec, min, hour, day, month, year, wday, yday, isdst, zone]. */
    public IRubyObject to_a() {
        // Each element goes through its own reader, so dateTime() is rebuilt for every field.
        return getRuntime().newArray(sec(), min(), hour(), mday(), month(), year(), wday(), yday(), isdst(), zone());
    }

    public IRubyObject gmt() { return getRuntime().newBoolean(utc); }

    public IRubyObject gmtime() {
        // The frozen check runs only when the mode would change, so gmtime on a frozen UTC time
        // still returns it.
        if (!utc) testFrozen();
        utc = true;
        return this;
    }

    public IRubyObject localtime() {
        // As with gmtime, a frozen time already in local mode passes unchanged.
        if (utc) testFrozen();
        utc = false;
        return this;
    }

    /**
     * Unlike gmtime and localtime, getgm and getlocal leave the receiver alone and return a new
     * Time of the same instant.
     */
    public IRubyObject getgm() { return newTime(getRuntime(), getType(), seconds, usec, true); }

    public IRubyObject getlocal() { return newTime(getRuntime(), getType(), seconds, usec, false); }

    // ---- text

    /** `Sat Aug 01 12:30:05 UTC 2026`, or `Sat Aug 01 14:30:05 +0200 2026` in local time. */
    public IRubyObject to_s() {
        // Both forms go through the C strftime; a UTC time prints the literal UTC in place of its
        // +0000 offset.
        return getRuntime().newString(format(utc ? "%a %b %d %H:%M:%S UTC %Y" : "%a %b %d %H:%M:%S %z %Y"));
    }

    /** `Sat Aug  1 12:30:05 2026`. */
    public IRubyObject asctime() {
        // %e pads the day with a space, which gives the double space before one-digit days.
        return getRuntime().newString(format("%a %b %e %H:%M:%S %Y"));
    }

    public IRubyObject strftime(IRubyObject arg) {
        return getRuntime().newString(format(arg.convertToString().toString()));
    }

    /**
     * strftime as Ruby 1.8 has it: the C library's, in the C locale, on each part of pattern between
     * NULs (which are kept).
     */
    private String format(String pattern) {
        ZonedDateTime t = dateTime();
        // Builds a C struct tm: the nine int fields from tm_sec to tm_isdst, with a 0-based month,
        // the year counted from 1900, Sunday as weekday 0 and a 0-based year day. The UTC offset
        // and a zone-name pointer follow, for %z and %Z.
        Memory tm = new Memory(56);
        tm.write(0, new int[] { t.getSecond(), t.getMinute(), t.getHour(), t.getDayOfMonth(), t.getMonthValue() - 1,
                t.getYear() - 1900, t.getDayOfWeek().getValue() % 7, t.getDayOfYear() - 1, isdst().isTrue() ? 1 : 0 }, 0, 9);
        tm.setLong(40, t.getOffset().getTotalSeconds());
        String name = zoneName(t);
        // The extra byte holds the terminating NUL that setString writes after the ISO-8859-1
        // name.
        Memory zone = new Memory(name.length() + 1);
        zone.setString(0, name, "ISO-8859-1");
        tm.setPointer(48, zone);
        StringBuilder out = new StringBuilder();
        // C strftime stops at a NUL, so each NUL-separated part is formatted alone and the NULs
        // are written back between results; limit -1 keeps empty trailing parts, so "%Y\0" yields
        // the year and a NUL.
        String[] parts = pattern.split("\0", -1);
        for (int i = 0; i < parts.length; i++) {
            if (i > 0) out.append('\0');
            // a result of 0 bytes is empty or did not fit: retry with more room, as Ruby 1.8 does
            for (int size = 1024; ; size *= 2) {
                byte[] buffer = new byte[size];
                int length = (int) Posix.INSTANCE.strftime_l(buffer, size, parts[i], tm, Posix.C_LOCALE);
                // Stops on a non-empty result, or once size reaches 1024 bytes per pattern
                // character, capped at 2^30. An empty part stops at once with empty text; a
                // two-character part that yields nothing tries 1024, then 2048, and gives up.
                if (length > 0 || size >= Math.min(1024L * parts[i].length(), 1 << 30)) {
                    // ISO-8859-1 maps each byte to one char, so the Ruby string keeps the exact
                    // bytes C wrote.
                    out.append(new String(buffer, 0, length, StandardCharsets.ISO_8859_1));
                    break;
                }
            }
        }
        return out.toString();
    }

    // ---- Marshal's Time format

    /** _dump: eight bytes, two little-endian words holding the UTC date, time and microseconds. */
    public IRubyObject dump(IRubyObject[] args, Block block) {
        // The fields are always taken in UTC, whatever the mode; bit 30 below records only whether
        // the time was UTC.
        ZonedDateTime t = Instant.ofEpochSecond(seconds).atZone(ZoneOffset.UTC);
        // First word, from the low bit: hour in bits 0-4, day in 5-9, 0-based month in 10-13, year
        // minus 1900 from bit 14, the UTC flag in 30, and bit 31 set to mark this layout. An
        // August 1, 2026, 12:00 UTC time stores hour 12, day 1, month 7, year 126.
        long p = 1L << 31 | (utc ? 1L : 0L) << 30 | (long) (t.getYear() - 1900) << 14 | (long) (t.getMonthValue() - 1) << 10
                | (long) t.getDayOfMonth() << 5 | t.getHour();
        // Second word: microseconds in bits 0-19 (999999 is below 2^20), seconds from bit 20 and
        // minutes from bit 26.
        long s = (long) t.getMinute() << 26 | (long) t.getSecond() << 20 | usec;
        StringBuilder bytes = new StringBuilder();
        // Each word is written little-endian as four chars of 0..255, one per byte.
        for (int i = 0; i < 4; i++) bytes.append((char) ((p >>> (8 * i)) & 0xff));
        for (int i = 0; i < 4; i++) bytes.append((char) ((s >>> (8 * i)) & 0xff));
        return getRuntime().newString(bytes.toString());
    }

    /** _load: the reverse of _dump (an old-format string holds seconds and microseconds). */
    public static IRubyObject load(IRubyObject recv, IRubyObject arg, Block block) {
        Ruby runtime = recv.getRuntime();
        String data = arg.convertToString().toString();
        // Only eight-char strings are accepted; each char's low byte is read back little-endian.
        if (data.length() != 8) throw runtime.newTypeError("marshaled time format differ");
        long p = 0;
        long s = 0;
        for (int i = 0; i < 4; i++) p |= (long) (data.charAt(i) & 0xff) << (8 * i);
        for (int i = 0; i < 4; i++) s |= (long) (data.charAt(4 + i) & 0xff) << (8 * i);
        // With bit 31 clear the words are read as the older layout: seconds since the epoch and
        // microseconds, used as they stand, giving a local time.
        if ((p & (1L << 31)) == 0) return newTime(runtime, (RubyClass) recv, p, s, false);
        // The 16-bit year mask covers bits 14-29, so the UTC flag at bit 30 is not mixed into the
        // year.
        int year = (int) ((p >> 14) & 0xffff) + 1900;
        // The month is stored 0-based, so 1 is added; day and hour are used as stored.
        int month = (int) ((p >> 10) & 0xf) + 1;
        int day = (int) ((p >> 5) & 0x1f);
        int hour = (int) (p & 0x1f);
        int min = (int) ((s >> 26) & 0x3f);
        int sec = (int) ((s >> 20) & 0x3f);
        long epoch;
        try {
            // The fields are read as UTC and checked by LocalDateTime.of, so month 13 or day 0
            // raises ArgumentError instead of rolling over as it does in fromParts.
            epoch = LocalDateTime.of(year, month, day, hour, min, sec).toEpochSecond(ZoneOffset.UTC);
        } catch (java.time.DateTimeException e) {
            throw runtime.newArgumentError("argument out of range");
        }
        // The low 20 bits of the second word are the microseconds, and bit 30 of the first
        // restores the UTC mode.
        return newTime(runtime, (RubyClass) recv, epoch, s & 0xfffff, ((p >> 30) & 1) == 1);
    }
}
