// Stand-in for Volley's RequestQueue: runs each added request on a background executor.
package com.android.volley;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestQueue {
    private final ExecutorService executor = Executors.newCachedThreadPool(task -> {
        Thread thread = new Thread(task, "volley");
        thread.setDaemon(true);
        return thread;
    });

    public <T> Request<T> add(Request<T> request) {
        executor.execute(request::run);
        return request;
    }
}
