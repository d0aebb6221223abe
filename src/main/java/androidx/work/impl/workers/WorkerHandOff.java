/*
 * A Runnable that, when run, completes a ConstraintTrackingWorker in one of two ways. It reads the
 * worker's shared mAreConstraintsUnmet flag and acts on it while holding the mLock the worker
 * exposes. That way, a change to the flag made under the same lock cannot fall between the check
 * and the action.
 */
package androidx.work.impl.workers;

import com.google.common.util.concurrent.ListenableFuture;

/**
 * Hands a future to the worker's mFuture only while mAreConstraintsUnmet is unset; otherwise calls
 * setFutureRetry().
 */
public class WorkerHandOff implements Runnable {
    /**
     * The future whose outcome the worker's mFuture takes over when constraints still hold.
     */
    public final ListenableFuture<?> future;
    public final ConstraintTrackingWorker worker;

    public WorkerHandOff(ConstraintTrackingWorker worker, ListenableFuture<?> future) {
        this.worker = worker;
        this.future = future;
    }

    @Override
    public void run() {
        // Holds the worker's mLock so the check of mAreConstraintsUnmet and the chosen action happen
        // as one step.
        synchronized (this.worker.mLock) {
            if (this.worker.mAreConstraintsUnmet) {
                this.worker.setFutureRetry();
            } else {
                this.worker.mFuture.setFuture(this.future);
            }
        }
    }
}
