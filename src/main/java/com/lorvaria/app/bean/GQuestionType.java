/*
 * Holds a question type's numeric id and display name; because id is a primitive, a missing id
 * reads 0.
 */
package com.lorvaria.app.bean;

/**
 * A question type (tab / feedback type).
 */
public class GQuestionType {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
