/*
 * Implements Ruby 1.8 thread semantics on Java threads. Each RubyThread owns a ThreadContext, and
 * one Service per runtime, held weakly in SERVICES, keeps the thread list, the critical-section
 * owner and a lock that every state change synchronizes and notifies on. Cross-thread raise and
 * kill are queued by deliver into a thread's pending slot. The counters PENDING and CRITICAL drive
 * interruptPending, which makes poll points call pollInterrupts, and blocking calls go through
 * await, which takes pending jumps while waiting. Thread.new or start allocates, startWith spawns
 * a daemon Java thread, runBody builds its context and runs the body, and finish records the
 * outcome and wakes waiters.
 */
package org.jruby;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.jruby.exceptions.JumpException;
import org.jruby.exceptions.RaiseException;
import org.jruby.runtime.Block;
import org.jruby.runtime.CRef;
import org.jruby.runtime.DynamicScope;
import org.jruby.runtime.Frame;
import org.jruby.runtime.GlobalVariables;
import org.jruby.runtime.ThreadContext;
import org.jruby.runtime.Visibility;
import org.jruby.runtime.builtin.IRubyObject;

/**
 * A Thread: a Ruby thread on a Java thread with a ThreadContext of its own. The main thread's
 * RubyThread is made on first use for the context the runtime started in. Raises, kills and
 * Thread.critical reach a thread at its poll points: every method dispatch, pass of while/until
 * and block yield while interruptPending is set, sleep, Thread.pass, join and the other waits.
 */
public class RubyThread extends RubyObject {
    /** Set while a thread has a raise or kill to take or a critical section is held; dispatch, loops and yields then call pollInterrupts. */
    public static volatile boolean interruptPending;
    /**
     * Counts threads holding a pending raise or kill; CRITICAL is 1 while someone holds
     * Thread.critical. Both are static, so they count across every runtime in the JVM.
     */
    private static final AtomicInteger PENDING = new AtomicInteger();
    private static final AtomicInteger CRITICAL = new AtomicInteger();
    /** Set in a forked child with trapped signals: every poll point looks for them (RubyProcess.runChildTraps). */
    private static volatile boolean trapsToPoll;

    /** Recomputes interruptPending; lock-free (a forked child must not meet a lock a lost thread held). */
    private static void updateInterruptFlag() {
        boolean pending;
        do {
            // Re-reads after the store: if a counter changed between read and write, the loop
            // stores again. For example, if PENDING goes from 0 to 1 just after the read, the
            // check sees the mismatch and stores true, so the flag is never left false while
            // something is pending.
            pending = PENDING.get() > 0 || CRITICAL.get() > 0 || trapsToPoll;
            interruptPending = pending;
        } while (pending != (PENDING.get() > 0 || CRITICAL.get() > 0 || trapsToPoll));
    }

    static void pollTraps() {
        // Nothing here clears it, so every later poll point in the child keeps checking traps.
        trapsToPoll = true;
        updateInterruptFlag();
    }

    /** A kill delivered to a thread: it unwinds the thread past every rescue, running ensure clauses. */
    public static final class ThreadKill extends JumpException {
        private static final long serialVersionUID = 1L;
    }

    /** What a thread runs. */
    public interface Body {
        IRubyObject run(ThreadContext context);
    }

    /** The threads of one runtime; lock guards every thread's state and is notified on each change. */
    static final class Service {
        /**
         * Volatile because afterFork swaps in a new lock object; code re-reads the field each time
         * it synchronizes.
         */
        volatile Object lock = new Object();
        final ThreadContext mainContext;
        final Thread mainJavaThread;
        final RubyClass threadClass;
        /**
         * Holds main at index 0 and threads made by startWith; threads adopted in current are
         * never added, so list leaves them out.
         */
        final List<RubyThread> threads = new ArrayList<RubyThread>();
        RubyThread main;
        RubyThreadGroup defaultGroup;
        boolean abortOnException;
        RubyThread criticalOwner;
        /** In a forked child, the thread (not the main one) that forked: the child's program now. */
        RubyThread forkedThread;
        /**
         * Supplies the numbers in the Java thread names Ruby-Thread-1, Ruby-Thread-2 and so on.
         */
        int nextNumber = 1;

        Service(ThreadContext mainContext, Thread mainJavaThread, RubyClass threadClass) {
            this.mainContext = mainContext;
            this.mainJavaThread = mainJavaThread;
            this.threadClass = threadClass;
        }

        RubyThread main() {
            synchronized (lock) {
                // Created lazily under the lock, so there is one main RubyThread and it always
                // sits first in threads.
                if (main == null) {
                    main = new RubyThread(mainContext.getRuntime(), threadClass);
                    main.bind(this, mainJavaThread, mainContext);
                    threads.add(0, main);
                }
                return main;
            }
        }

        /** Makes owner the holder of the critical section (lock held), once another holder has left it; answers whether it held it already. */
        boolean takeCritical(RubyThread owner) {
            if (criticalOwner == owner) return true;
            while (criticalOwner != null && criticalOwner.isAlive()) waitOn(lock, 0);
            if (criticalOwner != null) releaseCritical();
            criticalOwner = owner;
            CRITICAL.incrementAndGet();
            updateInterruptFlag();
            return false;
        }

        void releaseCritical() {
            // Does nothing when no one holds it, so a repeated release never drives CRITICAL below
            // zero.
            if (criticalOwner != null) {
                criticalOwner = null;
                CRITICAL.decrementAndGet();
                updateInterruptFlag();
                // Wakes threads waiting in takeCritical and pollInterrupts.
                lock.notifyAll();
            }
        }
    }

