/*
 * Bundles what one upload to Qiniu needs: the local copy path, the target file name, the bucket,
 * the upload token and a numeric file type, filled in through the full constructor or the setters.
 */
package com.lorvaria.app.bean;

/**
 * A local file prepared for upload to Qiniu: its copy path, target name, bucket, upload token and type.
 */
public class QiNiuYunFile {

    private String filePath;
    private String fileName;
    private String bucket;
    private String token;
    private int fileType;

    public QiNiuYunFile() {
    }

    /**
     * Sets all five fields in one step; the empty constructor leaves the strings null and fileType
     * 0 until the setters are called.
     */
    public QiNiuYunFile(String filePath, String fileName, String bucket, String token, int fileType) {
        this.filePath = filePath;
        this.fileName = fileName;
        this.bucket = bucket;
        this.token = token;
        this.fileType = fileType;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }
}
