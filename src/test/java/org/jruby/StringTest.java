/*
 * Checks String, Symbol, Regexp, MatchData, format and pack behaviour by evaluating Ruby source
 * through RubyRun and comparing the printed text. run demands that nothing reached stderr and
 * returns stdout. error wraps code in begin/rescue so that a raised error is printed as a class
 * and message instead of going to stderr. Expected values are Java literals of Ruby p output, so
 * every Ruby backslash appears doubled once more.
 */
package org.jruby;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** String, Symbol, Regexp, MatchData, sprintf, pack/unpack and the Kernel $_ functions, through Ruby source. */
class StringTest {
    private static String run(String code) {
        RubyRun result = RubyRun.eval(code);
        // Fails here on an uncaught error or any stderr text, before the output is compared.
        assertEquals("", result.err);
        return result.out;
    }

    /** The message of the error the code raises, as `Class: message`. */
    private static String error(String code) {
        // print adds no newline, so the result is exactly "Class: message". Rescuing Exception
        // also catches errors outside StandardError.
        return run("begin\n" + code + "\nrescue Exception => e\n print e.class, ': ', e.message\nend");
    }

    // ---- whole programs

    @Test
    void trSqueezeCountAndFormat() {
        // Trace: tr maps l to x and o to y. count('l-o') counts l, l and o in hello, 3. %05.1f
        // pads 3.1 to five chars with zeros, and %-4s pads ab on the right.
        assertEquals("\"hexxy wyrxd\"\n\"ab\"\n3\n\"003.1|ab  |ff\"\n",
                run("p \"hello world\".tr('lo', 'xy'), \"aaabbb\".squeeze, \"hello\".count(\"l-o\"), \"%05.1f|%-4s|%x\" % [3.14159, \"ab\", 255]"));
    }

    @Test
    void subGsubWithGroupsAndBlockAndSplit() {
        // The '\\2, \\1' replacement is single-quoted Ruby, so the backreferences reach sub
        // intact. The block's return value, the run's length, replaces each digit run, and split
        // keeps the empty field between two commas.
        assertEquals("\"Smith, John\"\n\"a1b2\"\n[\"a\", \"b\", \"\", \"c\"]\n",
                run("p \"John Smith\".sub(/(\\w+) (\\w+)/, '\\2, \\1'), \"a1b22\".gsub(/\\d+/) { |d| d.size }, \"a,b,,c\".split(\",\")"));
    }

    @Test
    void matchGlobals() {
        // offset(2) is [4, 7]: val starts after the four characters of "key=" and ends before
        // index 7.
        assertEquals("\"key\"\n\"val\"\n\"\"\n[4, 7]\n",
                run("if \"key=val\" =~ /(\\w+)=(\\w+)/ then p $1, $2, $~.pre_match, $~.offset(2) end"));
    }

    @Test
    void unpackAndBase64() {
        // unpack('n') reads 16 bits big-endian: 1*256 + 2 = 258.
        assertEquals("[65, 66]\n[258]\n[\"abc\"]\n", run("p \"AB\".unpack(\"C*\"), \"\\x01\\x02\".unpack(\"n\"), [\"abc\"].pack(\"m\").unpack(\"m\")"));
    }

    @Test
    void symbolAndRegexpUnion() {
        // union escapes the dot of the String argument and embeds the Regexp with its own options.
        assertEquals("\"abc\"\n\":abc\"\n/a\\.b|(?i-mx:c)/\n", run("p :abc.to_s, :abc.inspect, Regexp.union(\"a.b\", /c/i)"));
    }

    // ---- the rules the examples rest on

    @Test
    void inspectAndDumpEscapeBytes() {
        // inspect escapes quotes, backslashes and control characters, writes a non-ASCII byte in
        // octal, and escapes #{ but not a lone #. Symbols that are not plain names or operators
        // are quoted.
        assertEquals("\"q\\\"b\\\\\\n\\t\\303\\#{x}#a\\e\\000\"\n:\"a b\"\n:+\n:[]=\n:foo?\n:@iv\n:\"9a\"\n\"\\\"a\\\"\"\n",
                run("p \"q\\\"b\\\\\\n\\t\\303\\#{x}#a\\e\\0\", :\"a b\", :+, :[]=, :foo?, :@iv, :\"9a\"; puts '\"a\"'.dump"));
    }

