/*
 * Runs small Ruby programs that exercise Array, Hash, Range and Enumerable through RubyRun and
 * compares what each one prints with a fixed expected string. Every assertion except the
 * deprecation checks goes through out(), which also demands an empty stderr, so a stray warning
 * fails the test even when stdout matches. Many programs pass several expressions to one p, and p
 * evaluates all of its arguments before printing any of them, so a later argument that mutates a
 * shared object changes how an earlier one prints. Each test method is independent and shares no
 * state with the others.
 */
package org.jruby;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** Array, Hash, Range and Enumerable, run as Ruby source. */
class CollectionsTest {
    /**
     * Runs one program and returns its stdout. The code is put in the failure message so a broken
     * case in a long run of assertions can be identified.
     */
    private static String out(String code) {
        RubyRun run = RubyRun.eval(code);
        // Any stderr output fails the assertion here, before stdout is compared. This is why tests
        // that expect deprecation warnings call RubyRun.eval directly instead.
        assertEquals("", run.err, "stderr of: " + code);
        return run.out;
    }

    // ---- whole programs

    @Test
    void arrayExample() {
        // nitems counts the non-nil elements, so [1, nil, 1] gives 2; values_at(0, 2, 5) pads the
        // out-of-range index with nil, giving [3, 2, nil]; a * "," joins to "3,1,2".
        assertEquals("[1, 2, 3]\n[3, 2, nil]\n\"3,1,2\"\n[1, 2, 3]\n2\n[3, 1]\n",
                out("a = [3, 1, 2]; p a.sort, a.values_at(0, 2, 5), a * \",\", [1, [2, [3]]].flatten, [1, nil, 1].nitems, a.first(2)"));
    }

    @Test
    void hashExample() {
        // The default block stores h[3] = 6 when h[3] is read, so p h shows {3=>6}. fetch ignores
        // the default block and returns :none. The merge block adds old and new values, 6 + 0, so
        // the result is again {3=>6}.
        assertEquals("{3=>6}\n:none\n{:a=>1}\n{3=>6}\n",
                out("h = Hash.new { |hash, k| hash[k] = k * 2 }; h[3]; p h, h.fetch(9, :none), {1 => :a}.invert, h.merge(3 => 0) { |k, o, n| o + n }"));
    }

    @Test
    void rangeExample() {
        // (1...10).step(3) yields 1, 4 and 7, and print adds no newline, so the expected text ends
        // in "147" with no trailing newline.
        assertEquals("\"abcde\"\n55\n[[2, 4, 6], [1, 3, 5]]\n147",
                out("p((\"a\"..\"e\").to_a.join, (1..10).inject { |s, i| s + i }, (1..6).partition { |i| i % 2 == 0 }); (1...10).step(3) { |i| print i }"));
    }

    @Test
    void enumerableExample() {
        // Three's each yields 3, 1, 2, and everything else comes from Enumerable built on that
        // each. group_by keeps the elements in the order they were yielded: odd 3 then 1 under key
        // 1, and 2 under key 0.
        assertEquals("[1, 2, 3]\n3\n[3, 2, 1]\n{1=>[3, 1], 0=>[2]}\n",
                out("class Three; include Enumerable; def each; yield 3; yield 1; yield 2; end; end; "
                        + "p Three.new.sort, Three.new.max, Three.new.sort_by { |x| -x }, Three.new.group_by { |x| x % 2 }"));
    }

    // ---- Array

