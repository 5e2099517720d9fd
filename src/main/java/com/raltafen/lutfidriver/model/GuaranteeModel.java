/*
 * Mirrors a JSON response about guarantees: a status flag, a list of entries under "data", an
 * untyped error value and a numeric code. Each entry groups three nested objects: the guarantee's
 * terms, the driver's figures measured against it, and a target result saying whether the
 * guarantee is deserved and how much money remains. The nested classes are non-static inner
 * classes, so code creating them with new needs an enclosing GuaranteeModel instance. The class
 * only stores values and computes nothing.
 */
package com.raltafen.lutfidriver.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GuaranteeModel {
    /**
     * The Boolean and Integer wrappers stay null when their key is missing from the JSON.
     * Primitive fields such as price or tripsCount fall back to 0 instead.
     */
    @SerializedName("status")
    @Expose
    private Boolean status;


    /**
     * Stays null when the response has no "data" key, so callers must check for null before
     * iterating.
     */
    @SerializedName("data")
    @Expose
    private ArrayList<GuaranteeObject> data = null;

    /**
     * Typed as Object so any JSON shape is accepted. By default Gson fills it with a string, a
     * Double, a boolean, a list or a map, depending on the payload.
     */
    @SerializedName("error")
    @Expose
    private Object error;

    @SerializedName("code")
    @Expose
    private Integer code;






    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public ArrayList<GuaranteeObject> getData() {
        return data;
    }

    public void setData(ArrayList<GuaranteeObject> data) {
        this.data = data;
    }

    public Object getError() {
        return error;
    }

    public void setError(Object error) {
        this.error = error;
    }

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    /**
     * One entry of the data list. Each of its three parts is null when its key is missing.
     */
    public class GuaranteeObject {


        @SerializedName("guarantee")
        @Expose
        private Guarantee guarantee;

        @SerializedName("driver")
        @Expose
        private Driver driver;

        @SerializedName("target")
        @Expose
        private Target target;

        public Guarantee getGuarantee() {
            return guarantee;
        }

        public void setGuarantee(Guarantee guarantee) {
            this.guarantee = guarantee;
        }

        public Driver getDriver() {
            return driver;
        }

        public void setDriver(Driver driver) {
            this.driver = driver;
        }

        public Target getTarget() {
            return target;
        }

        public void setTarget(Target target) {
            this.target = target;
        }
    }

    public class Guarantee{


        @SerializedName("name")
        @Expose
        private String name;

        @SerializedName("date")
        @Expose
        private String date;

        @SerializedName("hours")
        @Expose
        private String hours;

        @SerializedName("price")
        private int price;

        @SerializedName("from_time")
        @Expose
        private String fromTime;

        @SerializedName("to_time")
        @Expose
        private String toTime;

        @SerializedName("acceptance_rate")
        @Expose
        private Integer acceptanceRate;

        @SerializedName("trips_count")
        @Expose
        private int tripsCount;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getHours() {
            return hours;
        }

        public void setHours(String hours) {
            this.hours = hours;
        }

        public int getPrice() {
            return price;
        }

        /**
         * Takes an Integer but stores it into an int, so passing null throws NullPointerException
         * on unboxing.
         */
        public void setPrice(Integer price) {
            this.price = price;
        }

        public String getFromTime() {
            return fromTime;
        }

        public void setFromTime(String fromTime) {
            this.fromTime = fromTime;
        }

        public String getToTime() {
            return toTime;
        }

        public void setToTime(String toTime) {
            this.toTime = toTime;
        }

        public Integer getAcceptanceRate() {
            return acceptanceRate;
        }

        public void setAcceptanceRate(Integer acceptanceRate) {
            this.acceptanceRate = acceptanceRate;
        }

        public int getTripsCount() {
            return tripsCount;
        }

        public void setTripsCount(int tripsCount) {
            this.tripsCount = tripsCount;
        }
    }

    public class Driver {

        @SerializedName("hours")
        @Expose
        private String hours;

        @SerializedName("acceptance_rate")
        @Expose
        private int acceptanceRate;

        @SerializedName("paid_trips_count")
        @Expose
        private int paidTripsCount;

        @SerializedName("trips_price")
        @Expose
        private double tripsPrice;


        public String getHours() {
            return hours;
        }

        public void setHours(String hours) {
            this.hours = hours;
        }

        /**
         * Boxes the int field, so the result is never null. The same holds for getPaidTripsCount.
         */
        public Integer getAcceptanceRate() {
            return acceptanceRate;
        }

        public void setAcceptanceRate(int acceptanceRate) {
            this.acceptanceRate = acceptanceRate;
        }

        public Integer getPaidTripsCount() {
            return paidTripsCount;
        }

        public void setPaidTripsCount(int paidTripsCount) {
            this.paidTripsCount = paidTripsCount;
        }

        public double getTripsPrice() {
            return tripsPrice;
        }

        /**
         * Accepts only an int, which is widened to double, so a value such as 12.5 cannot be set
         * through this method. Gson writes the field directly and is not limited this way.
         */
        public void setTripsPrice(int tripsPrice) {
            this.tripsPrice = tripsPrice;
        }
    }

    public class Target {

        @SerializedName("guarantee_deserved")
        @Expose
        private Boolean guaranteeDeserved;

        @SerializedName("remaining_money")
        @Expose
        private double remainingMoney;

        public Boolean getGuaranteeDeserved() {
            return guaranteeDeserved;
        }

        public void setGuaranteeDeserved(Boolean guaranteeDeserved) {
            this.guaranteeDeserved = guaranteeDeserved;
        }

        public double getRemainingMoney() {
            return remainingMoney;
        }

        /**
         * The Integer argument is unboxed and then widened, so 40 is stored as 40.0. A null
         * argument throws NullPointerException.
         */
        public void setRemainingMoney(Integer remainingMoney) {
            this.remainingMoney = remainingMoney;
        }

    }
}
