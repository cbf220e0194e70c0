/*
 * Implements the Integer class that Fixnum and Bignum share. createIntegerClass defines Integer
 * under Numeric, undefines its allocation, mixes in Precision and binds each Ruby method name to a
 * RubyIntegerInvoker by index. The instance methods either answer from self alone or iterate.
 * downto, upto and times count with Java longs when self and the limit are Fixnums; otherwise they
 * step by sending "<", ">", "+" and "-" as Ruby messages, so Bignums and other comparable limits
 * also work. Every iterator answers self, whatever the block returns.
 */
package org.jruby;

import org.jruby.runtime.builtin.IRubyObject;
import org.jruby.runtime.Block;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
/** Integer: the base of Fixnum and Bignum. */
public class RubyInteger extends RubyNumeric {
    public RubyInteger(Ruby runtime, RubyClass metaClass) {
        super(runtime, metaClass);
    }

    public static RubyClass createIntegerClass(Ruby runtime) {
        RubyClass integerClass = runtime.defineClass("Integer", runtime.getNumeric());
        integerClass.undefineAllocation();
        integerClass.includeModule(runtime.getPrecision());
        // Names bound with the same index share one invoker entry: succ and next both use 4, and
        // to_i, to_int, floor, ceil, round and truncate all use 6. induced_from is defined as a
        // singleton method, so it is called on Integer itself. The trailing pair follows the Ruby
        // argument count: 0, 0 for none, and 1, 1 for the limit of downto and upto.
        integerClass.defineMethod("chr", new RubyIntegerInvoker(integerClass, Visibility.PUBLIC, 0), 0, 0);
        integerClass.defineMethod("downto", new RubyIntegerInvoker(integerClass, Visibility.PUBLIC, 1), 1, 1);
        integerClass.defineSingletonMethod("induced_from", new RubyIntegerInvoker(integerClass, Visibility.PUBLIC, 2), 1, 1);
        integerClass.defineMethod("integer?", new RubyIntegerInvoker(integerClass, Visibility.PUBLIC, 3), 0, 0);
        integerClass.defineMethod("succ", new RubyIntegerInvoker(integerClass, Visibility.PUBLIC, 4), 0, 0);
        integerClass.defineMethod("next", new RubyIntegerInvoker(integerClass, Visibility.PUBLIC, 4), 0, 0);
        integerClass.defineMethod("times", new RubyIntegerInvoker(integerClass, Visibility.PUBLIC, 5), 0, 0);
        integerClass.defineMethod("to_i", new RubyIntegerInvoker(integerClass, Visibility.PUBLIC, 6), 0, 0);
        integerClass.defineMethod("to_int", new RubyIntegerInvoker(integerClass, Visibility.PUBLIC, 6), 0, 0);
        integerClass.defineMethod("floor", new RubyIntegerInvoker(integerClass, Visibility.PUBLIC, 6), 0, 0);
        integerClass.defineMethod("ceil", new RubyIntegerInvoker(integerClass, Visibility.PUBLIC, 6), 0, 0);
        integerClass.defineMethod("round", new RubyIntegerInvoker(integerClass, Visibility.PUBLIC, 6), 0, 0);
        integerClass.defineMethod("truncate", new RubyIntegerInvoker(integerClass, Visibility.PUBLIC, 6), 0, 0);
        integerClass.defineMethod("upto", new RubyIntegerInvoker(integerClass, Visibility.PUBLIC, 7), 1, 1);
        return integerClass;
    }

    // ---- Integer's Ruby methods

    /** Integer#chr: the one-byte String; RangeError outside 0..255. */
    public IRubyObject chr() {
        // num2long reads self as a long, and only 0 to 255 passes. So 65.chr gives "A", while 256
        // and -1 raise RangeError with the number in the message.
        long i = num2long(this);
        if (i < 0 || i > 0xff) throw runtime.newRangeError(i + " out of char range");
        return runtime.newString(String.valueOf((char) i));
    }

    public IRubyObject integer_p() {
        return runtime.getTrue();
    }