    /** Java stack for each thread: as Main gives the program's thread, for deep Ruby recursion. */
    private static final long STACK_SIZE = 256L << 20;

    /**
     * Weak keys let a discarded runtime's Service be collected; the synchronized wrapper guards
     * registration from concurrent runtimes.
     */
    private static final Map<Ruby, Service> SERVICES = Collections.synchronizedMap(new WeakHashMap<Ruby, Service>());

    static Service service(Ruby runtime) {
        return SERVICES.get(runtime);
    }

    private Service service;
    private Thread javaThread;
    private ThreadContext context;
    private boolean started;
    private volatile boolean finished;
    /**
     * True only while the thread is inside await's loop; statusName reports it as "sleep", and
     * wakeup acts only then.
     */
    private boolean sleeping;
    private boolean woken;
    private boolean killed;
    /**
     * At most one queued jump; while non-null it is counted once in PENDING, and every path that
     * clears it decrements the counter.
     */
    private JumpException pending;
    private IRubyObject value;
    private RubyException exception;
    /**
     * Insertion-ordered, so keys lists entries in first-set order; guarded by its own monitor
     * rather than the service lock.
     */
    private final Map<RubySymbol, IRubyObject> locals = new LinkedHashMap<RubySymbol, IRubyObject>();
    private RubyThreadGroup group;
    private int priority;
    /** $SAFE of this thread. */
    private volatile int safeLevel;
    private boolean abortOnException;

    public RubyThread(Ruby runtime, RubyClass metaClass) {
        super(runtime, metaClass);
        this.service = service(runtime);
        this.value = runtime.getNil();
    }

    public static RubyClass createThreadClass(Ruby runtime) {
        RubyClass threadClass = runtime.defineClass("Thread", runtime.getObject());
        threadClass.setAllocator((r, k) -> new RubyThread(r, k));
        Service service = new Service(runtime.getCurrentContext(), Thread.currentThread(), threadClass);
        SERVICES.put(runtime, service);
        // $SAFE is read from and written to the current thread. Lowering it raises SecurityError
        // (for example from 1 to 0), while an equal or higher level is accepted.
        runtime.getGlobalVariables().define("$SAFE", new GlobalVariables.Accessor() {
            public IRubyObject get() { return runtime.newFixnum(current(runtime.getCurrentContext()).safeLevel); }
            public IRubyObject set(IRubyObject value) {
                RubyThread self = current(runtime.getCurrentContext());
                int level = RubyNumeric.num2int(value);
                if (level < self.safeLevel) throw runtime.newSecurityError("tried to downgrade safe level from " + self.safeLevel + " to " + level);
                self.safeLevel = level;
                return value;
            }
        });
        threadClass.defineMethod("abort_on_exception", new RubyThreadInvoker(threadClass, Visibility.PUBLIC, 0), 0, 0);
        threadClass.defineMethod("abort_on_exception=", new RubyThreadInvoker(threadClass, Visibility.PUBLIC, 1), 1, 1);
        threadClass.defineSingletonMethod("abort_on_exception=", new RubyThreadInvoker(threadClass, Visibility.PUBLIC, 2), 1, 1);
        threadClass.defineSingletonMethod("abort_on_exception", new RubyThreadInvoker(threadClass, Visibility.PUBLIC, 3), 0, 0);
        threadClass.defineMethod("alive?", new RubyThreadInvoker(threadClass, Visibility.PUBLIC, 4), 0, 0);
        threadClass.defineSingletonMethod("critical", new RubyThreadInvoker(threadClass, Visibility.PUBLIC, 5), 0, 0);
        threadClass.defineSingletonMethod("critical=", new RubyThreadInvoker(threadClass, Visibility.PUBLIC, 6), 1, 1);
        threadClass.defineSingletonMethod("current", new RubyThreadInvoker(threadClass, Visibility.PUBLIC, 7), 0, 0);
        threadClass.defineMethod("group", new RubyThreadInvoker(threadClass, Visibility.PUBLIC, 8), 0, 0);
        threadClass.defineMethod("initialize", new RubyThreadInvoker(threadClass, Visibility.PRIVATE, 9), 0, -1);
        threadClass.defineMethod("inspect", new RubyThreadInvoker(threadClass, Visibility.PUBLIC, 10), 0, 0);
        threadClass.defineMethod("join", new RubyThreadInvoker(threadClass, Visibility.PUBLIC, 11), 0, 1);
        threadClass.defineMethod("key?", new RubyThreadInvoker(threadClass, Visibility.PUBLIC, 12), 1, 1);
        threadClass.defineMethod("keys", new RubyThreadInvoker(threadClass, Visibility.PUBLIC, 13), 0, 0);
        threadClass.defineSingletonMethod("kill", new RubyThreadInvoker(threadClass, Visibility.PUBLIC, 14), 1, 1);
        threadClass.defineMethod("kill", new RubyThreadInvoker(threadClass, Visibility.PUBLIC, 15), 0, 0);
        threadClass.defineMethod("terminate", new RubyThreadInvoker(threadClass, Visibility.PUBLIC, 15), 0, 0);
        threadClass.defineMethod("exit", new RubyThreadInvoker(threadClass, Visibility.PUBLIC, 15), 0, 0);
        threadClass.defineMethod("kill!", new RubyThreadInvoker(threadClass, Visibility.PUBLIC, 16), 0, 0);
        threadClass.defineMethod("terminate!", new RubyThreadInvoker(threadClass, Visibility.PUBLIC, 16), 0, 0);
        threadClass.defineMethod("exit!", new RubyThreadInvoker(threadClass, Visibility.PUBLIC, 16), 0, 0);
        threadClass.defineSingletonMethod("list", new RubyThreadInvoker(threadClass, Visibility.PUBLIC, 17), 0, 0);
        threadClass.defineSingletonMethod("main", new RubyThreadInvoker(threadClass, Visibility.PUBLIC, 18), 0, 0);
        threadClass.defineSingletonMethod("new", new RubyThreadInvoker(threadClass, Visibility.PUBLIC, 19), 0, -1);
        threadClass.defineMethod("[]", new RubyThreadInvoker(threadClass, Visibility.PUBLIC, 20), 1, 1);
        threadClass.defineMethod("[]=", new RubyThreadInvoker(threadClass, Visibility.PUBLIC, 21), 2, 2);
        threadClass.defineSingletonMethod("pass", new RubyThreadInvoker(threadClass, Visibility.PUBLIC, 22), 0, 0);
        threadClass.defineMethod("priority", new RubyThreadInvoker(threadClass, Visibility.PUBLIC, 23), 0, 0);
        threadClass.defineMethod("priority=", new RubyThreadInvoker(threadClass, Visibility.PUBLIC, 24), 1, 1);
        threadClass.defineMethod("raise", new RubyThreadInvoker(threadClass, Visibility.PUBLIC, 25), 0, 1);
        threadClass.defineMethod("run", new RubyThreadInvoker(threadClass, Visibility.PUBLIC, 26), 0, 0);
        threadClass.defineSingletonMethod("exit", new RubyThreadInvoker(threadClass, Visibility.PUBLIC, 27), 0, 0);
        threadClass.defineMethod("safe_level", new RubyThreadInvoker(threadClass, Visibility.PUBLIC, 28), 0, 0);
        threadClass.defineSingletonMethod("start", new RubyThreadInvoker(threadClass, Visibility.PUBLIC, 29), 0, -1);
        threadClass.defineSingletonMethod("fork", new RubyThreadInvoker(threadClass, Visibility.PUBLIC, 29), 0, -1);
        threadClass.defineMethod("status", new RubyThreadInvoker(threadClass, Visibility.PUBLIC, 30), 0, 0);
        threadClass.defineSingletonMethod("stop", new RubyThreadInvoker(threadClass, Visibility.PUBLIC, 31), 0, 0);
        threadClass.defineMethod("stop?", new RubyThreadInvoker(threadClass, Visibility.PUBLIC, 32), 0, 0);
        threadClass.defineMethod("value", new RubyThreadInvoker(threadClass, Visibility.PUBLIC, 33), 0, 0);
        threadClass.defineMethod("wakeup", new RubyThreadInvoker(threadClass, Visibility.PUBLIC, 34), 0, 0);
        return threadClass;
    }


