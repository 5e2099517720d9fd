package com.raltafen.lutfidriver.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A message from the dashboard to the driver. Messages are equal when their ids match. Sorting
 * puts the highest id first, as for tickets.
 */
public class Message implements Serializable, Comparable<Message> {
    @SerializedName("id")
    private int id;
    @SerializedName("text")
    private String text;
    @SerializedName("message")
    private String message;
    @SerializedName("date")
    private String date;
    @SerializedName("time")
    private String time;
    /**
     * 0 while the message is new, 1 once it has been opened.
     */
    @SerializedName("seen_int")
    private int seen_int;

    public int getId() {
        return id;
    }

    /**
     * A push may carry only "message"; its content then stands for the text.
     */
    public String getText() {
        return text != null ? text : message;
    }

    /**
     * A push may carry only "text"; its content then stands for the message.
     */
    public String getMessage() {
        return message != null ? message : text;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public int getSeen_int() {
        return seen_int;
    }

    public void setSeen_int(int seen_int) {
        this.seen_int = seen_int;
    }

    @Override
    public boolean equals(Object object) {
        return (object instanceof Message) && ((Message) object).getId() == this.getId();
    }

    @Override
    public int hashCode() {
        return id;
    }

    @Override
    public int compareTo(Message message) {
        return Integer.compare(message.getId(), this.getId());
    }
}
