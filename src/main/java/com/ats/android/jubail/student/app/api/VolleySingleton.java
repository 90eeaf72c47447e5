package com.ats.android.jubail.student.app.api;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.LruCache;

import c.a.a.m;

import com.android.volley.toolbox.a_2;
import com.android.volley.toolbox.c_2;
import com.android.volley.toolbox.g;
import com.android.volley.toolbox.h;

/**
 * Keeps its own queue and image loader, separate from RequestQueueManager's. ApiService never uses
 * this queue.
 */
public class VolleySingleton {
    private static VolleySingleton instance;
    private static Context context;

    private m requestQueue;
    private h imageLoader;

    /**
     * The static context must be set before getRequestQueue runs, because that method reads the
     * context's cache directory.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    private VolleySingleton(Context context) {
        // Set context
        VolleySingleton.context = context;

        // Set request queue
        requestQueue = getRequestQueue();

        // Set image loader
        imageLoader = new h(requestQueue, new h.e() {
            // With LruCache's default sizing every entry counts as one. At most 20 bitmaps are
            // kept, whatever their byte size.
            private final LruCache<String, Bitmap> cache = new LruCache<>(20);

            @Override
            public Bitmap a(String s) {
                return cache.get(s);
            }

            @Override
            public void a(String s, Bitmap bitmap) {
                cache.put(s, bitmap);
            }
        });
    }

    /**
     * Only the first context is kept. Later arguments are ignored.
     */
    public static synchronized VolleySingleton getInstance(Context context) {
        if (instance == null) {
            instance = new VolleySingleton(context);
        }

        return instance;
    }

    public h getImageLoader() {
        return imageLoader;
    }

    public m getRequestQueue() {
        // Created once, on first use. The disk cache limit is 10 * 1024 * 1024 = 10,485,760 bytes
        // in the app cache directory.
        if (requestQueue == null) {

            // Create instance on request queue
            c_2 cache = new c_2(context.getCacheDir(), 10 * 1024 * 1024);
            a_2 network = new a_2(new g());
            // Instantiate the RequestQueue with the cache and network.
            requestQueue = new m(cache, network);
            // Start the queue
            requestQueue.b();
        }

        return requestQueue;
    }
}
