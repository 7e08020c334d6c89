// Stand-in for the share SDK's com.umeng.socialize (not rebuilt): the setting the app writes.
package com.umeng.socialize;

public class Config {
    public static boolean dialogSwitch;
}
