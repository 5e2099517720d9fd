package com.raltafen.lutfidriver.model;

/**
 * One row of a trip's fare breakdown: a label and its value, both already formatted as text.
 */
public class BillInfo {
    private String name;
    private String value;

    public BillInfo(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
