/*
 * Serializable holder for three String values; the sample above shows isTrue as 1 and amounts such
 * as 500, all kept as text.
 */
package com.lorvaria.app.bean;

import java.io.Serializable;

public class SignStatueBean implements Serializable {

    /**
     * isTrue : 1
     * toDayVal : 0
     * twmVal : 500
     */

    private String isTrue;
    /**
     * Stored as text, so arithmetic needs parsing first, which throws NumberFormatException on
     * non-numeric input.
     */
    private String toDayVal;
    private String twmVal;

    public String getIsTrue() {
        return isTrue;
    }

    public void setIsTrue(String isTrue) {
        this.isTrue = isTrue;
    }

    public String getToDayVal() {
        return toDayVal;
    }

    public void setToDayVal(String toDayVal) {
        this.toDayVal = toDayVal;
    }

    public String getTwmVal() {
        return twmVal;
    }

    public void setTwmVal(String twmVal) {
        this.twmVal = twmVal;
    }
}