    private void bind(Service service, Thread javaThread, ThreadContext context) {
        this.service = service;
        this.javaThread = javaThread;
        this.context = context;
        // From here isAlive holds and newInstance's started check passes; setThread lets current
        // find this thread through the context later.
        this.started = true;
        this.group = service.defaultGroup;
        context.setThread(this);
    }

    // ---- the thread of a context

    /** The RubyThread running on context: the main thread, a thread made by Thread.new, or one adopted for another Java thread. */
    public static RubyThread current(ThreadContext context) {
        Object thread = context.getThread();
        if (thread instanceof RubyThread) return (RubyThread) thread;
        Service service = service(context.getRuntime());
        // The runtime's starting context maps to the main thread, created on demand.
        if (context == service.mainContext) return service.main();
        // Any other Java thread reaching the runtime gets a fresh RubyThread bound to its context.
        // Later calls find it through getThread, but it never joins service.threads.
        RubyThread adopted = new RubyThread(context.getRuntime(), service.threadClass);
        synchronized (service.lock) {
            adopted.bind(service, Thread.currentThread(), context);
        }
        return adopted;
    }

    public boolean isAlive() {
        // Between startWith setting started and assigning javaThread, the field is null and only
        // the flags decide; once assigned, a Java thread that ended without reaching finish also
        // counts as dead.
        return started && !finished && (javaThread == null || javaThread.isAlive());
    }

    RubyThreadGroup getGroup() { return group; }

    void setGroup(RubyThreadGroup group) { this.group = group; }

    /** The live threads, the main one first. */
    static List<RubyThread> liveThreads(Ruby runtime) {
        Service service = service(runtime);
        // Makes sure main exists, so it heads the list.
        service.main();
        List<RubyThread> live = new ArrayList<RubyThread>();
        synchronized (service.lock) {
            for (RubyThread thread : service.threads) if (thread.isAlive()) live.add(thread);
        }
        return live;
    }

    // ---- interrupts: raise, kill and Thread.critical

