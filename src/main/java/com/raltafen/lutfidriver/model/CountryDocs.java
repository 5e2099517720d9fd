/*
 * Describes one document or form field a country asks for: its names in two languages, type,
 * validation rule and reference. fieldValue and uploaded record what was entered and whether it
 * was uploaded. Fields are equal when their references match, ignoring case, so lists of them can
 * be searched by reference.
 */
package com.raltafen.lutfidriver.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CountryDocs implements Serializable {
    @SerializedName("field_name")
    private String field_name;
    @SerializedName("field_name_ar")
    private String field_name_ar;
    @SerializedName("field_type")
    private String field_type;
    @SerializedName("field_validation")
    private String field_validation;
    @SerializedName("field_reference")
    private String field_reference;
    @SerializedName("fieldValue")
    private String fieldValue = "";
    @SerializedName("uploaded")
    private boolean uploaded = false;

    @Override
    public boolean equals(Object obj) {
        // Compares field_reference ignoring case; both references must be non-null.
        return (obj instanceof CountryDocs) && ((CountryDocs) obj).getField_reference().equalsIgnoreCase(this.getField_reference());
    }

    public String getField_validation() {
        return field_validation;
    }

    public void setField_validation(String field_validation) {
        this.field_validation = field_validation;
    }

    public String getFieldValue() {
        return fieldValue;
    }

    public void setFieldValue(String fieldValue) {
        this.fieldValue = fieldValue;
    }

    public String getField_reference() {
        return field_reference;
    }

    public void setField_reference(String field_reference) {
        this.field_reference = field_reference;
    }

    public String getField_name() {
        return field_name;
    }

    public void setField_name(String field_name) {
        this.field_name = field_name;
    }

    public String getField_name_ar() {
        return field_name_ar;
    }

    public void setField_name_ar(String field_name_ar) {
        this.field_name_ar = field_name_ar;
    }

    public String getField_type() {
        return field_type;
    }

    public void setField_type(String field_type) {
        this.field_type = field_type;
    }

    /**
     * Reads and writes field_validation, the same field as getField_validation and
     * setField_validation, so a change made through either pair shows in the other.
     */
    public String getField_required() {
        return field_validation;
    }

    public void setField_required(String field_required) {
        this.field_validation = field_required;
    }

    public boolean isUploaded() {
        return uploaded;
    }

    public void setUploaded(boolean uploaded) {
        this.uploaded = uploaded;
    }
}
