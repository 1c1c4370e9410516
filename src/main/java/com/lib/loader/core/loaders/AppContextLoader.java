package com.lib.loader.core.loaders;

import android.content.Context;

/**
 * Holds no state; the constructor makes its single call and returns.
 */
public final class AppContextLoader implements android.support.v4.b.b {

    public AppContextLoader(Context context) {
        // The application context is only requested; nothing is kept.
        context.getApplicationContext();
    }
}