    /**
     * A poll point (dispatch, loops and yields call it while interruptPending is set): waits out another thread's
     * critical section, then throws the raise or kill sent to this thread, if any.
     */
    public static void pollInterrupts(ThreadContext context) {
        // In a forked child, traps run first at every poll point.
        if (trapsToPoll) RubyProcess.runChildTraps(context);
        Object thread = context.getThread();
        // With no thread bound and no Service for the runtime, there is nothing to wait for or
        // take.
        if (!(thread instanceof RubyThread) && service(context.getRuntime()) == null) return;
        RubyThread self = thread instanceof RubyThread ? (RubyThread) thread : current(context);
        Service service = self.service;
        JumpException jump;
        synchronized (service.lock) {
            // Waits while another live thread holds critical. It stops waiting if this thread has
            // a jump pending, so raise and kill still get through a critical section, or if its
            // context's collectionLocks count is non-zero.
            while (service.criticalOwner != null && service.criticalOwner != self && service.criticalOwner.isAlive()
                    && self.pending == null && context.collectionLocks == 0) {
                waitOn(service.lock, 0);
            }
            // An owner that ended while holding critical is released here, so nobody waits on a
            // dead thread.
            if (service.criticalOwner != null && !service.criticalOwner.isAlive()) service.releaseCritical();
            jump = self.takePending();
        }
        // Thrown after the synchronized block, so the unwinding thread does not hold the lock.
        if (jump != null) throwJump(context, jump);
    }

    private static void throwJump(ThreadContext context, JumpException jump) {
        // The backtrace comes from the receiving thread's context at the poll point, not from the
        // sender's.
        if (jump instanceof RaiseException) ((RaiseException) jump).getException().setBacktraceFrom(context, 0);
        throw jump;
    }

    /** Takes the pending raise or kill (service.lock held). */
    private JumpException takePending() {
        JumpException jump = pending;
        if (jump != null) {
            pending = null;
            PENDING.decrementAndGet();
            updateInterruptFlag();
            // Marks killed so status reports "aborting" while the thread unwinds.
            if (jump instanceof ThreadKill) killed = true;
        }
        return jump;
    }

    /** Sends a raise or kill to this thread; a kill is not replaced by a raise. False when the thread is dead. */
    private boolean deliver(JumpException jump) {
        synchronized (service.lock) {
            if (!isAlive()) return false;
            // PENDING counts threads, not jumps, so it rises only when the slot goes from empty to
            // full. A raise replacing a pending raise leaves the count alone, and the later raise
            // wins.
            if (pending == null) {
                PENDING.incrementAndGet();
                updateInterruptFlag();
            } else if (pending instanceof ThreadKill) {
                // A pending kill wins over the new jump; the answer is still true because the
                // thread will end.
                return true;
            }
            pending = jump;
            if (jump instanceof ThreadKill) killed = true;
            // Wakes the target if it waits in await, so a sleeping thread takes the jump at once.
            service.lock.notifyAll();
            return true;
        }
    }

    /**
     * In a forked child only the forking thread is left: the other threads are dead, and the lock
     * they may have waited on is replaced (waking a waiter the child does not have would hang).
     */
    static void afterFork(Ruby runtime) {
        Service service = service(runtime);
        if (service == null) return;
        // The new lock is installed before anything below synchronizes or waits.
        service.lock = new Object();
        RubyThread self = current(runtime.getCurrentContext());
        int pending = 0;
        for (RubyThread thread : service.threads) {
            if (thread == self) {
                if (thread.pending != null) pending++;
                continue;
            }
            // Other threads count as finished, so isAlive is false for them; their pending jumps
            // are dropped without decrementing, and the counters are reset below.
            thread.finished = true;
            thread.pending = null;
            thread.group = null;
        }
        if (service.criticalOwner != null && service.criticalOwner != self) service.criticalOwner = null;
        if (self != service.main) service.forkedThread = self;
        // Counters are rebuilt from what survives: if three threads including this one each had a
        // pending raise, PENDING becomes 1.
        PENDING.set(pending);
        CRITICAL.set(service.criticalOwner != null ? 1 : 0);
        updateInterruptFlag();
    }

    /**
     * fork's quiet point: the current thread takes Thread.critical, so the other Ruby threads stop
     * at their next poll point. Answers whether it held it already (then it keeps it afterwards).
     */
    static boolean holdCriticalForFork(ThreadContext context) {
        RubyThread self = current(context);
        Service service = self.service;
        synchronized (service.lock) {
            // takeCritical waits out another holder, so fork blocks until it alone can run.
            return service.takeCritical(self);
        }
    }

    static void releaseCriticalAfterFork(ThreadContext context) {
        RubyThread self = current(context);
        Service service = self.service;
        synchronized (service.lock) {
            // Leaves critical only if this thread still holds it.
            if (service.criticalOwner == self) service.releaseCritical();
        }
    }

    /** Raises exception in the main thread (in a child forked from another thread: that one) at its next poll point (abort_on_exception, exit in a thread, signal handlers). */
    public static void raiseInMain(Ruby runtime, RubyException exception) {
        Service service = service(runtime);
        (service.forkedThread != null ? service.forkedThread : service.main()).deliver(new RaiseException(exception));
    }

    private static void waitOn(Object lock, long nanos) {
        try {
            // nanos of zero or less waits until notified. The interrupt is swallowed, so callers
            // must loop and re-check their condition.
            if (nanos <= 0) lock.wait();
            else TimeUnit.NANOSECONDS.timedWait(lock, nanos);
        } catch (InterruptedException e) {
            // only Ruby's own wakeups end a wait
        }
    }

