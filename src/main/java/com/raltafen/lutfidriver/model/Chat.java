package com.raltafen.lutfidriver.model;

import com.google.gson.annotations.SerializedName;

/**
 * One message of a trip's chat between driver and passenger. type "driver" marks the driver's own
 * messages.
 */
public class Chat {
    @SerializedName("text")
    private String text;
    @SerializedName("created_at")
    private String created_at;
    /**
     * Pushed chat messages carry the sender as "user_name".
     */
    @SerializedName(value = "user_name", alternate = {"name"})
    private String name;
    @SerializedName("image")
    private String image;
    @SerializedName("type")
    private String type;

    public String getText() {
        return text;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getType() {
        return type;
    }
}
