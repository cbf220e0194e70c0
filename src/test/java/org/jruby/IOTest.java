/*
 * Runs short Ruby programs through RubyRun against a fresh temporary directory and compares
 * everything they print with one exact expected string. run prefixes each program with Dir.chdir
 * into that directory, so relative names such as "a" or "d/b.rb" land there and no test sees
 * another test's files. Most programs print with p, which writes each argument's inspect on its
 * own line, so every expected string is a list of inspected values. Several tests also run echo,
 * cat, tr, kill and basename through a shell and need those commands.
 */
package org.jruby;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** IO, File, File::Stat, FileTest, Dir and Kernel's IO methods, each run in an empty directory. */
class IOTest {
    /**
     * JUnit creates a new empty directory for each test method and deletes it afterwards.
     */
    @TempDir
    Path dir;

    /**
     * What the code printed on $stdout and $stderr, run after Dir.chdir into the empty directory.
     */
    private String run(String code) {
        // Concatenation puts all of stdout before all of stderr, whatever order the program wrote
        // them in.
        RubyRun run = RubyRun.eval("Dir.chdir('" + dir + "')\n" + code);
        return run.out + run.err;
    }

    // ---- whole programs

    @Test
    void writesAndReadsAFile() {
        // puts writes "one\n" and "two\n", 8 bytes in 2 lines; extname keeps the dot, and basename
        // with a matching suffix strips it, leaving "y".
        assertEquals("\"one\\ntwo\\n\"\n8\n2\n\".rb\"\n\"y\"\n", run(
                "File.open(\"a.txt\", \"w\") { |f| f.puts \"one\", \"two\" }\n"
                + "p File.read(\"a.txt\"), File.size(\"a.txt\"), File.readlines(\"a.txt\").size, File.extname(\"x/y.rb\"), File.basename(\"x/y.rb\", \".rb\")"));
    }

    @Test
    void globsAndListsDirectories() {
        assertEquals("[\"d/b.rb\"]\n[\".\", \"..\", \"b.rb\"]\ntrue\ntrue\n", run(
                "Dir.mkdir(\"d\"); File.open(\"d/b.rb\", \"w\") {}\n"
                + "p Dir[\"**/*.rb\"], Dir.entries(\"d\").sort, File.directory?(\"d\"), test(?e, \"d/b.rb\")"));
    }

    @Test
    void chdirWithABlockAndFileTypes() {
        // chdir with a block restores the old directory afterwards, so "d" and "d/b.rb" still
        // resolve from the temporary directory.
        assertEquals("true\n\"directory\"\n\"file\"\n", run(
                "Dir.mkdir(\"d\"); File.open(\"d/b.rb\", \"w\") {}\n"
                + "Dir.chdir(\"d\") { p File.exist?(\"b.rb\") }; p File.stat(\"d\").ftype, File.ftype(\"d/b.rb\")"));
    }

    @Test
    void pipeAndPopen() {
        // gets sees "hi\n" because the writer was closed; the failed open is caught as a
        // SystemCallError whose message ends in " - nope".
        assertEquals("\"hi\\n\"\n\"x\\n\"\nErrno::ENOENT\n\"No such file or directory - nope\"\n", run(
                "r, w = IO.pipe; w.puts \"hi\"; w.close; p r.gets, IO.popen(\"echo x\").read\n"
                + "begin; File.open(\"nope\"); rescue SystemCallError => e; p e.class, e.message; end"));
    }

    // ---- reading

