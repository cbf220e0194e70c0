/*
 * Checks the language itself by running whole Ruby programs through RubyRun and comparing stdout
 * with an exact string. check() also requires exit status 0 and uses stderr as the failure
 * message, so an unexpected error shows its own text. The later tests call RubyRun.eval directly
 * to check the extra command-line arguments, stderr and the exit status for uncaught exceptions
 * and syntax errors. The expected strings trace each construct's result step by step, so a change
 * in one construct usually alters the output of a single line.
 */
package org.jruby;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** The language through the path Main takes: one test per group of constructs, then Main's own output. */
class LanguageTest {
    /**
     * Requires exact stdout and a clean exit. Passing stderr as the message shows the
     * interpreter's error whenever either check fails.
     */
    private static void check(String code, String expected) {
        RubyRun run = RubyRun.eval(code);
        assertEquals(expected, run.out, run.err);
        assertEquals(0, run.status, run.err);
    }

    @Test
    void literalsAndInterpolation() {
        // 1_000 + 0x10 + 0b11 + 010 + 0o7 is 1000 + 16 + 3 + 8 + 7 = 1034. -2 ** 2 is -4 because
        // ** binds tighter than unary minus. ?a gives 97 and ?\n gives 10. \x41 and \101 both
        // print as A. __LINE__ is 10 because the heredoc bodies count as lines. <<-EOS allows an
        // indented terminator but keeps the body's indent. <<'RAW' and '...' do not interpolate.
        // Nothing after __END__ runs.
        check("x = 40 + 2\n"
                + "puts \"x=#{x} #{x > 41 ? :big : :small} #{\"in#{'ner'}\"}\", 'raw #{x}\\n'\n"
                + "print <<-EOS, <<'RAW'\n  heredoc #{x * 2}\n  EOS\nkeep #{x}\nRAW\n"
                + "p 1_000 + 0x10 + 0b11 + 010 + 0o7, 2 ** 70, -2 ** 2, 1.5e1, ?a, ?\\n\n"
                + "p %w[a b\\ c], %W[#{x} y], %q(it's (x)), %Q{#{x}}, :\"a b\", :[]=, [1, *[2, 3]], {:k => nil}\n"
                + "p(\"ab\" \"cd\", __LINE__, \"tab\\tnul\\0\\x41\\101\")\n"
                + "=begin\nnot code\n=end\n"
                + "p /a#{x}/i.source\n__END__\np :never\n",
                "x=42 big inner\nraw #{x}\\n\n  heredoc 84\nkeep #{x}\n"
                + "1034\n1180591620717411303424\n-4\n15.0\n97\n10\n"
                + "[\"a\", \"b c\"]\n[\"42\", \"y\"]\n\"it's (x)\"\n\"42\"\n:\"a b\"\n:[]=\n[1, 2, 3]\n{:k=>nil}\n"
                + "\"abcd\"\n10\n\"tab\\tnul\\000AA\"\n\"a42\"\n");
    }

    @Test
    void callsWithDefaultsSplatsBlocksAndJumps() {
        // Trace: twice with a block gives 10 + 20 = 30. break ends each3 with 200. next skips 2,
        // giving 1 + 3 = 4. return inside a block leaves early with 1 + 5 = 6. A lambda's return
        // gives 42. Arities are 2, -1 and 0. pairs shows the nested and splat destructuring. The
        // expected 1 after x = 10 shows that a block parameter with the same name as an existing
        // local assigns to that local. pass forwards its block to each3.
        check("def greet(name, greeting = \"Hello\", *rest, &blk)\n"
                + "  \"#{greeting}, #{name} #{rest.inspect} #{blk ? blk.call(name) : '-'}\"\nend\n"
                + "puts greet(\"Ann\"), greet(\"Bob\", \"Hi\", *[1, 2]) { |n| n * 2 }\n"
                + "def opts(a, h) h[:k] end\np opts(1, :k => 3)\n"
                + "def twice; return :none unless block_given?; yield(1) + yield(2); end\n"
                + "p twice, twice { |v| v * 10 }\n"
                + "def each3; yield 1; yield 2; yield 3; :done; end\n"
                + "p each3 { |v| break v * 100 if v == 2 }\n"
                + "acc = 0\neach3 { |v| next if v == 2; acc += v }\np acc\n"
                + "def early; each3 { |v| return v + 5 }; :not_reached; end\np early\n"
                + "r = lambda { |a, b| return a * b; 0 }\np r.call(6, 7), r.arity, proc { |*a| a }.arity, lambda { || }.arity\n"
                + "def pairs; yield [1, [2, 3], 4]; yield 5, 6; end\n"
                + "pairs { |a, (b, c), *d| p [a, b, c, d] }\n"
                + "x = 10\n[1].each { |x| }\np x\n"
                + "i = 0\nwhile true do i += 1; break if i > 2 end\np i\n"
                + "def pass(&b) each3(&b) end\npass { |v| print v }\nputs\n",
                "Hello, Ann [] -\nHi, Bob [1, 2] BobBob\n3\n:none\n30\n200\n4\n6\n42\n2\n-1\n0\n"
                + "[1, 2, 3, [4]]\n[5, 6, nil, []]\n1\n3\n123\n");
    }

