/*
 * Tests WorkerHandOff, whose run() links a ConstraintTrackingWorker's mFuture to a given inner
 * future, on both values of the worker's mAreConstraintsUnmet flag. With the flag unset, mFuture
 * is expected to take the inner future's value, even when that value is set only after run(). With
 * the flag set, mFuture is expected to hold RETRY although the inner future has already succeeded.
 */
package com.normelor.hotboxmobi;

import static org.junit.Assert.assertEquals;

import androidx.work.impl.workers.ConstraintTrackingWorker;
import androidx.work.impl.workers.WorkerHandOff;

import com.google.common.util.concurrent.SettableFuture;

import org.junit.Test;

public class WorkerHandOffTest {
  @Test
  public void unsetFlagHandsTheFutureOn() throws Exception {
    ConstraintTrackingWorker worker = new ConstraintTrackingWorker();
    SettableFuture<Object> future = SettableFuture.create();
    new WorkerHandOff(worker, future).run();
    // The value is set after run() returns, so it has to be passed on when the inner future
    // completes, not at the time of the call.
    future.set("SUCCESS");
    assertEquals("SUCCESS", worker.mFuture.get());
  }

  @Test
  public void setFlagRetries() throws Exception {
    ConstraintTrackingWorker worker = new ConstraintTrackingWorker();
    worker.mAreConstraintsUnmet = true;
    SettableFuture<Object> future = SettableFuture.create();
    // Already succeeded before run(), yet the set flag still wins and gives RETRY.
    future.set("SUCCESS");
    new WorkerHandOff(worker, future).run();
    assertEquals(ConstraintTrackingWorker.RETRY, worker.mFuture.get());
  }
}