    /**
     * Blocks the current thread (status "sleep") until done answers true, deadline (System.nanoTime,
     * 0 for none) passes, or a raise or kill arrives (thrown). With releaseCritical a critical
     * section it holds is given up first (waits for another thread); sleep keeps it, as in 1.8.
     * Answers whether done.
     */
    private boolean await(ThreadContext context, long deadline, boolean releaseCritical, BooleanSupplier done) {
        JumpException jump;
        boolean result;
        synchronized (service.lock) {
            if (releaseCritical && service.criticalOwner == this) service.releaseCritical();
            try {
                while (true) {
                    // Set again on every pass, because wakeup clears it when it notifies.
                    sleeping = true;
                    if (trapsToPoll) RubyProcess.runChildTraps(context);
                    // Pending jumps are taken before done is checked, so a raise wins over a
                    // satisfied condition.
                    jump = takePending();
                    if (jump != null) {
                        result = false;
                        break;
                    }
                    if (done.getAsBoolean()) {
                        result = true;
                        break;
                    }
                    // With no deadline, remaining is 0, which makes waitOn wait without a limit.
                    long remaining = deadline == 0 ? 0 : deadline - System.nanoTime();
                    if (deadline != 0 && remaining <= 0) {
                        result = false;
                        break;
                    }
                    // While traps must be polled, each wait is capped at 10,000,000 ns (10 ms).
                    // With no deadline it waits 10 ms, with 3 ms left it waits 3 ms, and with 50
                    // ms left it waits 10 ms and loops to run traps.
                    waitOn(service.lock, trapsToPoll && (remaining <= 0 || remaining > 10000000) ? 10000000 : remaining);
                }
            } finally {
                // In finally, so an exception from traps or from done still clears sleeping.
                sleeping = false;
            }
        }
        if (jump != null) throwJump(context, jump);
        // After the wait, this also waits out another thread's critical section and takes any jump
        // that arrived meanwhile.
        pollInterrupts(context);
        return result;
    }

    /** Sleeps the current thread for millis (or until woken), still answering raises and kills. */
    public static void sleepInterruptibly(ThreadContext context, long millis) {
        final RubyThread self = current(context);
        self.sleepFor(context, TimeUnit.MILLISECONDS.toNanos(millis));
    }

    /** Sleeps nanos (forever when negative) or until wakeup/run; answers the nanoseconds slept. */
    private long sleepFor(ThreadContext context, long nanos) {
        long start = System.nanoTime();
        synchronized (service.lock) {
            // Clears any earlier wakeup, so only a wakeup from now on ends this sleep.
            woken = false;
        }
        // A negative nanos means no deadline; otherwise the deadline is at least 1 ns past start.
        // Only wakeup or run end the sleep early, since done reads woken.
        await(context, nanos < 0 ? 0 : start + Math.max(nanos, 1), false, () -> woken);
        return System.nanoTime() - start;
    }

    /** Kernel#sleep: no argument sleeps until woken; answers the whole seconds slept (rounded). */
    public static IRubyObject sleep(Ruby runtime, IRubyObject[] args) {
        long nanos = -1;
        if (args.length > 0) {
            IRubyObject arg = args[0];
            double seconds;
            // Only Fixnum, Float and Bignum are accepted; anything else raises a TypeError naming
            // its class, such as "can't convert String into time interval".
            if (arg instanceof RubyFixnum || arg instanceof RubyFloat || arg instanceof RubyBignum) {
                seconds = RubyNumeric.num2dbl(arg);
            } else {
                throw runtime.newTypeError("can't convert " + arg.getMetaClass().getRealClass().getNameOrAnonymous() + " into time interval");
            }
            if (seconds < 0) throw runtime.newArgumentError("time interval must be positive");
            // For example 1.5 seconds gives 1,500,000,000 ns.
            nanos = (long) (seconds * 1e9);
        }
        ThreadContext context = runtime.getCurrentContext();
        long slept = current(context).sleepFor(context, nanos);
        // Rounded to whole seconds: 1.6 s slept gives 2, and 0.4 s gives 0.
        return runtime.newFixnum(Math.round(slept / 1e9));
    }

    // ---- starting threads

    /** Starts a Java thread running body with a context of its own; the thread joins its creator's group. */
    private void startWith(final Body body) {
        ThreadContext parentContext = runtime.getCurrentContext();
        RubyThread parent = current(parentContext);
        Frame parentFrame = parentContext.getCurrentFrame();
        // The creator's file and line become the new thread's top frame, so its backtraces start
        // there; "-" and 0 are used when there is no frame.
        final String file = parentFrame == null ? "-" : parentFrame.getFile();
        final int line = parentFrame == null ? 0 : parentFrame.getLine();
        int number;
        synchronized (service.lock) {
            // Inherits group, priority and $SAFE from the creating thread. started is set and the
            // thread is listed under the lock before any Java thread exists, so list and alive?
            // see it at once.
            group = parent.group != null ? parent.group : service.defaultGroup;
            priority = parent.priority;
            safeLevel = parent.safeLevel;
            started = true;
            service.threads.add(this);
            number = service.nextNumber++;
        }
        javaThread = new Thread(null, () -> runBody(body, file, line), "Ruby-Thread-" + number, STACK_SIZE);
        // Daemon, so running Ruby threads never keep the JVM from exiting.
        javaThread.setDaemon(true);
        javaThread.start();
    }