    @Test
    void indexForms() {
        // s[3, 2] starting exactly at the end gives "", but s[4, 2] past it gives nil. s[1...-1]
        // stops before the last character.
        assertEquals("98\n\"bc\"\n\"\"\nnil\n\"bc\"\n\"b\"\n\"b\"\nnil\n\"bc\"\n\"c\"\n99\n",
                run("s = 'abc'; p s[1], s[1, 2], s[3, 2], s[4, 2], s[1..-1], s[1...-1], s['b'], s['x'], s[/b./], s[/(b)(c)/, 2], s[-1]"));
        // s[0] = 106 stores the character with code 106, a lowercase j.
        assertEquals("\"Jello\"\n\"JEElo\"\n\"JEE!\"\n\"Ju!\"\n\"Ja!\"\n\"ja!\"\n",
                run("s = 'hello'; s[0] = 'J'; p s; s[1, 2] = 'EE'; p s; s[-2..-1] = '!'; p s; s['EE'] = 'u'; p s; s[/u/] = 'a'; p s; s[0] = 106; p s"));
        // slice!(1) answers the removed byte's code, 101. slice! past the end answers nil and
        // leaves s unchanged. insert(-1, ...) appends, while insert(-2, ...) goes before the last
        // character.
        assertEquals("101\n\"hllo\"\n\"ll\"\n\"ho\"\nnil\n\"aXbcd\"\n\"aXbcdY\"\n\"aXbcdZY\"\n",
                run("s = 'hello'; p s.slice!(1); p s; p s.slice!(/l+/); p s; p s.slice!(9); t = 'abcd'; p t.insert(1, 'X').dup, t.insert(-1, 'Y').dup, t.insert(-2, 'Z')"));
    }

    @Test
    void indexErrors() {
        // Each assignment form reports its own failure: index, substring, regexp, range or length.
        assertEquals("IndexError: index 5 out of string", error("'abc'[5] = 'x'"));
        assertEquals("IndexError: string not matched", error("'abc'['x'] = 'y'"));
        assertEquals("IndexError: regexp not matched", error("'abc'[/x/] = 'y'"));
        // A range out of bounds raises RangeError, where the other forms raise IndexError.
        assertEquals("RangeError: 5..6 out of range", error("'abc'[5..6] = 'y'"));
        assertEquals("IndexError: negative length -1", error("'abc'[0, -1] = 'y'"));
        assertEquals("IndexError: index 10 out of string", error("'ab'.insert(10, 'x')"));
    }

    @Test
    void succCarriesAndUpto() {
        // succ carries leftward only through alphanumerics: zz becomes aaa, Zz becomes AAa keeping
        // case, and a-9 becomes b-0 skipping the dash. With no alphanumerics the last byte is
        // incremented, and \377 carries into a new leading \001 byte. The empty string stays
        // empty.
        assertEquals("[\"ba\", \"aaa\", \"b0\", \"AAa\", \"b-0\", \"-10\", \"2.0.0\", \"\", \"\\001\\000\"]\n[\"a8\", \"a9\", \"b0\", \"b1\"]\n",
                run("p %w(az zz a9 Zz a-9 -9 1.9.9).map { |s| s.succ } + ['', \"\\377\"].map { |s| s.next }; a = []; 'a8'.upto('b1') { |s| a << s }; p a"));
    }

