package com.raltafen.lutfidriver.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Envelope of one page of the trip history; data holds the trips of the page.
 */
public class NewTripsHistoryResponse {

    @SerializedName("data")
    @Expose
    private List<Datum> data;

    public List<Datum> getData() {
        return data;
    }

    /**
     * One past trip as listed in the history. Trips are equal when their ids match, so a trip
     * repeated on the next page is recognised.
     */
    public static class Datum {

        @SerializedName("id")
        @Expose
        private Long id;
        @SerializedName(value = "carModel", alternate = {"car_model"})
        @Expose
        private CarDetails carModel;
        @SerializedName("passenger")
        @Expose
        private Passenger passenger;
        /**
         * The numeric trip type; "type" itself is sent as text.
         */
        @SerializedName("type_integer")
        @Expose
        private Integer type;
        @SerializedName("created_at")
        @Expose
        private String createdAt;
        @SerializedName("total")
        @Expose
        private Double total;
        @SerializedName("currency")
        @Expose
        private String currency;
        @SerializedName("status")
        @Expose
        private Integer status;
        @SerializedName("payment")
        @Expose
        private Payment payment;
        @SerializedName("status_text")
        @Expose
        private String statusText;

        public Long getId() {
            return id;
        }

        public CarDetails getCarModel() {
            return carModel;
        }

        public Passenger getPassenger() {
            return passenger;
        }

        public Integer getType() {
            return type;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public Double getTotal() {
            return total;
        }

        public String getCurrency() {
            return currency;
        }

        public Integer getStatus() {
            return status;
        }

        public Payment getPayment() {
            return payment;
        }

        public String getStatusText() {
            return statusText;
        }

        @Override
        public boolean equals(Object object) {
            return (object instanceof Datum) && id != null && id.equals(((Datum) object).getId());
        }

        @Override
        public int hashCode() {
            return id != null ? id.hashCode() : 0;
        }
    }
}