    @Test
    void arrayIndexForms() {
        // A start equal to the length gives an empty array, so b[5, 1] is []; a start past the
        // length gives nil, so b[6, 1] and b[6..7] are nil.
        assertEquals("[1, 2]\n[]\nnil\n[3, 4]\n[1, 2]\nnil\n4\nnil\n",
                out("b = [0, 1, 2, 3, 4]; p b[1, 2], b[5, 1], b[6, 1], b[-2..-1], b[1...3], b[6..7], b[-1], b.at(9)"));
        // Trace: a[2] = '4' pads with nils; a[0, 2] = three elements replaces two and grows the
        // array to four; a[0, 2] = '?' shrinks it to three; assigning nil to a[0..-1] empties it;
        // a[-1] on an empty array raises IndexError.
        assertEquals("[nil, nil, \"4\"]\n[\"a\", \"b\", nil, \"4\"]\n[\"a\", 1, 2, \"4\"]\n[\"?\", 2, \"4\"]\n[]\nindex -1 out of array\n",
                out("a = []; a[2] = '4'; p a; a[0, 2] = ['a', 'b', nil]; p a; a[1..2] = [1, 2]; p a; "
                        + "a[0, 2] = '?'; p a; a[0..-1] = nil; p a; begin; a[-1] = 'Z'; rescue IndexError => e; puts e.message; end"));
        // d is printed twice, and both show [1], because p evaluates slice!(-1), which removes the
        // 4, before it prints anything. slice!(5..6) lies past the end and returns nil.
        assertEquals("[2, 3]\n[1]\n4\nnil\n[1]\n",
                out("d = [1, 2, 3, 4]; p d.slice!(1, 2), d, d.slice!(-1), d.slice!(5..6), d"));
        // fill('x', -2, 1) starts at index 1 and covers one slot. fill('x', 1..3) grows [1, 2] to
        // four elements. The block form receives each index, giving squares.
        assertEquals("[\"x\", \"x\"]\n[1, \"x\", 3]\n[1, \"x\", \"x\", \"x\"]\n[0, 1, 4]\n",
                out("p [1, 2].fill('x'), [1, 2, 3].fill('x', -2, 1), [1, 2].fill('x', 1..3), [1, 2, 3].fill { |i| i * i }"));
        // A negative insert index inserts after that element, so -2 puts 'a' after the 2.
        assertEquals("[1, 2, \"a\", \"b\", 3]\n[1, 2, \"a\", 3]\n[2, 3]\n[]\n[2]\n",
                out("p [1, 2, 3].insert(2, 'a', 'b'), [1, 2, 3].insert(-2, 'a'), [1, 2, 3].last(2), [1].first(0), [1, 2, 3].values_at(1..1)"));
    }

    @Test
    void arrayOperators() {
        // <=> against a non-array gives nil. & and | drop duplicates, but - removes only the
        // listed values and keeps the duplicate 1s.
        assertEquals("-1\n1\nnil\n[1, 3]\n[1, 3, 2]\n[1, 1, 3]\n[1, 2]\n[1, 2, 1, 2]\n",
                out("p [1, 2] <=> [1, 3], [1, 2] <=> [1], [1] <=> 5, [1, 1, 3, 5] & [1, 2, 3], [1, 1, 3] | [3, 2], "
                        + "[1, 1, 2, 3] - [2], [1] + [2], [1, 2] * 2"));
        // uniq! returns nil when nothing was removed. zip pads the short [3] with nil, giving [2,
        // nil, 5].
        assertEquals("[1, \"a\"]\nnil\n[1]\n[[1, 3], [2, 4]]\n[[1, 3, 4], [2, nil, 5]]\n",
                out("p [1, 1, 'a', 'a'].uniq, [1].uniq!, [1, nil].compact, [[1, 2], [3, 4]].transpose, [1, 2].zip([3], [4, 5])"));
        // a contains itself, so inspect and join print the inner reference as [...]. $, is set
        // only after the earlier puts, so only [1, 2].to_s uses the ',' separator.
        assertEquals("[1, \"a\", [...]]\n1-a-[...]\n1-2-3-x\n123\n1,2\ntrue\ntrue\ntrue\n",
                out("a = [1, 'a']; a << a; p a; puts a.join('-'), [1, [2, 3], 'x'].join('-'), [1, [2, 3]].to_s; $, = ','; puts [1, 2].to_s; "
                        + "p [1, [2]] == [1, [2]], [1].eql?([1]), [1, 'a'].hash == [1, 'a'].hash"));
    }

