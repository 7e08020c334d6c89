// Stand-in for the update SDK's com.pgyersdk (no registry serves it): asks the update host (the
// backend stand-in) for the newest published build and compares it with the installed version.
package com.pgyersdk.update;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

public class PgyUpdateManager {
    /**
     * This stub always checks one fixed address with the app id appended, unlike the SDK, which
     * asks its own hosted update service.
     */
    static final String CHECK_URL = "http://update.example/apiv1/update?appId=";

    public static void register(final Activity activity, final String appId, final UpdateManagerListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    InputStream in = new URL(CHECK_URL + appId).openStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                    }
                    in.close();
                    final String result = out.toString("UTF-8");
                    int installed = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
                    final boolean newer = UpdateManagerListener.getAppBeanFromString(result).getVersionCode() > installed;
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (newer) {
                                listener.onUpdateAvailable(result);
                            } else {
                                listener.onNoUpdateAvailable();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