    @Test
    void caseChompStripAndJustify() {
        // Bang forms answer nil when nothing changes. casecmp ignores case, so aBc and AbC compare
        // as 0.
        assertEquals("\"Hello world\"\nnil\nnil\n\"aBc\"\n0\n-1\n",
                run("p 'hELLO WORLD'.capitalize, 'Hello'.capitalize!, 'abc'.downcase!, 'AbC'.swapcase, 'aBc'.casecmp('AbC'), 'a'.casecmp('B')"));
        // Plain chomp removes one \n, \r or \r\n, while chomp('') removes every trailing newline.
        // strip also drops a trailing \0, and chop of "a\r\n" removes both characters.
        assertEquals("[\"a\", \"a\", \"a\\n\", \"a\", \"ab\"]\nnil\n\"a\"\nnil\n\"a b\"\nnil\n",
                run("p [\"a\\r\\n\".chomp, \"a\\r\".chomp, \"a\\n\\n\".chomp, \"a\\n\\r\\n\\n\".chomp(''), 'abcd'.chomp('cd')], 'abc'.chomp!, \"a\\r\\n\".chop, ''.chop!, \" \\t a b\\n\\0\".strip, 'x'.strip!"));
        // Padding cycles through the pad string: ljust(6, '12') adds 1212 and rjust(5, '12') adds
        // 121 on the left. center(7) puts two pad characters left and three right.
        assertEquals("\"**ab***\"\n\"ab1212\"\n\"121ab\"\nArgumentError: zero width padding",
                run("p 'ab'.center(7, '*'), 'ab'.ljust(6, '12'), 'ab'.rjust(5, '12')") + error("'ab'.center(7, '')"));
        // A width of 2**31 is refused with ArgumentError instead of being attempted.
        assertEquals("ArgumentError: argument too big", error("'a'.ljust(2**31)"));
    }

    @Test
    void characterSets() {
        // A leading ^ negates a set. Several sets given to delete or count intersect, so
        // delete('lo', 'o') removes only o and count('lo', 'o') counts only the two o characters.
        // tr_s collapses each run of replaced characters into one.
        assertEquals("\"**ll*\"\n\"ifmmp\"\n\"hero\"\n\"h*o\"\n\"heo\"\n\"ll\"\n\"hell\"\nnil\n\"helo\"\n\"yelow mon\"\n5\n2\n8\nnil\n",
                run("p 'hello'.tr('^l', '*'), 'hello'.tr('a-y', 'b-z'), 'hello'.tr_s('l', 'r'), 'hello'.tr_s('el', '*'), 'hello'.delete('l'), "
                        + "'hello'.delete('^l'), 'hello'.delete('lo', 'o'), 'hello'.delete!('z'), 'hello'.squeeze('l'), 'yellow moon'.squeeze, "
                        + "'hello world'.count('lo'), 'hello world'.count('lo', 'o'), 'hello world'.count('^l'), 'abc'.tr!('x', 'y')"));
    }

    @Test
    void eachLineAndEachByte() {
        // each_line('') splits into paragraphs, each keeping its run of blank lines. each('xx')
        // uses xx as the separator and keeps it on each piece.
        assertEquals("[\"a\\n\", \"b\\n\", \"c\"]\n[\"a\\nb\\n\\n\\n\", \"c\\nd\\n\\n\", \"e\"]\n[\"axx\", \"bxx\", \"c\"]\n[65, 66]\n",
                run("a = []; \"a\\nb\\nc\".each_line { |l| a << l }; p a; a = []; \"a\\nb\\n\\n\\nc\\nd\\n\\ne\".each_line('') { |l| a << l }; p a; "
                        + "a = []; 'axxbxxc'.each('xx') { |l| a << l }; p a; a = []; 'AB'.each_byte { |b| a << b }; p a"));
    }

