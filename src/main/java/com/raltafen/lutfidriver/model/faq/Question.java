package com.raltafen.lutfidriver.model.faq;

import com.google.gson.annotations.SerializedName;

/**
 * A question with its answer. selected is screen state only: it is true while the answer is
 * shown.
 */
public class Question {
    @SerializedName("question")
    private String question;
    @SerializedName("answer")
    private String answer;
    private transient boolean selected;

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
