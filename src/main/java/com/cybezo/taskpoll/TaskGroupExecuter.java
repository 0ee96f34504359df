/*
 * Loads a paged list in parallel and reports it once, on the main thread. execute builds a fresh
 * pool and submits one coordinating run to it. That run loads page 0 itself, works out the page
 * count, submits the other pages to the same pool and waits on them in index order, so it holds
 * one pool thread while they load. Results and failures go through post, which drops them if
 * cancel or a newer execute has replaced the executor in the meantime.
 */
package com.cybezo.taskpoll;

import android.os.Handler;
import android.os.Looper;

import com.cybezo.network.NetworkException;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Loads a paged list: the first page tells the total, then the remaining pages load together,
 * up to threadCount at a time and maxPages in all. onGroupLoaded gets every page on the main
 * thread, keyed by page index.
 */
public abstract class TaskGroupExecuter<T> {
    private final int threadCount;
    private final int maxPages;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ExecutorService executor;

    public TaskGroupExecuter(int threadCount, int maxPages) {
        this.threadCount = threadCount;
        this.maxPages = maxPages;
    }

    protected abstract PageResultBundle<T> loadPage(int page) throws NetworkException;

    protected abstract void onGroupLoaded(boolean success, HashMap<Integer, T> pages);

    protected void onGroupFailed(NetworkException e) {
    }

    /**
     * A run still going is cancelled first.
     */
    public synchronized void execute() {
        // Stops the previous pool, so its pending posts no longer match executor and are dropped.
        cancel();
        executor = Executors.newFixedThreadPool(threadCount);
        // Captured so the run keeps submitting to, and finally shuts down, its own pool even after
        // executor is replaced.
        final ExecutorService pool = executor;
        pool.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    final HashMap<Integer, T> pages = new HashMap<>();
                    PageResultBundle<T> first = loadPage(0);
                    boolean success = first != null && first.success;
                    if (success) {
                        pages.put(0, first.data);
                        // Ceiling division: a total of 45 with pageSize 20 gives (45 + 19) / 20 =
                        // 3 pages, and a pageSize of 0 or less counts as a single page.
                        int count = first.pageSize > 0 ? (first.total + first.pageSize - 1) / first.pageSize : 1;
                        // With maxPages 2, the example above loads only pages 0 and 1.
                        count = Math.min(count, maxPages);
                        HashMap<Integer, Future<PageResultBundle<T>>> rest = new HashMap<>();
                        for (int i = 1; i < count; i++) {
                            final int page = i;
                            rest.put(page, pool.submit(new java.util.concurrent.Callable<PageResultBundle<T>>() {
                                @Override
                                public PageResultBundle<T> call() throws Exception {
                                    return loadPage(page);
                                }
                            }));
                        }
                        // Waits in index order; get throws ExecutionException if that page's
                        // loadPage threw.
                        for (int i = 1; i < count; i++) {
                            PageResultBundle<T> result = rest.get(i).get();
                            // The first failed page stops the wait. pages then holds page 0 and
                            // the pages before the failed one, and onGroupLoaded gets false.
                            if (result == null || !result.success) {
                                success = false;
                                break;
                            }
                            pages.put(i, result.data);
                        }
                    }
                    final boolean ok = success;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            onGroupLoaded(ok, pages);
                        }
                    });
                } catch (final NetworkException e) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            onGroupFailed(e);
                        }
                    });
                } catch (java.util.concurrent.ExecutionException e) {
                    // A NetworkException thrown inside a page call is unwrapped; any other cause
                    // becomes an unknown NetworkException.
                    final NetworkException cause = e.getCause() instanceof NetworkException ? (NetworkException) e.getCause()
                            : new NetworkException(NetworkException.NetExcep.exception_unknow);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            onGroupFailed(cause);
                        }
                    });
                } catch (InterruptedException e) {
                    // cancelled
                } finally {
                    // Lets the pool's threads end once the queued pages finish; an interrupt from
                    // cancel reaches the empty catch above, so nothing is posted.
                    pool.shutdown();
                }
            }
        });
    }

    private void post(final Runnable runnable) {
        final ExecutorService pool = executor;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Compares identity with the field at the moment the main thread runs this, so the
                // callback of a cancelled or superseded run is skipped.
                if (pool == executor) {
                    runnable.run();
                }
            }
        });
    }

    public synchronized void cancel() {
        if (executor != null) {
            // shutdownNow interrupts the coordinator waiting on get and any page loads in
            // progress.
            executor.shutdownNow();
            executor = null;
        }
    }
}
