/*
 * Holds the start and end month of the range offered for sales queries, as two strings set and
 * read back unchanged.
 */
package com.lorvaria.app.uinew.car.bean;

/**
 * The months sales can be queried for, as yyyy-MM (getCarSaleTimeCondition).
 */
public class CarSaleTimeBean {
    /**
     * Both bounds stay null until set, and nothing here checks that start comes before end.
     */
    private String start_date;
    private String end_date;

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }
}
