package c.y.r.q;

import androidx.work.impl.workers.ConstraintTrackingWorker;

/**
 * Hands a future to the worker's i_2 only while h is unset; otherwise calls b().
 */
public class a implements Runnable {
    public final e.d.c.a.a.a b;
    public final ConstraintTrackingWorker c;

    public a(ConstraintTrackingWorker worker, e.d.c.a.a.a future) {
        this.c = worker;
        this.b = future;
    }

    @Override
    public void run() {
        // Holds the worker's g lock so the check of h and the chosen action happen as one step.
        synchronized (this.c.g) {
            if (this.c.h) {
                this.c.b();
            } else {
                this.c.i_2.l(this.b);
            }
        }
    }
}
