/*
 * Parcelable result for a car search, holding a template type, the question text, a token, a
 * speaking flag and a raw Gson JsonElement payload.
 */
package com.lorvaria.app.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonElement;

/**
 * 语音搜车/搜索实体
 */
public class SearchCarInfo implements Parcelable {

    private int templateType;

    private String question;

    private String token;

    private boolean isSpeaking;

    private JsonElement data;

    public SearchCarInfo(int templateType, String question, String token, boolean isSpeaking, JsonElement data) {
        this.templateType = templateType;
        this.question = question;
        this.token = token;
        this.data = data;
        this.isSpeaking = isSpeaking;
    }

    public SearchCarInfo() {
    }

    /**
     * Reads an int, two Strings and a byte in exactly the order writeToParcel writes them, so
     * adding a field means changing both methods in step.
     */
    protected SearchCarInfo(Parcel in) {
        templateType = in.readInt();
        question = in.readString();
        token = in.readString();
        // Any nonzero byte reads as true, while writeToParcel only ever writes 1 or 0.
        isSpeaking = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(templateType);
        dest.writeString(question);
        dest.writeString(token);
        dest.writeByte((byte) (isSpeaking ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable requires this static CREATOR; createFromParcel delegates to the Parcel
     * constructor above.
     */
    public static final Creator<SearchCarInfo> CREATOR = new Creator<SearchCarInfo>() {
        @Override
        public SearchCarInfo createFromParcel(Parcel in) {
            return new SearchCarInfo(in);
        }

        @Override
        public SearchCarInfo[] newArray(int size) {
            return new SearchCarInfo[size];
        }
    };

    public int getTemplateType() {
        return templateType;
    }

    public void setTemplateType(int templateType) {
        this.templateType = templateType;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public JsonElement getData() {
        return data;
    }

    public void setData(JsonElement data) {
        this.data = data;
    }

    public boolean isSpeaking() {
        return isSpeaking;
    }

    public void setSpeaking(boolean speaking) {
        isSpeaking = speaking;
    }

}
