package me.add1.http;

import android.content.Context;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import me.add1.exception.NetworkException;

/**
 * The app-wide queue: requests run through one HttpNetwork on a small pool, the waiting ones
 * ordered by priority.
 */
public class RequestQueue {

    private static RequestQueue instance;

    private final Network network;

    private RequestQueue(Context context) {
        ThreadPoolExecutor executor = new ThreadPoolExecutor(3, 3, 30,
                TimeUnit.SECONDS, new PriorityBlockingQueue<Runnable>(),
                new RejectedExecutionHandler() {
                    @Override
                    public void rejectedExecution(Runnable r,
                            ThreadPoolExecutor executor) {
                        // Too many waiting: the request fails at once instead of waiting.
                        ((HttpNetwork.RequestTask<?>) r).getRequest().onFailure(
                                new NetworkException(new RejectedExecutionException()));
                    }
                });
        network = new HttpNetwork(context.getApplicationContext(), executor);
    }

    /**
     * Only the first call creates the queue.
     */
    public static synchronized void init(Context context) {
        if (instance == null)
            instance = new RequestQueue(context);
    }

    public static RequestQueue getInstance() {
        return instance;
    }

    public void add(Request<?> request) {
        network.enqueue(request);
    }
}
