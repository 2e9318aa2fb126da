/*
 * Serializable wallet status with two booleans for pay password and real-name state, plus the bank
 * card value as a String.
 */
package com.lorvaria.app.bean;

import java.io.Serializable;

public class WalletManagerBean implements Serializable {


    /**
     * isPayPW : true
     * isRealName : true
     * bankCard : 1
     */

    private boolean isPayPW;
    private boolean isRealName;
    /**
     * A String rather than a count or boolean; the sample shows 1.
     */
    private String bankCard;

    public boolean isPayPW() {
        return isPayPW;
    }

    public void setPayPW(boolean payPW) {
        isPayPW = payPW;
    }

    public boolean isRealName() {
        return isRealName;
    }

    public void setRealName(boolean realName) {
        isRealName = realName;
    }

    public String getBankCard() {
        return bankCard;
    }

    public void setBankCard(String bankCard) {
        this.bankCard = bankCard;
    }
}
