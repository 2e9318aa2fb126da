/*
 * Pairs a Qiniu upload token with the file name it was issued for, so each token can be matched to
 * its file.
 */
package com.lorvaria.app.bean;

/**
 * A Qiniu upload token with the file name it is for.
 */
public class UploadTokenBean {

    private String filename;
    private String token;

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
