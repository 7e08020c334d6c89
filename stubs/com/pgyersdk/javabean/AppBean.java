// Stand-in for the update SDK's com.pgyersdk (no registry serves it): a published build.
package com.pgyersdk.javabean;

public class AppBean {
    private int versionCode;
    private String releaseNote;
    private String downloadURL;

    public AppBean(int versionCode, String releaseNote, String downloadURL) {
        this.versionCode = versionCode;
        this.releaseNote = releaseNote;
        this.downloadURL = downloadURL;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getReleaseNote() {
        return releaseNote;
    }

    public String getDownloadURL() {
        return downloadURL;
    }
}
