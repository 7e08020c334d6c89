// Stand-in for the push SDK's cn.jpush.android.api (not rebuilt): the calls the app makes do nothing.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
