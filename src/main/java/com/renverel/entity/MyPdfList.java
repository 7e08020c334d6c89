/*
 * Holds one report attachment's name and URL and can be passed between screens inside a Parcel.
 * The parcel constructor reads the fields in the order writeToParcel writes them, name then URL.
 * Both sides must keep that order, or the values come back swapped.
 */
package com.renverel.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 企业报告附件
 */
public class MyPdfList implements Parcelable {
    private String pdfName;
    private String pdfUrl;

    public MyPdfList() {
    }

    protected MyPdfList(Parcel in) {
        pdfName = in.readString();
        pdfUrl = in.readString();
    }

    /**
     * Parcelable requires this to rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<MyPdfList> CREATOR = new Creator<MyPdfList>() {
        @Override
        public MyPdfList createFromParcel(Parcel in) {
            return new MyPdfList(in);
        }

        @Override
        public MyPdfList[] newArray(int size) {
            return new MyPdfList[size];
        }
    };

    public String getPdfName() {
        return pdfName;
    }

    public void setPdfName(String pdfName) {
        this.pdfName = pdfName;
    }

    public String getPdfUrl() {
        return pdfUrl;
    }

    public void setPdfUrl(String pdfUrl) {
        this.pdfUrl = pdfUrl;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pdfName);
        dest.writeString(pdfUrl);
    }
}
