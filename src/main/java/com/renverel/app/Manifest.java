/*
 * Holds the app's custom push-message permission name as a string constant.
 */
package com.renverel.app;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.renverel.app.permission.JPUSH_MESSAGE";
    }
}