    @Test
    void numberConversionsSumAndCrypt() {
        // Trace: hex and oct accept a sign and prefixes, and oct reads 0x and 0b in their bases.
        // to_i stops at the first non-digit and allows single underscores but stops at a double
        // one, so '1__0' is 1. sum adds the bytes, 97+98+99 = 294, and sum(8) keeps the low 8
        // bits, 294 - 256 = 38.
        assertEquals("[255, -255, 8, 16, 5, 12, 1000, 1, 5, 35, 0, 123456789012345678901234567890]\n[1.5, 1000.5, 150.0, 0.0]\n294\n38\n\"abNANd1rDfiNc\"\n",
                run("p ['ff'.hex, '-0xff'.hex, '010'.oct, '0x10'.oct, '0b101'.oct, ' 12abc'.to_i, '1_000'.to_i, '1__0'.to_i, '101'.to_i(2), "
                        + "'z'.to_i(36), 'xyz'.to_i, '123456789012345678901234567890'.to_i], ['1.5x'.to_f, '1_000.5'.to_f, '1.5e2'.to_f, 'abc'.to_f], "
                        + "'abc'.sum, 'abc'.sum(8), 'secret'.crypt('ab')"));
        assertEquals("ArgumentError: illegal radix 1", error("'1'.to_i(1)"));
        assertEquals("ArgumentError: salt too short(need >=2 bytes)", error("'x'.crypt('a')"));
    }

    @Test
    void comparisonsAndOperators() {
        // <=> with a non-String answers nil, and << with an Integer appends that character code.
        // rindex('') answers the length, 5, as an empty match at the end.
        assertEquals("[-1, 1, -1, nil, true, false, true]\n\"ababab\"\n\"ab\"\n\"aA\"\n[true, true, 2, 3, 1, 4, nil, 3, 2, 4, 5]\n",
                run("p ['a' <=> 'b', 'b' <=> 'a', 'a' <=> 'ab', 'a' <=> 1, 'a' == 'a', 'a' == 1, 'b' > 'a'], 'ab' * 3, 'a' + 'b', 'a' << 65, "
                        + "['abc'.include?('bc'), 'abc'.include?(?b), 'hello'.index('l'), 'hello'.index('l', 3), 'hello'.index(/[aeiou]/), "
                        + "'hello'.index(?o), 'hello'.index('z'), 'hello'.rindex('l'), 'hello'.rindex('l', 2), 'hello'.rindex(/[aeiou]/), 'hello'.rindex('')]"));
        assertEquals("ArgumentError: comparison of String with 1 failed", error("'a' < 1"));
        assertEquals("ArgumentError: negative argument", error("'a' * -1"));
        // 2**62 copies of a two-byte string are refused as too big.
        assertEquals("ArgumentError: argument too big", error("'ab' * (2 ** 62)"));
        assertEquals("TypeError: can't convert nil into String", error("'a' + nil"));
        // =~ with a String on the right raises TypeError instead of matching.
        assertEquals("TypeError: type mismatch: String given", error("'a' =~ 'a'"));
        assertEquals("ArgumentError: interning empty string", error("''.to_sym"));
    }

    @Test
    void substitutionRules() {
        // \0 and \& insert the whole match and \1 the group, while an escaped backslash before &
        // yields a literal \&. \` inserts the pre-match. A String pattern matches literally, so
        // '.' is no wildcard. A pattern that can match empty is replaced at every position, so b*
        // gives -a--c-.
        assertEquals("[\"h<e>ll<o>\", \"h<e>ll<o>\", \"h{e}ll{o}\", \"h\\\\&llo\", \"h\\\\\\\\llo\", \"he[l]lo\", \"hhllo\", \"a.c\", \"a-b-c\", \"-a-b-c-\", \"-a--c-\"]\n",
                run("p ['hello'.gsub(/[aeiou]/, '<\\0>'), 'hello'.gsub(/([aeiou])/, '<\\1>'), 'hello'.gsub(/[eo]/, '{\\&}'), 'hello'.sub(/e/, '\\\\\\\\&'), "
                        + "'hello'.sub(/e/, '\\\\\\\\\\\\\\\\'), 'hello'.sub(/l/, '[\\\\&]'), 'hello'.sub(/e/, '\\`'), 'abc'.sub('b', '.'), 'a.b.c'.gsub('.', '-'), 'abc'.gsub(/x*/, '-'), 'abc'.gsub(/b*/, '-')]"));
        // Bang forms answer nil when nothing matched, and with no match the tainted replacement
        // never enters the result. After the block, $~ still holds the last match, b2.
        assertEquals("nil\nnil\nfalse\n[\"1\", \"2\"]\n\"b2\"\n",
                run("p 'abc'.sub!(/x/, 'y'), 'abc'.gsub!(/x/, 'y'), 'abc'.gsub(/x/, 'y'.taint).tainted?; a = []; 'a1b2'.gsub(/[a-z](\\d)/) { a << $1; '_' }; p a, $~[0]"));
        assertEquals("ArgumentError: wrong number of arguments (1 for 2)", error("'abc'.sub(/x/)"));
        assertEquals("TypeError: wrong argument type Fixnum (expected Regexp)", error("'abc'.sub(1, 'x')"));
        assertEquals("TypeError: can't modify frozen string", error("'abc'.freeze.sub!(/a/, 'x')"));
        // Replacing the receiver inside the block makes gsub raise rather than go on over changed
        // text.
        assertEquals("RuntimeError: string modified", error("s = 'abc'; s.gsub(/b/) { s.replace('zzzz'); 'X' }"));
    }

