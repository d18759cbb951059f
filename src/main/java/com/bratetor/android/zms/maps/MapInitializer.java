/*
 * Starts the map engine: it gets a URL and a path suffix from native and downloads that URL into
 * the app files directory. Only if the download succeeds does it pass the credentials, the storage
 * paths and the screen density to JniBridge.initialize.
 */
package com.bratetor.android.zms.maps;

import android.content.Context;

public class MapInitializer {
    static private String tag = "MapInitializer";

    static public int initialize(Context context, String svr_url, String key, String secret) {
        String[] ca = JniBridge.getCA();
        final String cachePath = context.getFilesDir().getPath() + ca[1];
        if (authorize(ca[0], cachePath)) {
            int ret = JniBridge.initialize(svr_url, key, secret, context.getFilesDir().getPath(), context.getCacheDir().getPath(), context.getExternalFilesDir(null).getPath(), cachePath, context.getResources().getDisplayMetrics().densityDpi,
                    1);
            return ret;
        }
        return ErrorCode.ZDCMAP_FAILED_INIT; /* failed to finish authorize correctly */
    }

    static private boolean authorize(String url, String path) {
        FileDownloader downloader = new FileDownloader();
        downloader.url = url;
        downloader.path = path;
        // Calling start and then join makes the download synchronous: the calling thread waits for
        // the worker to finish before success is read.
        downloader.start();

        try {
            downloader.join();
            return downloader.success;
        } catch (Exception e) {
        }
        return false;
    }
}