    @Test
    void arrayBlocksAndConstruction() {
        // delete returns the block's value when the item is missing and the deleted value
        // otherwise; reject! returns nil when nothing is rejected; the sort block y <=> x sorts in
        // descending order.
        assertEquals("[10, 20]\n\"none\"\n1\n[1]\nnil\n[2, 3]\n[3, 2, 1]\n",
                out("a = [1, 2]; a.map! { |x| x * 10 }; p a, [1].delete(5) { 'none' }, [1, 2, 1].delete(1), "
                        + "[1, 2, 3].delete_if { |x| x > 1 }, [1].reject! { false }, [1, 2, 3].select { |x| x > 1 }, [1, 3, 2].sort { |x, y| y <=> x }"));
        // The first puts ends the printed "012cba" line. rindex finds the last 1, at index 2;
        // assoc matches on first elements and rassoc on second elements.
        assertEquals("012cba\n2\n[2, \"b\"]\n[1, \"a\"]\n",
                out("%w[a b c].each_index { |i| print i }; %w[a b c].reverse_each { |x| print x }; puts; "
                        + "p [1, 2, 1].rindex(1), [[1, 'a'], [2, 'b']].assoc(2), [[1, 'a'], [2, 'b']].rassoc('a')"));
        // Array.new(1) has one nil slot. Array.new([1]) copies the given array.
        assertEquals("[1, 2]\n[0, 0]\n[0, 1, 4]\n[1]\n[nil]\n",
                out("p Array[1, 2], Array.new(2, 0), Array.new(3) { |i| i * i }, Array.new([1]), Array.new(1)"));
        // sort! and reverse! return the receiver, so the chained call prints the array itself.
        // replace also returns the receiver.
        assertEquals("[3, 2, 1]\n[1, 2]\n",
                out("a = [1, 2, 3]; p a.sort!.reverse!; p a.replace([1, 2])"));
    }

    @Test
    void arrayErrors() {
        // e prints the message of whatever its block raises. The second sort! checks two things:
        // the array reports itself frozen during a block sort, and its dup is not frozen and can
        // be appended to. The first sort! shows that appending to the array itself fails. b[0, 1,
        // 2, 3] = 1 hands five arguments to []=.
        assertEquals("tried to flatten recursive array\nindex 10 out of array\n20\n:d\n"
                        + "element size differs (3 should be 2)\ncomparison of Fixnum with String failed\n"
                        + "can't modify frozen array\nnegative array size\ncan't modify array during iteration\ntrue\n"
                        + "wrong number of arguments (5 for 2)\n",
                out("def e; yield; rescue => x; puts x.message; end; a = [1]; a << a; e { a.flatten }; "
                        + "e { [1].fetch(10) }; p [1].fetch(10) { |i| i * 2 }, [1].fetch(10, :d); "
                        + "e { [[1, 2], [3, 4, 5]].transpose }; e { [1, 'a'].sort }; e { [1].freeze << 2 }; e { Array.new(-1) }; "
                        + "b = [2, 1]; e { b.sort! { |x, y| b << 3; x <=> y } }; b.sort! { |x, y| $f = b.frozen?; b.dup << 1; x <=> y }; p $f; "
                        + "e { b[0, 1, 2, 3] = 1 }"));
        // Called directly because out() would fail on the expected deprecation warnings. The
        // stdout and stderr of the same run are checked separately.
        RubyRun run = RubyRun.eval("p [5, 6].indexes(1), [5, 6].indices(0)");
        assertEquals("[6]\n[5]\n", run.out);
        assertEquals("-e:1: warning: Array#indexes is deprecated; use Array#values_at\n"
                + "-e:1: warning: Array#indices is deprecated; use Array#values_at\n", run.err);
    }

    // ---- Hash

    @Test
    void hashEntriesAndKeys() {
        // The string key is copied and frozen when stored, so k << 'x' afterwards changes only k.
        // The key stays "b", is frozen, and k is not frozen.
        assertEquals("{\"b\"=>1, \"a\"=>2}\n[true, false]\n[\"b\", \"a\"]\n[1, 2]\n",
                out("h = {}; k = 'b'; h[k] = 1; h['a'] = 2; k << 'x'; p h, [h.keys[0].frozen?, k.frozen?], h.keys, h.values"));
        // Lookup uses K's hash and eql?, so a different K instance with the same v finds the entry
        // and one with another v does not.
        assertEquals("1\nnil\n",
                out("class K; attr_reader :v; def initialize(v); @v = v; end; def hash; @v.hash; end; "
                        + "def eql?(o); o.v == @v; end; end; h = {K.new(1) => 1}; p h[K.new(1)], h[K.new(2)]"));
        // g holds itself as a value and prints as {...}. The each block prints ',' between pairs
        // and a newline after key 3, so the expected "1=>2,3=>4" also fixes the order of
        // iteration. == ignores the order of the literal.
        assertEquals("{}\n{1=>{...}}\n1=>2,3=>4\ntrue\nfalse\n",
                out("h = {1 => 2}; p({}); g = {}; g[1] = g; p g; h[3] = 4; h.each { |k, v| print k, '=>', v, (k == 3 ? \"\\n\" : ',') }; "
                        + "p h == {3 => 4, 1 => 2}, h == {1 => 2}"));
        // A one-parameter block on each_pair receives each pair as an array, which join turns into
        // "12" and "34". Hash#to_s concatenates the pairs without separators.
        assertEquals("1234\n[[1, 2], [3, 4]]\n\"1234\"\n",
                out("h = {1 => 2, 3 => 4}; h.each_pair { |pair| print pair.join }; puts; p h.to_a, h.to_s"));
    }