    /** Integer.induced_from: Integers as they are, Floats truncated; TypeError for the rest. */
    public static IRubyObject induced_from(IRubyObject recv, IRubyObject arg) {
        if (arg instanceof RubyInteger) return arg;
        // Floats go through their own to_i, which truncates toward zero: Integer.induced_from(3.7)
        // is 3 and -3.7 gives -3. Strings and every other class fall through to the TypeError.
        if (arg instanceof RubyFloat) return arg.callMethod(recv.getRuntime().getCurrentContext(), "to_i");
        throw recv.getRuntime().newTypeError("failed to convert " + arg.getMetaClass().getRealClass().getNameOrAnonymous() + " into Integer");
    }

    /** to_i, to_int, floor, ceil, round, truncate: self. */
    public IRubyObject to_i() {
        return this;
    }

    /** Integer#downto: yields self, self - 1, ... down to limit. */
    public IRubyObject downto(IRubyObject arg, Block block) {
        ThreadContext context = context();
        // The fast path is taken only when both ends are Fixnums. A Bignum on either side, or a
        // Float limit, takes the message-sending loop below.
        if (this instanceof RubyFixnum && arg instanceof RubyFixnum) {
            long end = ((RubyFixnum) arg).getLongValue();
            for (long i = getLongValue(); i >= end; i--) {
                block.yield(context, RubyFixnum.newFixnum(runtime, i));
                // The loop stops explicitly at Long.MIN_VALUE, since i-- would wrap to
                // Long.MAX_VALUE there and i >= end would hold forever. That can only happen when
                // end itself is Long.MIN_VALUE.
                if (i == Long.MIN_VALUE) break;
            }
        } else {
            IRubyObject one = RubyFixnum.newFixnum(runtime, 1);
            IRubyObject i = this;
            IRubyObject c;
            // The loop runs while "i < limit" is false. A nil answer from "<" means the two cannot
            // be compared, and cmperr raises before that value is yielded. For 3.downto(1.5) it
            // yields 3 and 2, then 1 < 1.5 ends it.
            while (!(c = i.callMethod(context, "<", arg)).isTrue()) {
                if (c.isNil()) throw cmperr(i, arg);
                block.yield(context, i);
                i = i.callMethod(context, "-", one);
            }
        }
        return this;
    }

    /** Integer#succ, #next: self + 1. */
    public IRubyObject succ() {
        return callMethod(context(), "+", RubyFixnum.newFixnum(runtime, 1));
    }

    /** Integer#times: yields 0 ... self - 1; answers self. */
    public IRubyObject times(Block block) {
        ThreadContext context = context();
        if (this instanceof RubyFixnum) {
            long end = getLongValue();
            // 3.times yields 0, 1 and 2. A zero or negative count yields nothing and still answers
            // self.
            for (long i = 0; i < end; i++) {
                block.yield(context, RubyFixnum.newFixnum(runtime, i));
            }
        } else {
            IRubyObject one = RubyFixnum.newFixnum(runtime, 1);
            IRubyObject i = RubyFixnum.newFixnum(runtime, 0);
            // A Bignum count is reached by adding Fixnum 1 through Ruby's "+", which moves the
            // counter to a Bignum once it passes the long range.
            while (i.callMethod(context, "<", this).isTrue()) {
                block.yield(context, i);
                i = i.callMethod(context, "+", one);
            }
        }
        return this;
    }

    /** Integer#upto: yields self, self + 1, ... up to limit. */
    public IRubyObject upto(IRubyObject arg, Block block) {
        ThreadContext context = context();
        if (this instanceof RubyFixnum && arg instanceof RubyFixnum) {
            long end = ((RubyFixnum) arg).getLongValue();
            for (long i = getLongValue(); i <= end; i++) {
                block.yield(context, RubyFixnum.newFixnum(runtime, i));
                // Mirrors the downto guard: i++ at Long.MAX_VALUE would wrap negative and keep i
                // <= end true.
                if (i == Long.MAX_VALUE) break;
            }
        } else {
            IRubyObject one = RubyFixnum.newFixnum(runtime, 1);
            IRubyObject i = this;
            IRubyObject c;
            // Uses ">" the way downto uses "<". 1.upto(2.5) yields 1 and 2, then 3 > 2.5 stops it;
            // a nil from ">" raises through cmperr.
            while (!(c = i.callMethod(context, ">", arg)).isTrue()) {
                if (c.isNil()) throw cmperr(i, arg);
                block.yield(context, i);
                i = i.callMethod(context, "+", one);
            }
        }
        return this;
    }
}
