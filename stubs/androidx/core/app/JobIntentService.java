package androidx.core.app;

import android.app.IntentService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the support library's job-intent service: work enqueued through a WorkEnqueuer
 * starts this service, which runs it through onHandleWork on its worker thread.
 */
public abstract class JobIntentService extends IntentService {
    public static final Object sLock = new Object();

    public JobIntentService() {
        super("JobIntentService");
    }

    /** The enqueuer of work for the service named by component. */
    public static WorkEnqueuer getWorkEnqueuer(Context context, ComponentName component, boolean hasJobId, int jobId) {
        // Makes a new enqueuer on every call; the real class keeps one per component in a map
        // guarded by sLock.
        return new WorkEnqueuer(context, component);
    }

    /** Runs one piece of enqueued work, on the service's worker thread. */
    protected abstract void onHandleWork(Intent intent);

    @Override
    protected void onHandleIntent(Intent intent) {
        onHandleWork(intent);
    }

    public static class WorkEnqueuer {
        private final Context context;
        private final ComponentName component;

        public WorkEnqueuer(Context enqueueContext, ComponentName serviceComponent) {
            context = enqueueContext;
            component = serviceComponent;
        }

        /** The job id matters to the job scheduler only; this stand-in starts the service. */
        public void ensureJobId(int jobId) {
        }

        public void enqueueWork(Intent work) {
            context.startService(new Intent(work).setComponent(component));
        }
    }
}
