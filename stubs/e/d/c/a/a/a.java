package e.d.c.a.a;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * Stand-in for a settable future: it completes once, with set(value) or, after l(other), with
 * other's result.
 */
public class a {
    private final CountDownLatch done = new CountDownLatch(1);
    private final List<a> followers = new ArrayList<a>();
    private Object value;

    public boolean set(Object result) {
        List<a> waiting;
        synchronized (this) {
            if (done.getCount() == 0) return false;
            value = result;
            done.countDown();
            waiting = new ArrayList<a>(followers);
        }
        for (a follower : waiting) follower.set(result);
        return true;
    }

    /** Completes this future with other's result, now or when other completes. */
    public void l(a other) {
        synchronized (other) {
            if (other.done.getCount() > 0) {
                other.followers.add(this);
                return;
            }
        }
        set(other.value);
    }

    public Object get() throws InterruptedException {
        done.await();
        return value;
    }
}