    @Test
    void scanAndSplit() {
        // x* finds four empty matches in "abc", one at each position including the end. Inside the
        // block $~ is the current match, so pre_match grows.
        assertEquals("[\"a1\", \"b2\"]\n[[\"a\", \"1\"], [\"b\", \"2\"]]\n[\"\", \"\", \"\", \"\"]\n[\"a\", \"a1 b\"]\n",
                run("p 'a1 b2'.scan(/\\w\\d/), 'a1 b2'.scan(/(\\w)(\\d)/), 'abc'.scan(/x*/); a = []; 'a1 b2'.scan(/\\d/) { a << $~.pre_match }; p a"));
        // split with no argument or ' ' splits on whitespace runs and drops leading blanks.
        // Captured groups are kept. Trailing empty fields are dropped unless the limit is
        // negative, while a leading empty field is kept.
        assertEquals("[[\"a\", \"b\", \"c\"], [\"a\", \"b  c\"], [\"a\", \"1\", \"b\", \"22\", \"c\"], [\"a\", \"b\", \"c\"], [\"a\", \"b,c\"], "
                        + "[\"a\", \"\", \"\"], [\"a\"], [], [\"a\", \"b\"], [\"\", \"a\"]]\n",
                run("p [\" a  b\\tc \\n\".split, 'a b  c'.split(' ', 2), 'a1b22c'.split(/(\\d+)/), 'abc'.split(''), 'a,b,c'.split(',', 2), "
                        + "'a,,'.split(',', -1), 'a,,'.split(','), ''.split(','), 'a::b'.split('::'), ',a'.split(',')]"));
    }

    @Test
    void matchGlobalsFollowEachMatchPerFrame() {
        // $~ and $1 belong to each method frame: m's match of b leaves the caller's $1 as a.
        // Regexp#=== sets them too.
        assertEquals("nil\nnil\n\"a\"\n\"b\"\n\"c\"\n",
                run("'a' =~ /x/; p $~, $1; 'abc' =~ /(a)/; def m; 'b' =~ /b/; $~[0]; end; m; p $1, m; /(c)/ === 'c'; p $1"));
    }

