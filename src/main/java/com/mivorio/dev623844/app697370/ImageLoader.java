/*
 * Decodes bundled asset photos on one background thread and caches the results by asset path. A
 * caller on the main thread asks loadDrawable for a path: a cache hit returns at once, and a miss
 * returns null and later hands the drawable to the ImageLoadTask through the main-thread handler.
 * Only that handler's runnable writes the cache, so cache writes happen on the main thread.
 */
package com.mivorio.dev623844.app697370;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Decodes photos from the assets off the main thread and keeps each decoded drawable, one loader
 * for the app.
 */
public final class ImageLoader {
    private static ImageLoader instance;

    private final Resources resources;
    private final Map<String, BitmapDrawable> cache = new HashMap<>();
    /**
     * One worker thread, so decodes run one at a time in the order they were asked for.
     */
    private final ExecutorService decoder = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ImageLoader(Context context) {
        resources = context.getResources();
    }

    /**
     * Only the first call's context is used, and its application context is kept so the shared
     * loader holds no screen.
     */
    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoader(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Answers the cached drawable at once; else answers null, decodes the asset in the background
     * and hands the drawable to the task on the main thread.
     */
    public BitmapDrawable loadDrawable(final String assetPath, final ImageLoadTask task) {
        BitmapDrawable cached = cache.get(assetPath);
        if (cached != null) {
            return cached;
        }
        decoder.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap;
                try (InputStream input = resources.getAssets().open(assetPath)) {
                    bitmap = BitmapFactory.decodeStream(input);
                } catch (IOException e) {
                    // A read failure leaves nothing cached and never calls the task, so a later
                    // call for the same path decodes again.
                    Log.e("ImageLoader", "Cannot read " + assetPath, e);
                    return;
                }
                // decodeStream returns null for data it cannot decode, and that case is dropped
                // the same way.
                if (bitmap == null) {
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        BitmapDrawable drawable = new BitmapDrawable(resources, bitmap);
                        cache.put(assetPath, drawable);
                        task.onLoaded(drawable);
                    }
                });
            }
        });
        return null;
    }
}
