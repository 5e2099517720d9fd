/*
 * Maps the FAQ response: status carries the server's success flag and data the questions, which is
 * null when the key is absent.
 */
package com.raltafen.lutfidriver.model.faq;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response holding the frequently asked questions.
 */
public class Faq {
    @SerializedName("status")
    private boolean status;
    @SerializedName("data")
    private List<Question> data;

    public boolean isStatus() {
        return status;
    }

    public List<Question> getData() {
        return data;
    }
}