    private void runBody(Body body, String file, int line) {
        ThreadContext context = new ThreadContext(runtime);
        context.pushFrame(new Frame(runtime.getTopSelf(), null, runtime.getObject(), Block.NULL_BLOCK, IRubyObject.NULL_ARRAY,
                null, new CRef(runtime.getObject(), null), file, line));
        context.pushScope(new DynamicScope(null));
        context.setThread(this);
        // Registers the context for this Java thread, so runtime.getCurrentContext returns it
        // inside the body.
        runtime.setCurrentContext(context);
        this.context = context;
        IRubyObject result = runtime.getNil();
        RubyException error = null;
        try {
            // Polls before the body, so a raise or kill sent between start and the first step is
            // taken, and a held critical section is waited out.
            pollInterrupts(context);
            result = body.run(context);
        } catch (ThreadKill kill) {
            // killed: ends normally
        } catch (RaiseException e) {
            error = e.getException();
        } catch (JumpException.ReturnJump e) {
            // A return out of the thread body becomes a ThreadError and ends the thread like a
            // raise.
            error = runtime.newThreadError("return can't jump across threads").getException();
        } catch (JumpException.FlowControlException e) {
            // Other flow-control jumps end the thread normally, with their value as the result
            // when it is a Ruby object.
            if (e.getValue() instanceof IRubyObject) result = (IRubyObject) e.getValue();
        } catch (StackOverflowError e) {
            error = runtime.newSystemStackError("stack level too deep").getException();
        } catch (RuntimeException | Error e) {
            // Unexpected Java failures print their Java trace to the runtime's error stream and
            // become a RuntimeError carrying their text.
            e.printStackTrace(runtime.getErrorStream());
            error = runtime.newRuntimeError(String.valueOf(e)).getException();
        }
        // In a forked child, the thread that forked is the program, so its end ends the child
        // through RubyProcess.endChild.
        if (service.forkedThread == this) {
            RubyProcess.endChild(runtime, error == null ? null : new RaiseException(error));
        }
        finish(result, error);
    }

    private void finish(IRubyObject result, RubyException error) {
        synchronized (service.lock) {
            value = result;
            exception = error;
            // before a join can see this thread end: the main thread then takes the SystemExit once
            if (error != null && error.isKindOf(runtime.getClass("SystemExit"))) raiseInMain(runtime, error);
            finished = true;
            // Drops a raise or kill that arrived too late, keeping PENDING in step.
            if (pending != null) {
                pending = null;
                PENDING.decrementAndGet();
                updateInterruptFlag();
            }
            // Releases a critical section this thread still held, so the others are not blocked
            // forever.
            if (service.criticalOwner == this) service.releaseCritical();
            group = null;
            // Wakes joiners and any kill waiting for this thread to end.
            service.lock.notifyAll();
        }
        // Normal ends and SystemExit, already forwarded to main, skip the abort path.
        if (error == null || error.isKindOf(runtime.getClass("SystemExit"))) return;
        // Either this thread's flag or the class-wide one: output is flushed, the error is
        // printed, and SystemExit(1) is sent to the main thread.
        if (abortOnException || service.abortOnException) {
            RubyProcess.flushAll(runtime);
            Main.printException(runtime, error);
            raiseInMain(runtime, runtime.newSystemExit(1).getException());
        }
    }

    /** Starts a thread of class Thread running a Java body (Process.detach). */
    public static RubyThread startInternal(Ruby runtime, Body body) {
        RubyThread thread = new RubyThread(runtime, service(runtime).threadClass);
        thread.startWith(body);
        return thread;
    }

    private void startBlock(final IRubyObject[] args, final Block block) {
        startWith(context -> block.yield(context, args));
    }

    /** Thread.new: allocates, calls initialize (which must start the thread, as Thread#initialize does). */
    public static IRubyObject newInstance(IRubyObject recv, IRubyObject[] args, Block block) {
        Ruby runtime = recv.getRuntime();
        RubyClass klass = (RubyClass) recv;
        RubyThread thread = (RubyThread) klass.allocate();
        thread.callMethod(runtime.getCurrentContext(), "initialize", args, block);
        // Catches an initialize that never calls the original, since the thread then never starts.
        if (!thread.started) throw runtime.newThreadError("uninitialized thread - check `" + klass.getName() + "#initialize'");
        return thread;
    }

    public IRubyObject initialize(IRubyObject[] args, Block block) {
        if (!block.isGiven()) throw runtime.newThreadError("must be called with a block");
        // A second call is refused; starting again would list the same RubyThread twice.
        if (started) throw runtime.newThreadError("already initialized thread");
        startBlock(args, block);
        return this;
    }

    /** Thread.start and Thread.fork: like new, but without calling initialize. */
    public static RubyThread start(IRubyObject recv, IRubyObject[] args, Block block) {
        Ruby runtime = recv.getRuntime();
        if (!block.isGiven()) throw runtime.newThreadError("must be called with a block");
        RubyThread thread = (RubyThread) ((RubyClass) recv).allocate();
        thread.startBlock(args, block);
        return thread;
    }

    // ---- the class methods

    public static IRubyObject current(IRubyObject recv) {
        return current(recv.getRuntime().getCurrentContext());
    }

    public static IRubyObject main(IRubyObject recv) {
        return service(recv.getRuntime()).main();
    }

    public static IRubyObject list(IRubyObject recv) {
        Ruby runtime = recv.getRuntime();
        return runtime.newArray(new ArrayList<IRubyObject>(liveThreads(runtime)));
    }

    public static IRubyObject pass(IRubyObject recv) {
        // Hints the scheduler to run others, then takes any pending interrupt.
        Thread.yield();
        pollInterrupts(recv.getRuntime().getCurrentContext());
        return recv.getRuntime().getNil();
    }