    @Test
    void sprintfFlagsAndErrors() {
        // A negative number under %x or %b with no sign flag prints in two's complement, with a
        // leading .. before a repeated f or 1. With + it prints a minus sign and the magnitude
        // instead.
        assertEquals("[\"00042\", \"+42\", \" 42\", \"42   |\", \"  042\", \"..f01\", \"-ff\", \"0xff\", \"0377\", \"1010\", \"..1011\", \"FF\", \"-0042\"]\n",
                run("p ['%05d' % 42, '%+d' % 42, '% d' % 42, '%-5d|' % 42, '%5.3d' % 42, '%x' % -255, '%+x' % -255, '%#x' % 255, '%#o' % 255, "
                        + "'%b' % 10, '%b' % -5, '%X' % 255, '%05d' % -42]"));
        // 2.675 prints as 2.67 because its binary double lies just below 2.675. %g uses exponent
        // form below 0.0001 and beyond six significant digits.
        assertEquals("[\"3.14\", \"2.67\", \"1.000000e+03\", \"1.5E-07\", \"0.0001\", \"1e-05\", \"123457\", \"1.23457e+06\", \"100.000\", \"Inf\", \"NaN\"]\n",
                run("p ['%.2f' % 3.14159, '%.2f' % 2.675, '%e' % 1000.0, '%.1E' % 1.5e-7, '%g' % 0.0001, '%g' % 0.00001, '%g' % 123456.7, "
                        + "'%g' % 1234567.0, '%#g' % 100.0, '%f' % (1.0/0), '%f' % (0.0/0)]"));
        // %*d takes the width from the arguments, and a negative width left-justifies. %2$s picks
        // an argument by position. %d converts a numeric String and truncates a Float toward zero,
        // so 3.99 becomes 3.
        assertEquals("[\"  abc\", \"ab\", \"\\\"abc\\\"\", \"A\", \"100%\", \"   42\", \"42   |\", \"b a\", \"12\", \"3\"]\n",
                run("p ['%5s' % 'abc', '%.2s' % 'abc', '%p' % ['abc'], '%c' % 65, '%d%%' % 100, '%*d' % [5, 42], '%*d|' % [-5, 42], "
                        + "'%2$s %1$s' % ['a', 'b'], sprintf('%d', '12'), format('%d', 3.99)]"));
        assertEquals("ArgumentError: too few arguments", error("'%d %d' % [1]"));
        assertEquals("ArgumentError: malformed format string - %y", error("'%y' % 1"));
        assertEquals("ArgumentError: invalid value for Integer: \"abc\"", error("'%d' % 'abc'"));
        // nil formats as zero under the integer conversions.
        assertEquals("[\"0\", \"00000\", \"0\"]\n", run("p [sprintf('%d', nil), '%05x' % [nil], format('%b', nil)]"));
        // Widths and precisions too large for an int are refused rather than wrapped.
        assertEquals("ArgumentError: width too big", error("'%99999999999d' % 1"));
        assertEquals("ArgumentError: precision too big", error("'%.99999999999d' % 1"));
    }

    @Test
    void regexpOptionsAndTranslation() {
        // to_s writes the options inline, both the ones on and the ones off, and a source already
        // in (?-mix:...) form is kept as given. An Integer second argument to Regexp.new is kept
        // as options, and the / in a source is escaped on output.
        assertEquals("/a+/i\n\"(?i-mx:a+)\"\n\"(?mix:a)\"\n\"(?-mix:a)\"\n/a\\/b/\n/a/n\n\"none\"\nnil\n17\ntrue\n/a/iu\n\"a\"\n",
                run("p(/a+/i, /a+/i.to_s, /a/mix.to_s, Regexp.new('(?-mix:a)').to_s, Regexp.new('a/b'), /a/n, /a/n.kcode, /a/.kcode, "
                        + "Regexp.new('a', 17).options, /a/i.casefold?, Regexp.new('a', true, 'u'), /a/.source)"));
        // Under /x, spaces and # comments in the pattern are ignored, but a space inside brackets
        // still matches. {,2} bounds repetition, while an unclosed a{b matches literally. \h
        // matches hex digits.
        assertEquals("[true, false, false, true, true, true, true, true, true, true, true, true, true, true]\n",
                run("p [/a/ == /a/, /a/ == /a/i, /a/ === :a, /^b$/ === \"a\\nb\\nc\", /a.b/m === \"a\\nb\", /a b # c\n c/x === 'abc', /[ ]/x === 'a b', "
                        + "/[[:alpha:]]+[[:digit:]]/ === 'abc1', /\\h\\h/ === 'fF', /a{,2}b/ === 'aab', /a{b/ === 'a{b', /\\Aab\\z/ === 'ab', "
                        + "/a(?#c)b/ === 'ab', /\\x41\\101\\0/ === \"AA\\0\"]"));
        // =~ against nil answers nil, and ~ matches against $_.
        assertEquals("\"a\\\\.b\\\\*\\\\ c\"\n1\nnil\n\"b\"\n1\nnil\n", run("p Regexp.escape('a.b* c'), /b/ =~ 'abc', /x/ =~ nil; /(b)/ =~ 'abc'; "
                + "p Regexp.last_match(1); $_ = 'abc'; p ~/b/, ~/z/"));
        assertEquals("RegexpError: premature end of regular expression: /(/", error("Regexp.new('(')"));
    }