    @Test
    void readingLinesBytesAndPartsOfAFile() {
        // After two reads lineno and $. are 2, eof? is true and gets returns nil. getc gives the
        // byte 111 as a Fixnum, and ungetc moves pos from 1 back to 0, so read(3) returns "Xne"
        // and pos is 3. Seeking -2 from the end of the 8-byte file lands on 6, so read gives
        // "o\n", then read(1) gives nil and read gives "". Passing nil to readlines returns the
        // whole file as one line, and "" selects paragraph mode, where the run of blank lines ends
        // "a\n\n".
        assertEquals("\"one\\n\"\n\"one\\n\"\n1\n1\n\"two\\n\"\n2\ntrue\nnil\nEOFError: end of file reached\n"
                + "111\n\"Xne\"\n3\n\"o\\n\"\nnil\n\"\"\n[111, 110]\n[\"one\\n\", \"two\\n\"]\n\"on\"\n\"e\\ntwo\\n\"\n"
                + "[\"one\\ntwo\\n\"]\n[\"a\\n\\n\", \"b\\n\"]\n", run(
                "File.open(\"a\", \"w\") { |f| f.print \"one\\ntwo\\n\" }\n"
                + "f = File.new(\"a\")\n"
                + "p f.gets, $_, f.lineno, $., f.readline, f.lineno, f.eof?, f.gets\n"
                + "begin; f.readline; rescue EOFError => e; puts \"#{e.class}: #{e.message}\"; end\n"
                + "f.rewind; p f.getc; f.ungetc(?X); p f.read(3), f.pos\n"
                + "f.seek(-2, IO::SEEK_END); p f.read, f.read(1), f.read\n"
                + "f.rewind; bytes = []; f.each_byte { |b| bytes << b }; p bytes[0, 2]\n"
                + "f.rewind; lines = []; f.each_line { |l| lines << l }; p lines\n"
                + "f.pos = 0; p f.readpartial(2), f.sysread(100) rescue p $!\n"
                + "f.close\n"
                + "p IO.readlines(\"a\", nil)\n"
                + "File.open(\"b\", \"w\") { |g| g.write \"a\\n\\n\\n\\nb\\n\" }\n"
                + "p File.open(\"b\") { |g| g.readlines(\"\") }"));
    }

    @Test
    void classMethodsReadWholeFiles() {
        // IO.read("a", 2, 5) reads 2 bytes from offset 5 of "one\ntwo\n", giving "wo"; a name
        // starting with "|" makes readlines run the command and read its output.
        assertEquals("\"wo\"\n[\"one\\n\", \"two\\n\"]\n1\n[\"x\\n\", \"y\\n\"]\n", run(
                "File.open(\"a\", \"w\") { |f| f << \"one\\n\" << \"two\\n\" }\n"
                + "p IO.read(\"a\", 2, 5)\n"
                + "lines = []; IO.foreach(\"a\") { |l| lines << l }; p lines\n"
                + "p open(\"a\") { |f| f.gets; f.lineno }, IO.readlines(\"|echo x; echo y\")"));
    }

    // ---- writing, modes and positions

    @Test
    void modesAndPositions() {
        // "r+" after gets leaves pos at 4, so write overwrites "two" in place. putc with a String
        // writes only its first character, giving "xy". seek(0, IO::SEEK_CUR) keeps pos 4, rewind
        // returns 0, and truncate(3) keeps "one". The closed file's inspect is cut down to
        // "#<File:a>".
        assertEquals("\"one\\nTWO\\n\"\n\"one\\nTWO\\nthree\\n\"\n\"xy\"\n\"ab\"\n4\n0\n\"one\"\n\"#<File:a>\"\n"
                + "true\ntrue\n", run(
                "File.open(\"a\", \"w\") { |f| f.puts \"one\", \"two\" }\n"
                + "File.open(\"a\", \"r+\") { |f| f.gets; f.write \"TWO\" }; p File.read(\"a\")\n"
                + "File.open(\"a\", \"a\") { |f| f.print \"three\\n\" }; p File.read(\"a\")\n"
                + "File.open(\"b\", \"w+\") { |f| f.putc ?x; f.putc \"yz\"; f.rewind; p f.read }\n"
                + "File.open(\"c\", File::WRONLY | File::CREAT, 0600) { |f| f.syswrite \"ab\" }; p File.read(\"c\")\n"
                + "f = File.open(\"a\", \"rb\"); f.seek(4); f.seek(0, IO::SEEK_CUR); p f.tell; p f.rewind\n"
                + "f.close; File.open(\"a\", \"r+\") { |g| g.truncate(3) }; p File.read(\"a\")\n"
                + "p f.inspect.sub(\" (closed)\", \"\"), f.closed?, File.new(\"a\").sync == false"));
    }

    @Test
    void errorsOfClosedAndOneWayStreams() {
        // try prints each exception's class and message and carries on. Closing an already closed
        // stream raises just like writing to it. "rw" is not a mode string, and rename's ENOENT
        // message names both paths as "(nope, x)".
        assertEquals("IOError: closed stream\nIOError: closed stream\nIOError: not opened for reading\n"
                + "IOError: not opened for writing\nArgumentError: illegal access mode rw\n"
                + "Errno::EISDIR: Is a directory - d\nErrno::EEXIST: File exists - d\n"
                + "Errno::ENOENT: No such file or directory - (nope, x)\nArgumentError: negative length -1 given\n", run(
                "Dir.mkdir(\"d\")\n"
                + "def try; yield; rescue Exception => e; puts \"#{e.class}: #{e.message}\"; end\n"
                + "f = File.open(\"a\", \"w\"); f.close\n"
                + "try { f.write \"x\" }\ntry { f.close }\n"
                + "try { File.open(\"a\", \"w\") { |g| g.read } }\n"
                + "try { File.open(\"a\") { |g| g.puts \"x\" } }\n"
                + "try { File.open(\"a\", \"rw\") }\ntry { File.open(\"d\", \"w\") }\ntry { Dir.mkdir(\"d\") }\n"
                + "try { File.rename(\"nope\", \"x\") }\ntry { File.open(\"a\") { |g| g.read(-1) } }"));
    }

