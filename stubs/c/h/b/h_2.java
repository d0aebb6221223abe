package c.h.b;

import android.app.IntentService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the support library's job-intent service: work enqueued through an h_3 starts this
 * service, which runs it through onHandleWork on its worker thread.
 */
public abstract class h_2 extends IntentService {
    public static final Object g = new Object();

    public h_2() {
        super("h_2");
    }

    /** The enqueuer of work for the service named by component. */
    public static h_3 b(Context context, ComponentName component, boolean hasJobId, int jobId) {
        return new h_3(context, component);
    }

    /** Runs one piece of enqueued work, on the service's worker thread. */
    protected abstract void onHandleWork(Intent intent);

    @Override
    protected void onHandleIntent(Intent intent) {
        onHandleWork(intent);
    }

    public static class h_3 {
        private final Context context;
        private final ComponentName component;

        public h_3(Context enqueueContext, ComponentName serviceComponent) {
            context = enqueueContext;
            component = serviceComponent;
        }

        /** The job id matters to the job scheduler only; this stand-in starts the service. */
        public void b(int jobId) {
        }

        public void a(Intent work) {
            context.startService(new Intent(work).setComponent(component));
        }
    }
}