    /** Thread.stop: gives up a critical section and sleeps until run or wakeup, in one step (the lock is left only in the wait). */
    public static IRubyObject stop(IRubyObject recv) {
        Ruby runtime = recv.getRuntime();
        ThreadContext context = runtime.getCurrentContext();
        RubyThread self = current(context);
        Service service = self.service;
        synchronized (service.lock) {
            // The release and the sleep happen under one hold of the lock.
            if (service.criticalOwner == self) service.releaseCritical();
            boolean others = false;
            // Refuses when no other live thread exists, since nothing could wake this one.
            for (RubyThread thread : service.threads) if (thread != self && thread.isAlive()) others = true;
            if (!others) throw runtime.newThreadError("stopping only thread\n\tnote: use sleep to stop forever");
            // sleepFor re-enters the lock, and the monitor is released only inside wait, so no
            // wakeup can slip in between giving up critical and starting to sleep.
            self.sleepFor(context, -1);
        }
        return runtime.getNil();
    }

    public static IRubyObject kill(IRubyObject recv, IRubyObject arg, Block block) {
        if (!(arg instanceof RubyThread)) {
            throw recv.getRuntime().newTypeError("wrong argument type " + arg.getMetaClass().getRealClass().getNameOrAnonymous() + " (expected Thread)");
        }
        return ((RubyThread) arg).kill();
    }

    /** Thread.exit: kills the current thread (the main thread's exit ends the program). */
    public static IRubyObject s_exit(IRubyObject recv, Block block) {
        return current(recv.getRuntime().getCurrentContext()).kill();
    }

    public static IRubyObject abort_on_exception_x(IRubyObject recv) {
        Service service = service(recv.getRuntime());
        return recv.getRuntime().newBoolean(service.abortOnException);
    }

    public static IRubyObject abort_on_exception_set_x(IRubyObject recv, IRubyObject arg) {
        service(recv.getRuntime()).abortOnException = arg.isTrue();
        return arg;
    }

    public static IRubyObject critical(IRubyObject recv) {
        Service service = service(recv.getRuntime());
        synchronized (service.lock) {
            return recv.getRuntime().newBoolean(service.criticalOwner != null);
        }
    }

    /** Thread.critical=: while true no other Ruby thread runs (they wait at their poll points). */
    public static IRubyObject critical_set(IRubyObject recv, IRubyObject arg) {
        ThreadContext context = recv.getRuntime().getCurrentContext();
        RubyThread self = current(context);
        Service service = self.service;
        if (arg.isTrue()) {
            // Polls first, so a raise or kill already pending is taken before the section is
            // entered.
            pollInterrupts(context);
            synchronized (service.lock) {
                service.takeCritical(self);
            }
        } else {
            synchronized (service.lock) {
                // Releases whoever holds it, not only the caller.
                service.releaseCritical();
            }
        }
        return arg;
    }

    // ---- instance methods

    public IRubyObject alive_p() {
        return runtime.newBoolean(isAlive());
    }

    private String statusName() {
        synchronized (service.lock) {
            if (!isAlive()) return "dead";
            // Killed but still unwinding reads as "aborting".
            if (killed) return "aborting";
            return sleeping ? "sleep" : "run";
        }
    }

    /** "run", "sleep", "aborting", false (ended normally or killed) or nil (ended by an exception). */
    public IRubyObject status() {
        String name = statusName();
        // A thread that ended by an exception gives nil; one that ended normally or was killed
        // gives false.
        if (name.equals("dead")) return exception != null ? runtime.getNil() : runtime.getFalse();
        return runtime.newString(name);
    }

    public IRubyObject stop_p() {
        String name = statusName();
        return runtime.newBoolean(name.equals("dead") || name.equals("sleep"));
    }

    private String hexId() {
        // For example, object id 10 gives "0x28".
        return "0x" + Long.toHexString(getObjectId() * 4);
    }

    public IRubyObject inspect() {
        return runtime.newString("#<" + getMetaClass().getRealClass().getNameOrAnonymous() + ":" + hexId() + " " + statusName() + ">");
    }

    /** join(limit = nil): waits for the thread; nil when limit seconds pass first; raises the exception that ended it. */
    public IRubyObject join(IRubyObject[] args) {
        ThreadContext context = runtime.getCurrentContext();
        RubyThread self = current(context);
        // Joining itself is rejected, since it would wait forever.
        if (self == this) throw runtime.newThreadError("thread " + hexId() + " tried to join itself");
        long deadline = 0;
        if (args.length > 0 && !args[0].isNil()) {
            double limit = RubyNumeric.num2dbl(args[0]);
            // For example, a limit of 0.5 sets the deadline 500,000,000 ns ahead; a limit of 0
            // gives 1 ns, so the thread is checked once and nil follows if it is still alive.
            deadline = System.nanoTime() + Math.max(1, (long) (limit * 1e9));
        }
        // The joiner gives up any critical section so the target can run; since done is !isAlive,
        // a wakeup sent to the joiner only makes it re-check.
        if (!self.await(context, deadline, true, () -> !isAlive())) return runtime.getNil();
        // Each join of a thread that raised raises the same exception again.
        if (exception != null) throw new RaiseException(exception);
        return this;
    }

    public IRubyObject value() {
        // Through join, this raises the thread's exception instead of returning a value.
        join(IRubyObject.NULL_ARRAY);
        return value;
    }