    @Test
    void standardStreams() {
        // STDIN yields nothing here, so gets and getc print nil. The custom $stdout receives "a\n"
        // and "1\n" through write and upcases them; print adds no newline, so "BC" is followed on
        // the same line by the stderr text "err\n" that run appends last.
        assertEquals("out\n0\n1\n2\ntrue\nnil\nnil\nTypeError: $stdout must have write method, Fixnum given\nA\n1\nBCerr\n", run(
                "$stdout.puts \"out\"\np STDIN.fileno, STDOUT.fileno, $stderr.fileno, STDERR.sync\n"
                + "p gets, $stdin.getc\n"
                + "begin; $stdout = 1; rescue TypeError => e; puts \"#{e.class}: #{e.message}\"; end\n"
                + "o = Object.new; def o.write(s) STDOUT.write(s.upcase) end; $stdout = o; puts \"a\", [1]; print \"b\", \"c\"; $stdout = STDOUT\n"
                + "$stderr.print \"err\\n\""));
    }

    @Test
    void getsReadsTheFilesNamedInArgv() {
        // gets and readline read the ARGV files as one stream, so $. is 2 after two lines;
        // readlines takes the remaining "b1\n", each file name is removed from ARGV as it is
        // opened, and the final gets returns nil.
        assertEquals("\"a1\\n\"\n\"a2\\n\"\n2\n[\"b1\\n\"]\n[]\nnil\n", run(
                "File.open(\"a\", \"w\") { |f| f.print \"a1\\na2\\n\" }; File.open(\"b\", \"w\") { |f| f.print \"b1\\n\" }\n"
                + "ARGV.replace([\"a\", \"b\"]); p gets, readline, $., readlines, ARGV, gets"));
    }

    // ---- File's class methods on names

    @Test
    void pathNames() {
        // dirname collapses repeated slashes, so "//a//b//" gives "/a"; basename with ".*" strips
        // any extension. extname is "" for a leading-dot name and for a trailing dot, and looks
        // only at the last component. join merges "a/" and "/b" with one slash, flattens the
        // array, and with no arguments returns "".
        assertEquals("[\"/\", \"a\", \".\", \"/\", \"/a\"]\n[\"b\", \"/\", \"b.x\", \"a\"]\n[\"\", \"\", \".c\"]\n[\"/a\", \"b.c\"]\n"
                + "\"a/b/c/d\"\n\"\"\n\"/a/x/y\"\n\"/a/b/q\"\ntrue\n", run(
                "p [File.dirname(\"/a\"), File.dirname(\"a/b/\"), File.dirname(\"a\"), File.dirname(\"/\"), File.dirname(\"//a//b//\")]\n"
                + "p [File.basename(\"a/b/\"), File.basename(\"/\"), File.basename(\"b.x\", \".y\"), File.basename(\"a.rb\", \".*\")]\n"
                + "p [File.extname(\".bashrc\"), File.extname(\"a.\"), File.extname(\"a.b/x.c\")]\n"
                + "p File.split(\"/a/b.c\")\np File.join(\"a/\", \"/b\", [\"c\", \"d\"])\np File.join\n"
                + "p File.expand_path(\"../x/./y\", \"/a/b\")\np File.expand_path(\"q\", \"/a/b\")\n"
                + "p File.expand_path(\"~/x\") == File.join(File.expand_path(\"~\"), \"x\")"));
    }

    @Test
    void fnmatchFlags() {
        assertEquals("[true, false, true, true, false, true]\n[true, false, true, false, true, true]\n", run(
                "p [File.fnmatch(\"*.rb\", \"a.rb\"), File.fnmatch(\"*\", \".x\"), File.fnmatch(\"*\", \".x\", File::FNM_DOTMATCH),\n"
                + "   File.fnmatch(\"*\", \"a/b\"), File.fnmatch(\"*\", \"a/b\", File::FNM_PATHNAME),\n"
                + "   File.fnmatch(\"**/*.rb\", \"a/b/c.rb\", File::FNM_PATHNAME)]\n"
                + "p [File.fnmatch(\"[a-c]x\", \"bx\"), File.fnmatch(\"[!a-c]x\", \"bx\"), File.fnmatch(\"A?C\", \"abc\", File::FNM_CASEFOLD),\n"
                + "   File.fnmatch(\"A?C\", \"abc\"), File.fnmatch(\"\\\\*\", \"*\"), File.fnmatch?(\"\\\\*\", \"\\\\*\", File::Constants::FNM_NOESCAPE)]"));
    }