    @Test
    void hashDefaultsAndLookup() {
        // default_proc is nil for a value default. The block default computes 4 * 2 = 8 without
        // storing the key.
        assertEquals("5\n5\n0\nnil\ntrue\n8\n",
                out("h = Hash.new(5); p h[1], h.default; h.default = 0; p h[:x], h.default_proc; "
                        + "d = Hash.new { |hh, k| k * 2 }; p d.default_proc.is_a?(Proc), d[4]"));
        // fetch's block receives the missing key, 9. index looks up a key by value and gives nil
        // for 7. values_at gives nil for the absent key 5.
        assertEquals(":none\n9\n2\nnil\n[2, nil]\n",
                out("h = {1 => 2}; p h.fetch(9, :none), h.fetch(9) { |k| k }, h.fetch(1), h.index(7), h.values_at(1, 5)"));
        // Called directly for the same reason as the Array deprecation check: stderr must hold the
        // warning.
        RubyRun run = RubyRun.eval("p({1 => 2}.indices(1))");
        assertEquals("[2]\n", run.out);
        assertEquals("-e:1: warning: Hash#indices is deprecated; use Hash#values_at\n", run.err);
    }

    @Test
    void hashChanges() {
        // update with a block sums the colliding values, 2 + 3 = 5. delete returns the block's
        // value "gone" for a missing key.
        assertEquals("{1=>5}\n{1=>2, 3=>4}\n\"gone\"\n2\n{3=>4}\n",
                out("h = {1 => 2}; h.update(1 => 3) { |k, o, n| o + n }; p h, {1 => 2}.merge!(3 => 4), "
                        + "h.delete(9) { 'gone' }, {1 => 2}.delete(1), {1 => 2, 3 => 4}.delete_if { |k, v| k == 1 }"));
        // On a Hash, select returns an array of pairs while reject returns a Hash. sort gives
        // key-ordered pairs. h.shift && h removes one pair and yields h with what remains.
        assertEquals("[[3, 4]]\n{1=>2}\nnil\n[[1, 2], [3, 4]]\n[1, 2]\n{1=>2}\n",
                out("h = {3 => 4, 1 => 2}; p h.select { |k, v| k > 2 }, h.reject { |k, v| k > 2 }, h.reject! { false }, "
                        + "h.sort, h.sort.first, h.shift && h"));
        // Hash[] accepts a flat key-value list, an array of pairs, or a hash. A single argument is
        // an odd count and raises.
        assertEquals("{1=>2, 3=>4}\n{1=>2}\n{5=>6}\nodd number of arguments for Hash\nkey not found\ncan't modify frozen hash\n",
                out("def e; yield; rescue => x; puts x.message; end; p Hash[1, 2, 3, 4], Hash[[[1, 2]]], Hash[{5 => 6}]; "
                        + "e { Hash[1] }; e { {}.fetch(1) }; e { {}.freeze[1] = 2 }"));
        // clear returns the now empty receiver.
        assertEquals("{1=>2}\n{}\n{\"x\"=>1}\n",
                out("h = {}; h.replace(1 => 2); p h; p h.clear, h.merge('x' => 1).to_hash"));
    }

    // ---- Range

