/*
 * Chooses a cache directory and creates it if it is absent: TTImages_cache on external storage
 * when that is mounted, otherwise the app's cache directory. clear deletes the entries directly
 * inside it.
 */
package com.solvara.coloringbook.config;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public final class DiskCache {
    private File directory;

    public DiskCache(Context context) {
        if (Environment.getExternalStorageState().equals("mounted")) {
            this.directory = new File(Environment.getExternalStorageDirectory(), "TTImages_cache");
        } else {
            this.directory = context.getCacheDir();
        }
        if (!this.directory.exists()) {
            this.directory.mkdirs();
        }
    }

    public final void clear() {
        File[] files = this.directory.listFiles();
        if (files != null) {
            for (File file : files) {
                // delete fails on a subdirectory that is not empty, so such folders remain.
                file.delete();
            }
        }
    }
}