    // ---- files in the file system

    @Test
    void fileSystemOperations() {
        // Mode 33152 is 0100000 (regular file) plus 0600 (32768 + 384), and 63 is 077. lstat reads
        // the link itself, so ftype is "link"; the hard link makes nlink 2 with a shared ino.
        // size? is nil for an empty file. utime(0, 0) moves z's mtime to the epoch, so z compares
        // as older, while <=> with 1 gives nil. The second unlink of "l" raises ENOENT.
        assertEquals("1\n33152\n63\n[true, \"link\", \"a\"]\n[true, 2, true]\n0\n[false, true]\n"
                + "[8, nil, true, false]\n[true, false, true]\n[true, nil]\nErrno::ENOENT\n", run(
                "File.open(\"a\", \"w\") { |f| f.print \"12345678\" }\n"
                + "p File.chmod(0600, \"a\")\np File.stat(\"a\").mode\n"
                + "old = File.umask(077); p File.umask; File.umask(old)\n"
                + "File.symlink(\"a\", \"l\"); p [File.symlink?(\"l\"), File.lstat(\"l\").ftype, File.readlink(\"l\")]\n"
                + "File.link(\"a\", \"h\"); p [File.identical?(\"a\", \"h\"), File.stat(\"a\").nlink, File.stat(\"h\").ino == File.stat(\"a\").ino]\n"
                + "p File.rename(\"h\", \"h2\")\np [File.exist?(\"h\"), File.file?(\"h2\")]\n"
                + "File.open(\"z\", \"w\") {}\np [File.size(\"a\"), File.size?(\"z\"), File.zero?(\"z\"), File.zero?(\"nope\")]\n"
                + "p [File.stat(\"a\").owned?, File.stat(\"a\").pipe?, File.stat(\"a\").grpowned?]\n"
                + "File.utime(0, 0, \"z\"); p [File.stat(\"z\") < File.stat(\"a\"), File.stat(\"a\") <=> 1]\n"
                + "File.delete(\"h2\", \"l\"); begin; File.unlink(\"l\"); rescue => e; p e.class; end"));
    }

    @Test
    void flockAndFileTestLetters() {
        // f and g are separate opens of the same file, so the non-blocking exclusive lock fails
        // with false while f holds its lock, and succeeds once f unlocks. test(?s) returns the
        // size, 1, and ?z is false for a non-empty file.
        assertEquals("[0, false, 0, 0]\n[true, false, true, true, false]\nArgumentError: unknown command ?j\n", run(
                "File.open(\"a\", \"w\") { |f| f.print \"x\" }\n"
                + "f, g = File.open(\"a\"), File.open(\"a\")\n"
                + "p [f.flock(File::LOCK_EX), g.flock(File::LOCK_EX | File::LOCK_NB), f.flock(File::LOCK_UN), g.flock(File::LOCK_SH)]\n"
                + "p [test(?f, \"a\"), test(?d, \"a\"), test(?r, \"a\"), test(?s, \"a\") == 1, test(?z, \"a\")]\n"
                + "begin; test(?j, \"a\"); rescue ArgumentError => e; puts \"#{e.class}: #{e.message}\"; end"));
    }

    // ---- Dir

