/*
 * Keeps one Volley request queue with a disk cache, plus an ImageLoader that reuses recently
 * loaded bitmaps from memory. The queue is built lazily by getRequestQueue, which the constructor
 * calls after setting the static context it needs; the image loader then shares that queue. The
 * context comes from the first getInstance call only, and this queue is separate from
 * RequestQueueManager's.
 */
package com.ats.android.jubail.student.app.api;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.LruCache;

import com.android.volley.RequestQueue;

import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;

public class VolleySingleton {
    private static VolleySingleton instance;
    private static Context context;

    private RequestQueue requestQueue;
    private ImageLoader imageLoader;

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    private VolleySingleton(Context context) {
        // Set context
        VolleySingleton.context = context;

        // Set request queue
        requestQueue = getRequestQueue();

        // Set image loader
        imageLoader = new ImageLoader(requestQueue, new ImageLoader.ImageCache() {
            // LruCache counts entries by default, so it keeps 20 bitmaps whatever their size and
            // drops the least recently used one when a 21st is added.
            private final LruCache<String, Bitmap> cache = new LruCache<>(20);

            @Override
            public Bitmap getBitmap(String s) {
                return cache.get(s);
            }

            @Override
            public void putBitmap(String s, Bitmap bitmap) {
                cache.put(s, bitmap);
            }
        });
    }

    public static synchronized VolleySingleton getInstance(Context context) {
        if (instance == null) {
            instance = new VolleySingleton(context);
        }

        return instance;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {

            // Create instance on request queue
            DiskBasedCache cache = new DiskBasedCache(context.getCacheDir(), 10 * 1024 * 1024);
            BasicNetwork network = new BasicNetwork(new HurlStack());
            // Instantiate the RequestQueue with the cache and network.
            requestQueue = new RequestQueue(cache, network);
            // Start the queue
            requestQueue.start();
        }

        return requestQueue;
    }
}
