/*
 * Checks how TaskBuilder runs a Task: doTask runs on a thread other than the main looper's, and
 * its outcome comes back on the main thread. A returned value arrives through onSuccess and a
 * thrown NetworkException through onFailure. Results go into one-element arrays that the anonymous
 * Task writes and the test reads, and TestWait.until polls until the callback has written them.
 */
package com.cybezo.taskpoll;

import android.os.Looper;

import com.cybezo.TestWait;
import com.cybezo.network.NetworkException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class TaskBuilderTest {

    @Test
    public void workRunsOnAWorkerAndItsResultOnTheMainThread() throws Exception {
        // Slot 0 records the thread that ran doTask and slot 1 the thread that ran onSuccess;
        // arrays let the anonymous class hand values back to the test.
        final Thread[] threads = new Thread[2];
        final String[] result = new String[1];
        TaskBuilder.getInstance().startTask(new Task<String>() {
            @Override
            public Object doTask() {
                threads[0] = Thread.currentThread();
                return "done";
            }

            @Override
            public boolean onSuccess(String value) {
                threads[1] = Thread.currentThread();
                result[0] = value;
                return true;
            }
        });
        // onSuccess is the last step to write, so once result is set both threads have been
        // recorded.
        TestWait.until(() -> result[0] != null);
        assertEquals("done", result[0]);
        assertNotSame(Looper.getMainLooper().getThread(), threads[0]);
        assertSame(Looper.getMainLooper().getThread(), threads[1]);
    }

    @Test
    public void aFailureReachesOnFailureOnTheMainThread() throws Exception {
        final NetworkException[] failure = new NetworkException[1];
        final Thread[] thread = new Thread[1];
        TaskBuilder.getInstance().startTask(new Task<Object>() {
            @Override
            public Object doTask() throws NetworkException {
                throw new NetworkException(NetworkException.NetExcep.resource_not_found);
            }

            @Override
            public void onFailure(NetworkException e) {
                thread[0] = Thread.currentThread();
                failure[0] = e;
            }
        });
        TestWait.until(() -> failure[0] != null);
        // The failure reaches onFailure with the type it was thrown with, here resource_not_found.
        assertEquals(NetworkException.NetExcep.resource_not_found, failure[0].getExceptionType());
        assertSame(Looper.getMainLooper().getThread(), thread[0]);
    }
}