    @Test
    void dirObjectsAndGlobPatterns() {
        // The expectations assume "." is read first and tell counts one entry read. Removing "."
        // and ".h" from the rest leaves "..", "a.c", "b.rb" and "s". "*.*" skips the dotfile and
        // the directory "s", a trailing "/" keeps only directories, and FNM_DOTMATCH adds ".h",
        // "." and "..", the last two subtracted.
        assertEquals("\".\"\n1\n[\"..\", \"a.c\", \"b.rb\", \"s\"]\n\".\"\n\"d\"\nIOError: closed directory\n"
                + "[\"d/a.c\", \"d/b.rb\"]\n[\"d/a.c\"]\n[\"d/b.rb\"]\n[\"d/s/\"]\n[\"d/.h\", \"d/a.c\", \"d/b.rb\", \"d/s\"]\n"
                + "[\"d/b.rb\", \"d/s/t.rb\"]\n[\"d/a.c\", \"d/b.rb\"]\n", run(
                "Dir.mkdir(\"d\"); Dir.mkdir(\"d/s\")\n"
                + "%w(d/a.c d/b.rb d/.h d/s/t.rb).each { |n| File.open(n, \"w\") {} }\n"
                + "d = Dir.open(\"d\"); first = d.read; p first, d.tell\n"
                + "rest = []; d.each { |n| rest << n }; p rest.sort - [\".\", \".h\"]\n"
                + "d.rewind; p d.read; p d.path; d.close\n"
                + "begin; d.read; rescue IOError => e; puts \"#{e.class}: #{e.message}\"; end\n"
                + "p Dir[\"d/*.*\"], Dir.glob(\"d/?.c\"), Dir[\"d/[b-z]*.rb\"], Dir[\"d/*/\"]\n"
                + "p Dir.glob(\"d/*\", File::FNM_DOTMATCH) - [\"d/.\", \"d/..\"]\n"
                + "p Dir[\"d/**/*.rb\"], Dir[\"d/{a,b}.*\"]"));
    }

    @Test
    void chdirMkdirAndRmdir() {
        // chdir with a block yields the path it was given and restores the old directory; without
        // a block it returns 0. rmdir refuses the non-empty "d" with ENOTEMPTY and, once d/f is
        // deleted, returns 0, leaving Dir["*"] empty.
        assertEquals("true\n\"d\"\ntrue\n0\nErrno::ENOENT: No such file or directory - nope\nErrno::ENOTEMPTY\n0\n[]\n", run(
                "here = Dir.pwd; Dir.mkdir(\"d\"); File.open(\"d/f\", \"w\") {}\n"
                + "Dir.chdir(\"d\") { |path| p Dir.pwd == File.join(here, \"d\"); p path }\n"
                + "p Dir.getwd == here\np Dir.chdir(\"d\"); Dir.chdir(\"..\")\n"
                + "begin; Dir.chdir(\"nope\"); rescue SystemCallError => e; puts \"#{e.class}: #{e.message}\"; end\n"
                + "begin; Dir.rmdir(\"d\"); rescue SystemCallError => e; p e.class; end\n"
                + "File.delete(\"d/f\"); p Dir.rmdir(\"d\"); p Dir[\"*\"]"));
    }

    // ---- processes and select

    @Test
    void popenModesAndStatus() {
        // The shell killed by signal 9 has no exit status, and to_i gives 9. close_write sends EOF
        // so tr and cat finish their output. popen inside chdir's block runs in "sub", and
        // basename of its pwd prints "sub".
        assertEquals("via cat\n[0, nil, 9]\n\"ABC\"\n[\"a\\n\", \"b\\nc\\n\"]\n\"x\\n\"\n\"sub\\n\"\ntrue\n", run(
                "IO.popen(\"cat\", \"w\") { |io| io.puts \"via cat\" }; ok = $?.exitstatus\n"
                + "IO.popen(\"kill -9 $$\").close; p [ok, $?.exitstatus, $?.to_i]\n"
                + "p IO.popen(\"tr a-z A-Z\", \"r+\") { |io| io.write \"abc\"; io.close_write; io.read }\n"
                + "p IO.popen(\"cat\", \"r+\") { |io| io.write \"a\\nb\\n\"; io.flush; [io.gets, (io.puts \"c\"; io.close_write; io.read)] }\n"
                + "p open(\"|echo x\") { |io| io.gets }\n"
                + "Dir.mkdir(\"sub\"); Dir.chdir(\"sub\") { p IO.popen(\"basename `pwd`\").read }\n"
                + "io = IO.popen(\"echo\"); p io.pid.is_a?(Integer); io.close"));
    }

    @Test
    void selectOnPipes() {
        // A zero timeout returns nil while the pipe is empty; after the write, r is readable and w
        // writable. With File::NONBLOCK set through fcntl, sysread on the emptied pipe raises
        // Errno::EAGAIN instead of blocking.
        assertEquals("nil\n[[true], [true], []]\n\"x\"\nErrno::EAGAIN\n", run(
                "r, w = IO.pipe\np IO.select([r], nil, nil, 0)\n"
                + "w.write \"x\"; ready = select([r], [w], nil, 1); p ready.map { |a| a.map { |io| [r, w].include?(io) } }\n"
                + "p r.readpartial(10); r.fcntl(4, File::NONBLOCK); begin; r.sysread(1); rescue Errno::EAGAIN => e; p e.class; end"));
    }
}