    @Test
    void utf8RegexpsMatchCharactersAtByteOffsets() {
        // With /u a character spans its UTF-8 bytes, but positions stay byte offsets, so b is at
        // 4. Without /u each byte is one character, giving 5.
        assertEquals("[\"a\", \"\\346\\227\\245\", \"b\"]\n2\n4\n5\n1\n1\n",
                run("s = \"a\\346\\227\\245b\"; p s.split(//u), s.scan(/[^a]/u).size, s =~ /b/u, s.scan(/./).size, s =~ /\\xe6\\x97\\xa5b/u, s =~ /\\\u65e5b/u"));
        // $KCODE starts as NONE, and a name or a prefix set through $-K or $KCODE reads back
        // normalised. Under UTF8 a dot spans a whole character, so two characters take 4 bytes.
        assertEquals("\"NONE\"\n\"UTF8\"\n4\n\"EUC\"\n",
                run("p $KCODE; $-K = 'utf-8'; p $KCODE, \"a\\346\\227\\245b\"[/../].size; $KCODE = 'e'; p $-K"));
        // Under /u, \w takes the multibyte characters as word characters, so the first \W match is
        // the ! at byte 5, after two two-byte characters and a t.
        assertEquals("[\"\\346\\227\\245\\346\\234\\254\", \"x\"]\n5\n", run("p \"\\346\\227\\245\\346\\234\\254 x\".scan(/\\w+/u), \"\\303\\251t\\303\\251!\" =~ /\\W/u"));
        assertEquals("nil\n0\n", run("p \"a\\342\\206\\222\" =~ /a\\b/u, \"a\\303\\251\" =~ /a\\b/"));
    }

    @Test
    void matchDataMethods() {
        // A group that did not take part gives nil in to_a, captures and begin, and [nil, nil] for
        // offset. The kept string is frozen, and select keeps only the groups that matched.
        assertEquals("[\"ac\", \"a\", nil, \"c\"]\n[\"a\", nil, \"c\"]\n1\n3\nnil\n[nil, nil]\n\"z\"\n\"z\"\n4\n\"zacz\"\ntrue\n\"ac\"\n"
                        + "[\"ac\", \"c\"]\n[\"a\", nil]\n\"c\"\n[\"ac\", \"a\", \"c\"]\ntrue\n",
                run("m = /(a)(x)?(c)/.match('zacz'); p m.to_a, m.captures, m.begin(0), m.end(0), m.begin(2), m.offset(2), m.pre_match, m.post_match, "
                        + "m.size, m.string, m.string.frozen?, m.to_s, m.values_at(0, 3), m[1, 2], m[-1], m.select { |g| g }, m.inspect =~ /\\A#<MatchData:0x\\h+>\\z/ ? true : false"));
        assertEquals("IndexError: index 9 out of matches", error("/a/.match('a').begin(9)"));
        // A Symbol index is refused with TypeError.
        assertEquals("TypeError: Symbol as array index", error("/a/.match('a')[:a]"));
    }

    @Test
    void symbolMethods() {
        // all_symbols includes names the program defines, such as the method zq_m, so the
        // difference is [].
        assertEquals("true\ntrue\ntrue\n\"abc\"\n:abc\ntrue\n[]\n",
                run("p :abc.to_i == :abc.to_int, :abc.to_i.is_a?(Fixnum), :abc === :abc, :abc.id2name, :abc.to_sym, Symbol.all_symbols.include?(:abc)\n"
                        + "def zq_m; end; p(['upcase', 'zq_m'] - Symbol.all_symbols.map { |y| y.to_s })"));
    }

