/*
 * Holds one series in the results using seventeen String fields: identity and picture first, then
 * price, then thirteen further values. Every value, numeric or not, is kept as text, so the class
 * does no parsing, unit handling or range checks. A screen that sorts or compares rows by any of
 * these values must parse the text itself and decide what to do with null, empty or non-numeric
 * entries. Each field has exactly one getter and one setter, and nothing else reads or writes
 * them.
 */
package com.lorvaria.app.uinew.car.bean;

/**
 * A series matching the off-road filters, with its off-road figures (getCarHardcoreCross).
 */
public class CarHardcoreCrossBean {
    private String series_id;
    private String series_name;
    /**
     * Image reference held as text. Nothing here checks that it is a usable path or address.
     */
    private String img;
    /**
     * Kept as text like all the other fields, so any formatting inside it reaches the screen
     * unchanged.
     */
    private String price;
    /**
     * Starts the run of thirteen values. Their getters and setters follow below in the same order
     * as these declarations.
     */
    private String yueyechebiecheng;
    private String jiejinjiao;
    private String liqujiao;
    private String zongxiangtongguojiao;
    private String zuidaceqingwendingjiao;
    private String fendongxiangchibi;
    private String zuidapapodupapojiaodu;
    private String zuixiaozhuanwanbanjingm;
    private String beitaichicun;
    private String zuidasheshuishendumm;
    private String lidijianxi;
    private String youxiangrongji;
    /**
     * Last of the thirteen. Adding another value means a new field plus its own getter and setter,
     * following the pattern every field here uses.
     */
    private String zhengbeizhiliang;

    public String getSeries_id() {
        return series_id;
    }

    public void setSeries_id(String series_id) {
        this.series_id = series_id;
    }

    public String getSeries_name() {
        return series_name;
    }

    public void setSeries_name(String series_name) {
        this.series_name = series_name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getYueyechebiecheng() {
        return yueyechebiecheng;
    }

    public void setYueyechebiecheng(String yueyechebiecheng) {
        this.yueyechebiecheng = yueyechebiecheng;
    }

    public String getJiejinjiao() {
        return jiejinjiao;
    }

    public void setJiejinjiao(String jiejinjiao) {
        this.jiejinjiao = jiejinjiao;
    }

    public String getLiqujiao() {
        return liqujiao;
    }

    public void setLiqujiao(String liqujiao) {
        this.liqujiao = liqujiao;
    }

    public String getZongxiangtongguojiao() {
        return zongxiangtongguojiao;
    }

    public void setZongxiangtongguojiao(String zongxiangtongguojiao) {
        this.zongxiangtongguojiao = zongxiangtongguojiao;
    }

    public String getZuidaceqingwendingjiao() {
        return zuidaceqingwendingjiao;
    }

    public void setZuidaceqingwendingjiao(String zuidaceqingwendingjiao) {
        this.zuidaceqingwendingjiao = zuidaceqingwendingjiao;
    }

    public String getFendongxiangchibi() {
        return fendongxiangchibi;
    }

    public void setFendongxiangchibi(String fendongxiangchibi) {
        this.fendongxiangchibi = fendongxiangchibi;
    }

    public String getZuidapapodupapojiaodu() {
        return zuidapapodupapojiaodu;
    }

    public void setZuidapapodupapojiaodu(String zuidapapodupapojiaodu) {
        this.zuidapapodupapojiaodu = zuidapapodupapojiaodu;
    }

    public String getZuixiaozhuanwanbanjingm() {
        return zuixiaozhuanwanbanjingm;
    }

    public void setZuixiaozhuanwanbanjingm(String zuixiaozhuanwanbanjingm) {
        this.zuixiaozhuanwanbanjingm = zuixiaozhuanwanbanjingm;
    }

    public String getBeitaichicun() {
        return beitaichicun;
    }

    public void setBeitaichicun(String beitaichicun) {
        this.beitaichicun = beitaichicun;
    }

    public String getZuidasheshuishendumm() {
        return zuidasheshuishendumm;
    }

    public void setZuidasheshuishendumm(String zuidasheshuishendumm) {
        this.zuidasheshuishendumm = zuidasheshuishendumm;
    }

    public String getLidijianxi() {
        return lidijianxi;
    }

    public void setLidijianxi(String lidijianxi) {
        this.lidijianxi = lidijianxi;
    }

    public String getYouxiangrongji() {
        return youxiangrongji;
    }

    public void setYouxiangrongji(String youxiangrongji) {
        this.youxiangrongji = youxiangrongji;
    }

    public String getZhengbeizhiliang() {
        return zhengbeizhiliang;
    }

    public void setZhengbeizhiliang(String zhengbeizhiliang) {
        this.zhengbeizhiliang = zhengbeizhiliang;
    }
}
