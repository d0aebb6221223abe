package com.normelor.hotboxmobi;

import static org.junit.Assert.assertEquals;

import androidx.work.impl.workers.ConstraintTrackingWorker;

import org.junit.Test;

public class WorkerHandOffTest {
  @Test
  public void unsetFlagHandsTheFutureOn() throws Exception {
    ConstraintTrackingWorker worker = new ConstraintTrackingWorker();
    e.d.c.a.a.a future = new e.d.c.a.a.a();
    new c.y.r.q.a(worker, future).run();
    future.set("SUCCESS");
    assertEquals("SUCCESS", worker.i_2.get());
  }

  @Test
  public void setFlagRetries() throws Exception {
    ConstraintTrackingWorker worker = new ConstraintTrackingWorker();
    worker.h = true;
    e.d.c.a.a.a future = new e.d.c.a.a.a();
    future.set("SUCCESS");
    new c.y.r.q.a(worker, future).run();
    assertEquals(ConstraintTrackingWorker.RETRY, worker.i_2.get());
  }
}