    @Test
    void rangeIterationAndTests() {
        // An exclusive range leaves out its end, so "a"..."d" stops at "c". Float ranges can step
        // by 0.5 even though, as the next test shows, they cannot each.
        assertEquals("[\"a\", \"b\", \"c\"]\n[1, 2]\nace\n[1.0, 1.5, 2.0]\n",
                out("p((\"a\"...\"d\").to_a, (1...3).to_a); ('a'..'e').step(2) { |s| print s }; puts; "
                        + "a = []; (1.0..2.0).step(0.5) { |f| a << f }; p a"));
        // === and include? on an exclusive range reject the end. A String tested against an
        // Integer range gives false rather than raising.
        assertEquals("true\nfalse\nfalse\ntrue\ntrue\nfalse\n",
                out("p((1..3) === 3, (1...3) === 3, (1..3).include?('a'), ('a'..'z').member?('m'), (1...3).exclude_end?, (1..3).exclude_end?)"));
        // length counts the members: 3 for 1..3 and 2 for 1...3.
        assertEquals("1\n3\n1\n3\n3\n2\n",
                out("r = (1..3); p r.first, r.last, r.begin, r.end, r.length, (1...3).length"));
    }

    @Test
    void rangeIdentityAndErrors() {
        // A range equals only a range with the same ends and the same exclusivity. inspect quotes
        // the String ends; to_s does not.
        assertEquals("true\ntrue\nfalse\ntrue\n1..3\n\"a\"...\"c\"\n1...3\n",
                out("p((1..3) == (1..3), (1..3).eql?(1..3), (1..3) == (1...3), (1..3).hash == (1..3).hash); "
                        + "puts((1..3).to_s); p('a'...'c', Range.new(1, 3, true))"));
        // Range.new raises "bad value for range" when the ends cannot be compared, either because
        // the types are mixed or because the objects have no comparison.
        assertEquals("bad value for range\nbad value for range\nstep can't be negative\ncan't iterate from Float\n",
                out("def e; yield; rescue => x; puts x.message; end; e { Range.new(1, 'a') }; e { Range.new(Object.new, Object.new) }; "
                        + "e { (1..2).step(-1) { } }; e { (1.0..2.0).each { } }"));
    }

    // ---- Enumerable

    @Test
    void enumerableOverEach() {
        // Shared prefix that every program below starts with; it builds t, whose each yields 3, 1,
        // 2.
        String three = "class Three; include Enumerable; def each; yield 3; yield 1; yield 2; end; end; t = Three.new; ";
        // find's first argument is called when nothing matches, so the lambda supplies :none.
        assertEquals("true\nfalse\ntrue\n[6, 2, 4]\n1\n:none\n",
                out(three + "p t.all? { |x| x > 0 }, t.all? { |x| x > 1 }, t.any? { |x| x > 2 }, t.map { |x| x * 2 }, "
                        + "t.detect { |x| x < 2 }, t.find(lambda { :none }) { |x| x > 5 }"));
        // grep tests each element with Range#===; with a block it maps the matches, giving [10,
        // 20]. inject without a seed starts from the first element, 3 + 1 + 2 = 6, and a seed of
        // 10 gives 16.
        assertEquals("3:0 1:1 2:2 \n[1, 2]\n[10, 20]\ntrue\n6\n16\n",
                out(three + "t.each_with_index { |x, i| print x, ':', i, ' ' }; puts; p t.grep(1..2), t.grep(1..2) { |x| x * 10 }, "
                        + "t.member?(2), t.inject { |s, x| s + x }, t.inject(10) { |s, x| s + x }"));
        // Reversed comparators swap the roles, so max gives 1 and min gives 3. zip pads the
        // missing partners with nil.
        assertEquals("1\n3\n[[1], [3, 2]]\n[1]\n[3, 2]\n[3, 1, 2]\n[[3, 4], [1, nil], [2, nil]]\n",
                out(three + "p t.max { |a, b| b <=> a }, t.min { |a, b| b <=> a }, t.partition { |x| x < 2 }, t.reject { |x| x > 1 }, "
                        + "t.select { |x| x > 1 }, t.entries, t.zip([4])"));
        // Two yields two values per step; to_a packs each step into an array, and select's
        // two-parameter block receives them apart.
        assertEquals("[[1, 2], [3, 4]]\n[[3, 4]]\n",
                out("class Two; include Enumerable; def each; yield 1, 2; yield 3, 4; end; end; p Two.new.to_a, Two.new.select { |a, b| b > 2 }"));
        // max raises ArgumentError when 1 and 'a' cannot be compared.
        assertEquals("comparison of String with 1 failed\n",
                out("begin; [1, 'a'].max; rescue ArgumentError => e; puts e.message; end"));
    }
}