    @Test
    void classesModulesSingletonsSuperAndClassVariables() {
        // The plain super in Dog#speak passes the current s, so speak gives "Woof Woof". tell can
        // call the private secret because it has no receiver. count is 2 because Dog and Cat both
        // run Animal#initialize. d.say reaches Animal#speak and its "..." default. undef tell
        // fails in Animal and the rescue modifier discards that. super inside define_method with
        // an explicit argument makes Pup give "pup " + "yip yip".
        check("module Greeter\n  PREFIX = \">\"\n  def hello; \"#{PREFIX} hello from #{name}\"; end\nend\n"
                + "class Animal\n  include Greeter\n  attr_accessor :name\n  @@count = 0\n"
                + "  def initialize(name); @name = name; @@count += 1; end\n"
                + "  def self.count; @@count; end\n  def speak(s = \"...\"); s; end\n"
                + "  private\n  def secret; 42; end\nend\n"
                + "class Dog < Animal\n  def initialize(name, breed); super(name); @breed = breed; end\n"
                + "  def speak(s = \"Woof\"); \"#{s} #{super}\"; end\n  def tell; secret; end\nend\n"
                + "d = Dog.new(\"Rex\", \"lab\")\nputs d.hello, d.speak, d.speak(\"Arf\"), d.tell\n"
                + "Animal.new(\"Cat\")\nputs Animal.count\nd.name = \"Max\"\nputs d.name\n"
                + "begin\n  d.secret\nrescue NoMethodError => e\n  puts e.class\nend\n"
                + "o = Object.new\ndef o.shout; \"singleton\"; end\nclass << o\n  def whisper; \"psst\"; end\nend\n"
                + "puts o.shout, o.whisper, Greeter::PREFIX, ::Animal.name\n"
                + "class Animal\n  alias say speak\n  undef tell rescue nil\nend\nputs d.say\n"
                + "begin\n  class Dog < String; end\nrescue TypeError => e\n  puts e.message\nend\n"
                + "begin\n  def (1.5).x; end\nrescue TypeError => e\n  puts e.message\nend\n"
                + "module Outer; X = 1; class Inner; def x; X; end; end; end\np Outer::Inner.new.x\n"
                + "class Pup < Dog; define_method(:speak) { |s| \"pup \" + super(s) }; end\np Pup.new(1, 2).speak(\"yip\")\n",
                "> hello from Rex\nWoof Woof\nArf Arf\n42\n2\nMax\nNoMethodError\n"
                + "singleton\npsst\n>\nAnimal\n...\nsuperclass mismatch for class Dog\n"
                + "can't define singleton method \"x\" for Float\n1\n\"pup yip yip\"\n");
    }

    @Test
    void superFindingNoMethodCallsMethodMissing() {
        // f has no superclass method, so super lands in B#method_missing with :f and [1]. For :z,
        // method_missing itself calls super, and the default raises NoMethodError with the
        // "super:" message.
        check("class B; def method_missing(n, *a); n == :z ? super : [n, a]; end; end\n"
                + "class K < B; def f(x); super; end; def z; super; end; end\n"
                + "p K.new.f(1)\nbegin\n  K.new.z\nrescue NoMethodError => e\n  p e.message\nend\n",
                "[:f, [1]]\n\"super: no superclass method `z'\"\n");
    }

