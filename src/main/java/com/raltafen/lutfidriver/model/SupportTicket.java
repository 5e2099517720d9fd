/*
 * Models a support ticket and its replies as read from JSON. A ticket is identified by its int id
 * alone: equals and hashCode both use it, and the natural order puts the highest id first. Replies
 * are static nested objects identified by their long id, created either by Gson or by the
 * six-argument constructor. Most ticket fields have getters only, so after parsing only the id and
 * the reply list can be changed.
 */
package com.raltafen.lutfidriver.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SupportTicket implements Serializable, Comparable<SupportTicket> {

    @SerializedName("id")
    private int id;

    @SerializedName("title")
    private String title;

    @SerializedName("description")
    private String description;

    @SerializedName("trip_id")
    private long trip_id;

    @SerializedName("user_id")
    private long user_id;

    @SerializedName("status")
    private String status;

    @SerializedName("status_int")
    private int status_int = 0;

    @SerializedName("replies")
    private List<Replay> replies;

    @SerializedName("created_at")
    private String created_at;

    @Override
    public boolean equals(Object object) {
        if (object instanceof SupportTicket) {
            if (((SupportTicket) object).getId() == this.getId())
                return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Returning the id keeps hashCode in step with equals, because tickets with equal ids get
        // equal hashes.
        return id;
    }

    @Override
    public int compareTo(SupportTicket supportTicket) {
        // The comparison is reversed. For ids 7 and 3, ticket 7 compares as -1, so a sort lists 7
        // before 3.
        if (this.getId() > supportTicket.getId())
            return -1;
        else if (this.getId() < supportTicket.getId())
            return 1;
        else
            return 0;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public long getTrip_id() {
        return trip_id;
    }

    public long getUser_id() {
        return user_id;
    }

    public String getStatus() {
        return status;
    }

    public List<Replay> getReplies() {
        return replies;
    }

    public String getCreated_at() {
        return created_at;
    }

    public int getStatus_int() {
        return status_int;
    }

    /**
     * Replaces the list reference. Otherwise the list comes only from the "replies" key and is
     * null when that key is missing.
     */
    public void setReplies(List<Replay> replies) {
        this.replies = replies;
    }

    public static class Replay implements Serializable {

        @SerializedName("ticket_id")
        private long ticket_id;

        @SerializedName("id")
        private long id;

        @SerializedName("user")
        private String user;

        @SerializedName("description")
        private String description;

        @SerializedName("type_int")
        private int type_int = 0;

        @SerializedName("created_at")
        private String created_at;

        /**
         * The arguments put created_at before type_int, which is not the order of the fields.
         */
        public Replay(long ticket_id, long id, String user, String description, String created_at, int type_int) {
            this.ticket_id = ticket_id;
            this.id = id;
            this.user = user;
            this.description = description;
            this.created_at = created_at;
            this.type_int = type_int;
        }

        @Override
        public boolean equals(Object object) {
            // Matching on id alone makes two replies with the same id but different text equal,
            // which affects List.contains and remove.
            if (object instanceof Replay) {
                if (((Replay) object).getId() == this.getId())
                    return true;
            }
            return false;
        }

        public long getTicket_id() {
            return ticket_id;
        }

        public long getId() {
            return id;
        }

        public String getUser() {
            return user;
        }

        public String getDescription() {
            return description;
        }

        public String getCreated_at() {
            return created_at;
        }

        public int getType_int() {
            return type_int;
        }

    }
}
