package androidx.work.impl.workers;

/**
 * Stand-in for WorkManager's constraint-tracking worker, the parts c.y.r.q.a uses: lock g, flag h
 * (constraints changed), the work's future i_2, and b(), which completes it as RETRY.
 */
public class ConstraintTrackingWorker {
    public static final Object RETRY = "RETRY";
    public final Object g = new Object();
    public volatile boolean h;
    public final e.d.c.a.a.a i_2 = new e.d.c.a.a.a();

    public void b() {
        i_2.set(RETRY);
    }
}