    @Test
    void controlFlowAndCaseWhen() {
        // Trace: i rises to 3 and falls back to 0; the modifier while brings it to 5; begin...end
        // while runs its body before testing, 5 - 10 = -5. for prints 3 and 7 and leaves a as 3,
        // because for does not open a new scope. break with no value makes the for return nil.
        // case tries ranges, lists, classes and a splat; the subject-less case takes the first
        // true branch, :b. defined? gives nil for an unknown name and for a call whose argument is
        // unknown.
        check("i = 0\nwhile i < 3\n  i += 1\nend\nuntil i == 0 do i -= 1 end\np i\n"
                + "i += 1 while i < 5\nbegin i -= 10; break if i < 0 end while true\np i\n"
                + "for a, b in [[1, 2], [3, 4]] do print a + b end\nputs\np a\n"
                + "class Three; def each; i = 0; while i < 3; yield i; i += 1; end; :all; end; end\n"
                + "p(for t in Three.new do break if t == 1 end)\n"
                + "v = 5\nputs(if v > 3 then \"big\" elsif v > 1 then \"mid\" else \"small\" end)\n"
                + "puts \"neg\" unless v > 0\nputs(v > 9 ? 1 : v > 4 ? 2 : 3)\n"
                + "def kind(v)\n  case v\n  when 1..3 then \"low\"\n  when 4, 5 then \"four-five\"\n"
                + "  when String, *[Symbol] then \"text\"\n  else \"other\"\n  end\nend\n"
                + "p kind(2), kind(5), kind(:s), kind(nil)\n"
                + "p(case when v < 3 then :a when v < 9 then :b end)\n"
                + "p((true and not false), (nil or :x), (1 if false))\n"
                + "p defined?(zzz), defined?(puts), defined?(v), defined?(@iv), defined?(String), defined?(x = 1), defined?(puts(zzz)), defined?(!v)\n",
                "0\n-5\n37\n3\nnil\nbig\n2\n\"low\"\n\"four-five\"\n\"text\"\n\"other\"\n:b\ntrue\n:x\nnil\n"
                + "nil\n\"method\"\n\"local-variable\"\nnil\n\"constant\"\n\"assignment\"\nnil\n\"expression\"\n");
    }

    @Test
    void multipleAssignmentAndOpAssign() {
        // y: nil ||= 10, then 11, then &&= gives 22. g = *[1] unwraps to 1 while h = 1, 2 builds
        // an array. arr[5] ||= :x pads with nils. pt.v goes 1, 5, then 5 % 3 = 2. Block parameters
        // can be element and attribute targets, setting hs[:j] to 7 and pt.v to 8.
        check("y = nil\ny ||= 10\ny += 1\ny &&= y * 2\np y\n"
                + "a, b, *c = 1, 2, 3, 4\np [a, b, c]\na, b = b, a\np [a, b]\n"
                + "(m, n), k = [1, 2], 3\np [m, n, k]\nd, e = [7, 8]\np [d, e]\nf, = 9, 10\np f\n"
                + "g = *[1]\nh = 1, 2\np g, h\n"
                + "arr = [1, 2]\narr[0] += 10\narr[5] ||= :x\np arr\n"
                + "hs = {}\n(hs[:k] ||= []) << 1\nhs[:k] += [2]\np hs\n"
                + "class P; attr_accessor :v; end\npt = P.new\npt.v ||= 1\npt.v += 4\npt.v %= 3\np pt.v\n"
                + "[[7, 8]].each { |hs[:j], pt.v| }\np hs[:j], pt.v\n"
                + "@iv = 2\n@iv *= 3\n$gv = \"a\"\n$gv += \"b\"\nC = 1\np @iv, $gv, (x = 3) + 1, x\n",
                "22\n[1, 2, [3, 4]]\n[2, 1]\n[1, 2, 3]\n[7, 8]\n9\n1\n[1, 2]\n"
                + "[11, 2, nil, nil, nil, :x]\n{:k=>[1, 2]}\n2\n7\n8\n6\n\"ab\"\n4\n3\n");
    }