    @Test
    void packAndUnpackDirectives() {
        // 'w' packs 128 as \201\000, seven bits per byte with the high bit set on all but the
        // last. 'X' backs up one byte so b overwrites a, and '@3' pads with NULs up to offset 3.
        // 'e' and 'g' are little- and big-endian single floats.
        assertEquals("[\"abc\\000\\000\", \"ab   \", \"ab\\000\", \"\\001\\002\\003\\004\", \"\\004\\003\\002\\001\", \"\\377\\377\", \"\\342\\202\\254\", "
                        + "\"\\201\\000\", \"#86)C\\n\", \"a=3Db=\\n\", \"\\252\", \"U\", \"\\0224\", \"!C\", \"a\\000\\000b\", \"b\", \"a\\000\\000\", \"\\000\\000\\300?\", \"?\\300\\000\\000\"]\n",
                run("p [['abc'].pack('a5'), ['ab'].pack('A5'), ['ab'].pack('Z*'), [0x01020304].pack('N'), [0x01020304].pack('V'), [-1].pack('s'), "
                        + "[0x20ac].pack('U'), [128].pack('w'), ['abc'].pack('u'), ['a=b'].pack('M'), ['01010101'].pack('b*'), ['01010101'].pack('B*'), "
                        + "['1234'].pack('H*'), ['1234'].pack('h*'), ['a', 'b'].pack('ax2a'), ['a', 'b'].pack('aXa'), ['a'].pack('a@3'), [1.5].pack('e'), [1.5].pack('g')]"));
        // 'sS' reads the same 16 bits first signed, -1, then unsigned, 65535. A field too short
        // for 'n' yields nil, and 'x' skips one byte.
        assertEquals("[\"abc\", \"ab\", \"a\"]\n[-1, 65535]\n[18446744073709551615]\n[8364, 97]\n[128, 1]\n[\"abc\"]\n[\"a=b\"]\n[\"10101010\", \"0101\"]\n"
                        + "[\"1234\", \"2143\"]\n[1.5, 1.5]\n[nil]\n[1, 3]\n",
                run("p \"abc\\0ab  a\\0b\".unpack('Z4A4Z*'), \"\\377\\377\\377\\377\".unpack('sS'), (\"\\377\" * 8).unpack('Q'), \"\\342\\202\\254a\".unpack('U*'), "
                        + "\"\\201\\000\\001\".unpack('w*'), \"#86)C\\n\".unpack('u'), \"a=3Db=\\n\".unpack('M'), 'UU'.unpack('b8B4'), \"\\0224\\0224\".unpack('H4h4'), "
                        + "(\"\\0\\0\\300?\" + \"?\\300\\0\\0\").unpack('eg'), \"\\001\".unpack('n'), \"\\001\\002\\003\".unpack('CxC')"));
        assertEquals("ArgumentError: too few arguments", error("[1].pack('CC')"));
        assertEquals("TypeError: can't convert nil into Integer", error("[nil].pack('C')"));
        assertEquals("ArgumentError: x outside of string", error("'a'.unpack('x2')"));
    }

    @Test
    void kernelLastLineFunctions() {
        // The Kernel forms act on $_, which chomp and chop replace, so $_ is hell before gsub.
        // gsub's result is the very object that sub! then changes in place, so both print Hexx.
        // sub! answers nil when nothing changed.
        assertEquals("\"hello\"\n\"hello\"\n\"hell\"\n\"Hexx\"\n\"Hexx\"\nnil\n[\"He\", \"\", \"\"]\n[\"x\", \"x\"]\n",
                run("$_ = \"hello\\n\"; p chomp, $_, chop, gsub(/l/, 'x'), sub!(/h/, 'H'), sub!(/z/, 'y'), split('x', 3), scan(/x/)"));
        assertEquals("TypeError: $_ value need to be String (nil given)", error("$_ = nil; chomp"));
        // putc writes only the first character of a String, and for an Integer the character with
        // that code.
        assertEquals("a-1|xy\n", run("printf('%s-%d|', 'a', 1); putc 'xz'; putc 121; puts"));
        assertEquals("ArgumentError: too few arguments", error("printf($stdout)"));
    }
}
