/*
 * Serializable holder for one bank card record, with ten String properties and plain getters and
 * setters.
 */
package com.lorvaria.app.bean;

import java.io.Serializable;

/**
 * Being Serializable lets an instance travel in Intent extras or a Bundle as a single value.
 */
public class BankCardBean implements Serializable {

    /**
     * id : 1
     * cardNumShort : 4867
     * bankName : 建设银行
     * cardTypeName : 储蓄卡
     * isDefaultCard : 1
     * bankLogo : null
     * backgroundIcon :
     * backgroundColor :
     * cardNum :
     * bankIcon :
     */

    private String id;
    /**
     * Kept apart from cardNum; the sample above fills this with four digits while cardNum is
     * empty.
     */
    private String cardNumShort;
    private String bankName;
    private String cardTypeName;
    /**
     * A String, not a boolean; the sample holds "1", so callers compare text instead of testing a
     * flag.
     */
    private String isDefaultCard;
    /**
     * The sample shows null here, so callers must check before using it as an image source.
     */
    private String bankLogo;
    /**
     * The sample leaves both background fields empty, so empty text needs handling as well as
     * null.
     */
    private String backgroundIcon;
    private String backgroundColor;
    private String cardNum;
    private String bankIcon;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCardNumShort() {
        return cardNumShort;
    }

    public void setCardNumShort(String cardNumShort) {
        this.cardNumShort = cardNumShort;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getCardTypeName() {
        return cardTypeName;
    }

    public void setCardTypeName(String cardTypeName) {
        this.cardTypeName = cardTypeName;
    }

    public String getIsDefaultCard() {
        return isDefaultCard;
    }

    public void setIsDefaultCard(String isDefaultCard) {
        this.isDefaultCard = isDefaultCard;
    }

    public String getBankLogo() {
        return bankLogo;
    }

    public void setBankLogo(String bankLogo) {
        this.bankLogo = bankLogo;
    }

    public String getBackgroundIcon() {
        return backgroundIcon;
    }

    public void setBackgroundIcon(String backgroundIcon) {
        this.backgroundIcon = backgroundIcon;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getCardNum() {
        return cardNum;
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }

    public String getBankIcon() {
        return bankIcon;
    }

    public void setBankIcon(String bankIcon) {
        this.bankIcon = bankIcon;
    }
}