    @Test
    void exceptionsWithRescueElseEnsureRetryAndModifier() {
        // retry reruns the begin body until tries is 3. $! is nil again once the rescue has
        // finished. ensure runs before return hands back 1. else supplies the begin value 3 when
        // nothing was raised. An error in else is not caught by its own rescue, so the outer one
        // gives :outer. A bare raise re-raises the current exception. retry inside a block
        // re-evaluates [k += 1], so k ends at 3.
        check("def risky(n)\n  raise ArgumentError, \"bad #{n}\" if n < 0\n  10 / n\nend\n"
                + "begin\n  risky(-1)\nrescue TypeError, ArgumentError => e\n  puts \"caught #{e.message}\"\n"
                + "ensure\n  puts \"ensure ran\"\nend\n"
                + "tries = 0\nbegin\n  tries += 1\n  risky(0)\nrescue ZeroDivisionError => e\n"
                + "  retry if tries < 3\n  puts \"gave up after #{tries}: #{e.message} #{$!.class}\"\nend\np $!\n"
                + "p((risky(0) rescue -1))\nw = risky(0) rescue -2\np w\n"
                + "def with_ensure\n  return 1\nensure\n  puts \"in ensure\"\nend\np with_ensure\n"
                + "class MyError < StandardError; end\n"
                + "begin\n  raise MyError, \"custom\"\nrescue StandardError => e\n  puts \"#{e.class}: #{e.message}\"\n"
                + "else\n  puts \"no error\"\nend\n"
                + "x = begin\n  1\nrescue\n  2\nelse\n  3\nend\np x\n"
                + "y = begin\n  begin\n    1\n  rescue ZeroDivisionError\n    :own\n  else\n    1 / 0\n  end\nrescue ZeroDivisionError\n  :outer\nend\np y\n"
                + "begin\n  begin\n    raise \"inner\"\n  rescue => e\n    raise\n  end\nrescue => e\n  p e.message\nend\n"
                + "def deep(n) deep(n + 1) end\nbegin\n  deep(0)\nrescue SystemStackError => e\n  p e.message\nend\n"
                + "begin\n  Array.new(2**31 - 100)\nrescue NoMemoryError => e\n  p e.message\nend\n"
                + "k = 0\n[k += 1].each { retry if k < 3 }\np k\n",
                "caught bad -1\nensure ran\ngave up after 3: divided by 0 ZeroDivisionError\nnil\n-1\n-2\n"
                + "in ensure\n1\nMyError: custom\n3\n:outer\n\"inner\"\n\"stack level too deep\"\n\"failed to allocate memory\"\n3\n");
    }

    @Test
    void beginEndBlocksAliasAndArgv() {
        // The arguments after the code become ARGV, and $0 is "-e".
        RubyRun run = RubyRun.eval("END { puts \"at end\" }\nalias say puts\nsay \"aliased\"\np ARGV, $0\n"
                + "BEGIN { puts \"at begin\" }\n", "a", "b");
        // BEGIN runs before any other statement even though it comes last in the source, and END
        // runs after the whole program.
        assertEquals("at begin\naliased\n[\"a\", \"b\"]\n\"-e\"\nat end\n", run.out);
    }

    @Test
    void uncaughtExceptionPrintsPositionMessageAndClass() {
        // The uncaught error goes to stderr with the raising line and method, followed by a "from"
        // line for the call site. Output printed before the raise stays on stdout.
        RubyRun run = RubyRun.eval("puts \"before\"\ndef boom\n  raise \"boom\"\nend\nboom\n");
        assertEquals("before\n", run.out);
        assertEquals("-e:3:in `boom': boom (RuntimeError)\n\tfrom -e:5\n", run.err);
        assertEquals(1, run.status);
        // At top level there is no "in `...'" part.
        RubyRun top = RubyRun.eval("raise \"boom\"");
        assertEquals("-e:1: boom (RuntimeError)\n", top.err);
        assertEquals(1, top.status);
        // With an empty message only the class name is printed.
        assertEquals("-e:1: ArgumentError\n", RubyRun.eval("raise ArgumentError, ''").err);
        // A bare raise with nothing to re-raise prints "unhandled exception".
        assertEquals("-e:1: unhandled exception\n", RubyRun.eval("raise").err);
        // The class name follows the message's first line, and the remaining lines come after it.
        assertEquals("-e:1: two (RuntimeError)\nlines\n", RubyRun.eval("raise \"two\\nlines\"").err);
    }

    @Test
    void syntaxErrorNamesFileAndLine() {
        RubyRun run = RubyRun.eval("puts \"never\"\nx = (1 +\n");
        assertEquals("", run.out);
        assertEquals(1, run.status);
        assertEquals("-e:2: syntax error, unexpected $end\n", run.err);
        // The missing end is reported at the last line, 4.
        RubyRun unclosed = RubyRun.eval("def f\n  if true\n    1\n  end\n");
        assertEquals(1, unclosed.status);
        assertEquals("-e:4: syntax error, unexpected $end\n", unclosed.err);
        // A parenthesised pair is not a valid argument here, so the parser stops at the closing
        // parenthesis.
        RubyRun group = RubyRun.eval("p((a, b))\n");
        assertEquals(1, group.status);
        assertEquals("-e:1: syntax error, unexpected ')'\n", group.err);
        // Only the message is checked; the exit status is not asserted for this case.
        assertEquals("-e:1: numeric literal without digits\n", RubyRun.eval("p 0x_1").err);
    }
}
