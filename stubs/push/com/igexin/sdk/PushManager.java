/*
 * Stand-in for the push service's SDK, which no package registry serves here. It lets the app's
 * code run: initialize only remembers the application context; no push arrives.
 */
package com.igexin.sdk;

import android.content.Context;

public class PushManager {

    private static final PushManager instance = new PushManager();
    private Context context;

    public static PushManager getInstance() {
        return instance;
    }

    /**
     * Only keeps the application context and starts nothing, whereas the real SDK's initialize
     * starts its push service.
     */
    public void initialize(Context context) {
        this.context = context.getApplicationContext();
    }
}
