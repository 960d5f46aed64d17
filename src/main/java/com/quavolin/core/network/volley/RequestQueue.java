/*
 * Queues each added request as a Task on a shared executor and keeps it in a set until that task
 * ends, so cancelWithTag can reach it. Waiting tasks run by priority, then by the number given
 * when added.
 */
package com.quavolin.core.network.volley;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Runs queued requests on four threads, IMMEDIATE ones first and otherwise in order of adding.
 */
public class RequestQueue {

    private final Set<VolleyRequest<?>> mRequests = ConcurrentHashMap.newKeySet();
    private final AtomicLong mSequence = new AtomicLong();
    /**
     * There are four fixed threads, and the unbounded priority queue orders only the tasks that
     * wait while all four are busy.
     */
    private final ThreadPoolExecutor mExecutor = new ThreadPoolExecutor(4, 4, 0, TimeUnit.SECONDS,
            new PriorityBlockingQueue<Runnable>());

    void add(VolleyRequest<?> request) {
        mRequests.add(request);
        // The counter starts at 1 and grows with each add, so tasks of equal priority run in the
        // order they were added.
        mExecutor.execute(new Task(request, mSequence.incrementAndGet()));
    }

    /**
     * Cancels every queued or running request with this tag: none of them calls back.
     */
    public void cancelWithTag(String tag) {
        for (VolleyRequest<?> request : mRequests) {
            // A null tag matches nothing.
            if (tag != null && tag.equals(request.getTag())) {
                request.cancel();
            }
        }
    }

    private class Task implements Runnable, Comparable<Task> {
        private final VolleyRequest<?> mRequest;
        private final long mOrder;

        Task(VolleyRequest<?> request, long order) {
            mRequest = request;
            mOrder = order;
        }

        @Override
        public void run() {
            try {
                if (!mRequest.isCanceled()) {
                    // A request cancelled while waiting is skipped; one cancelled while running
                    // still performs, but its posted callbacks check the flag.
                    mRequest.perform();
                }
            } finally {
                // Removing in finally keeps the set to unfinished requests, even when perform
                // throws.
                mRequests.remove(mRequest);
            }
        }

        @Override
        public int compareTo(Task other) {
            int byPriority = mRequest.getPriority().compareTo(other.mRequest.getPriority());
            // IMMEDIATE is declared first, so it compares lower and runs sooner; two NORMAL tasks
            // numbered 5 and 7 run 5 first.
            return byPriority != 0 ? byPriority : Long.compare(mOrder, other.mOrder);
        }
    }
}