    /** kill: the thread unwinds (ensure clauses run) and ends; kill waits up to a second for it. */
    public IRubyObject kill() {
        ThreadContext context = runtime.getCurrentContext();
        RubyThread self = current(context);
        if (!isAlive()) return this;
        boolean isMain = this == service.main;
        if (self == this) {
            // The main thread killing itself raises SystemExit(0), ending the program.
            if (isMain) throw runtime.newSystemExit(0);
            synchronized (service.lock) {
                // Thrown directly rather than delivered, so PENDING is not touched.
                killed = true;
            }
            throw new ThreadKill();
        }
        if (isMain) {
            // Killing main from another thread sends SystemExit(0) and does not wait.
            deliver(runtime.newSystemExit(0));
            return this;
        }
        deliver(new ThreadKill());
        // Waits up to one second, with any critical section given up so the target can reach a
        // poll point; it returns even if the target still runs.
        self.await(context, System.nanoTime() + TimeUnit.SECONDS.toNanos(1), true, () -> !isAlive());
        return this;
    }

    /** kill!: as kill (the JVM cannot end a thread without unwinding it, so ensure clauses run). */
    public IRubyObject kill_bang() {
        return kill();
    }

    /** raise into this thread: at its next poll point, or at once when it sleeps; nil for a dead thread. */
    public IRubyObject raise(IRubyObject[] args, Block block) {
        ThreadContext context = runtime.getCurrentContext();
        RubyException error;
        if (args.length == 0) {
            // No argument gives a RuntimeError with an empty message, and a String gives one with
            // that message; anything else must answer exception with a RubyException, so a class
            // or an instance works.
            error = RubyException.newException(runtime, runtime.getClass("RuntimeError"), "");
        } else if (args[0] instanceof RubyString) {
            error = RubyException.newException(runtime, runtime.getClass("RuntimeError"), args[0].toString());
        } else {
            if (!args[0].respondsTo("exception")) throw runtime.newTypeError("exception class/object expected");
            IRubyObject made = args[0].callMethod(context, "exception");
            if (!(made instanceof RubyException)) throw runtime.newTypeError("exception object expected");
            error = (RubyException) made;
        }
        // Raising into the current thread throws at once, with a backtrace from one level up.
        if (current(context) == this) {
            error.setBacktraceFrom(context, 1);
            throw new RaiseException(error);
        }
        deliver(new RaiseException(error));
        // The answer is nil even when the target is dead, because deliver's false is ignored.
        return runtime.getNil();
    }

    public IRubyObject wakeup() {
        synchronized (service.lock) {
            if (!isAlive()) throw runtime.newThreadError("killed thread");
            // Acts only while the target is inside await: woken ends a sleepFor, while a thread
            // waiting in join or kill just re-checks its condition.
            if (sleeping) {
                woken = true;
                sleeping = false;
                service.lock.notifyAll();
            }
        }
        return this;
    }

    public IRubyObject run() {
        wakeup();
        // Also yields, so the woken thread may run promptly.
        pass(this);
        return this;
    }

    public IRubyObject abort_on_exception() {
        return runtime.newBoolean(abortOnException);
    }

    public IRubyObject abort_on_exception_set(IRubyObject arg) {
        abortOnException = arg.isTrue();
        return arg;
    }

    public IRubyObject priority() {
        return runtime.newFixnum(priority);
    }

    public IRubyObject priority_set(IRubyObject arg) {
        priority = RubyNumeric.num2int(arg);
        if (javaThread != null && !isMainThread()) {
            // Ruby priority is an offset from Java's normal priority, clamped to Java's range: 3
            // gives 8, 10 gives 10 and -7 gives 1. The main thread's Java priority is never
            // changed.
            javaThread.setPriority(Math.max(Thread.MIN_PRIORITY, Math.min(Thread.MAX_PRIORITY, Thread.NORM_PRIORITY + priority)));
        }
        return arg;
    }

    private boolean isMainThread() {
        return this == service.main;
    }

    public IRubyObject safe_level() {
        return runtime.newFixnum(safeLevel);
    }

    public IRubyObject group() {
        RubyThreadGroup current = group;
        // group is read once; the answer is nil when the thread is dead or has no group.
        return current == null || !isAlive() ? runtime.getNil() : current;
    }

    // ---- thread-local variables

    private RubySymbol key(IRubyObject key) {
        if (key instanceof RubySymbol) return (RubySymbol) key;
        // Non-symbol keys are converted by name, so t["a"] and t[:a] share one slot.
        return runtime.newSymbol(key.asJavaString());
    }

    public IRubyObject op_aref(IRubyObject arg) {
        RubySymbol key = key(arg);
        synchronized (locals) {
            IRubyObject found = locals.get(key);
            return found == null ? runtime.getNil() : found;
        }
    }

    public IRubyObject op_aset(IRubyObject arg, IRubyObject arg1) {
        if (isFrozen()) throw runtime.newFrozenError("thread locals");
        RubySymbol key = key(arg);
        synchronized (locals) {
            // Storing nil removes the key, so key? then answers false for it.
            if (arg1.isNil()) locals.remove(key);
            else locals.put(key, arg1);
        }
        return arg1;
    }

    public IRubyObject key_p(IRubyObject arg) {
        RubySymbol key = key(arg);
        synchronized (locals) {
            return runtime.newBoolean(locals.containsKey(key));
        }
    }

    public IRubyObject keys() {
        synchronized (locals) {
            return runtime.newArray(new ArrayList<IRubyObject>(locals.keySet()));
        }
    }
}
