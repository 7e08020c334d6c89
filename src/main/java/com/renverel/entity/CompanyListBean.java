/*
 * A plain data holder for one company's health check report: its name, report time, counts and
 * tips as strings, plus its attachment list. Fields are filled through setters, and companyId has
 * a setter but no getter. The list adapter reads only the name and the report time.
 */
package com.renverel.entity;

import java.util.List;

/**
 * 企业体检报告
 */
public class CompanyListBean {
    private int companyId;
    private String companyName;
    private String companyReportTime;
    /**
     * This count and the two below are kept as strings, so callers must parse them before doing
     * any arithmetic.
     */
    private String totalNumber;
    private String haveNumber;
    private String notNumber;
    private String tips;
    /**
     * The attachments shown by FileListAdapter; null until setPdfList is called.
     */
    private List<MyPdfList> pdfList;

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCompanyReportTime() {
        return companyReportTime;
    }

    public void setCompanyReportTime(String companyReportTime) {
        this.companyReportTime = companyReportTime;
    }

    public String getTotalNumber() {
        return totalNumber;
    }

    public void setTotalNumber(String totalNumber) {
        this.totalNumber = totalNumber;
    }

    public String getHaveNumber() {
        return haveNumber;
    }

    public void setHaveNumber(String haveNumber) {
        this.haveNumber = haveNumber;
    }

    public String getNotNumber() {
        return notNumber;
    }

    public void setNotNumber(String notNumber) {
        this.notNumber = notNumber;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public List<MyPdfList> getPdfList() {
        return pdfList;
    }

    public void setPdfList(List<MyPdfList> pdfList) {
        this.pdfList = pdfList;
    }
}
