package androidx.work.impl.workers;

import com.google.common.util.concurrent.SettableFuture;

/**
 * Stand-in for WorkManager's constraint-tracking worker, the parts WorkerHandOff uses: mLock,
 * mAreConstraintsUnmet, the work's future mFuture, and setFutureRetry(), which completes it as
 * RETRY.
 */
public class ConstraintTrackingWorker {
    /**
     * A plain string here, whereas the real worker completes its future with a retry Result.
     */
    public static final Object RETRY = "RETRY";
    public final Object mLock = new Object();
    public volatile boolean mAreConstraintsUnmet;
    public final SettableFuture<Object> mFuture = SettableFuture.create();

    public void setFutureRetry() {
        mFuture.set(RETRY);
    }
}
