/*
 * Plain holder for one row: a name and a list of strings, both set through setters and either of
 * them possibly null; TabAdapter binds only the name when the list is null.
 */
package com.lorvaria.app.uinew.car.widget.free;

import java.util.List;

/**
 * One row of the free table: its title and one text per column.
 */
public class Data {
    private String name;
    private List<String> array;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getArray() {
        return array;
    }

    public void setArray(List<String> array) {
        this.array = array;
    }
}
