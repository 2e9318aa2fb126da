/*
 * Immutable holder passed between screens as a Serializable: the ids string and the count are set
 * once in the constructor and are only read after that.
 */
package com.lorvaria.app.uinew.car.model;

import java.io.Serializable;

/**
 * The dealers chosen in CarAgentSelectActivity (event 1018): their ids joined by "," and how many.
 */
public class CarAgentModel implements Serializable {
    private final String ids;
    private final int num;

    public CarAgentModel(String ids, int num) {
        this.ids = ids;
        this.num = num;
    }

    public String getIds() {
        return ids;
    }

    public int getNum() {
        return num;
    }
}
