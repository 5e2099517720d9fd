/*
 * Holds the server's reply for a single trip as Gson maps it: an envelope with a success flag, a
 * numeric code and a free-form error, wrapping a Data object with addresses, coordinates, fare
 * breakdown, driver balances, ratings and tax lines. Data rounds its distance to one decimal place
 * each time it is read. Data's equality and hash code rest on id alone, so two instances parsed
 * from different responses for the same trip compare equal. Rate nests lists of Driver and
 * Passenger entries. The remaining members store and return what was parsed or set.
 */
package com.raltafen.lutfidriver.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

public class TripDetails {

    /**
     * The trip payload; it stays null when the response has no data key, and getData then returns
     * null.
     */
    @SerializedName("data")
    @Expose
    private Data data;
    /**
     * Boxed, so an absent status key leaves null rather than false; unboxing getStatus() in a
     * condition then throws NullPointerException.
     */
    @SerializedName("status")
    @Expose
    private Boolean status;
    /**
     * Declared as Object so it can hold whatever JSON shape the error key carries; by Gson's
     * defaults that is a String, a number, a Boolean, a list or a map.
     */
    @SerializedName("error")
    @Expose
    private Object error;
    @SerializedName("code")
    @Expose
    private Long code;

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public Object getError() {
        return error;
    }

    public void setError(Object error) {
        this.error = error;
    }

    public Long getCode() {
        return code;
    }

    public void setCode(Long code) {
        this.code = code;
    }


    /**
     * Fields typed as primitive double stay 0 when their key is missing from the JSON. The boxed
     * Double and Long fields stay null instead, which decides which getters can return null.
     */
    public class Data {

        /**
         * Boxed so the JSON can omit it, but getId returns a primitive long; equals and hashCode
         * also depend on this field.
         */
        @SerializedName("id")
        @Expose
        private Long id;
        @SerializedName("status_text")
        @Expose
        private String statusText;
        @SerializedName("adress")
        @Expose
        private String adress;
        @SerializedName("adress_to")
        @Expose
        private String adressTo;
        @SerializedName("lat")
        @Expose
        private Double lat;
        @SerializedName("lng")
        @Expose
        private Double lng;
        @SerializedName("lat_to")
        @Expose
        private Double latTo;
        @SerializedName("lng_to")
        @Expose
        private Double lngTo;
        @SerializedName("passenger")
        @Expose
        private Passenger passenger;
        @SerializedName("driver_price")
        @Expose
        private double driverPrice;
        @SerializedName("driver_balance_before")
        @Expose
        private Double driverBalanceBefore;
        @SerializedName("driver_balance_after")
        @Expose
        private Double driverBalanceAfter;
        @SerializedName("price")
        @Expose
        private double price;
        @SerializedName("payment")
        @Expose
        private Payment payment;
        @SerializedName("created_at")
        @Expose
        private String createdAt;
        @SerializedName("type")
        @Expose
        private String type;
        @SerializedName("type_integer")
        @Expose
        private double typeInteger;
        @SerializedName("tax")
        @Expose
        private double tax;
        @SerializedName("old_debit")
        @Expose
        private double oldDebit;
        @SerializedName("base_fare")
        @Expose
        private Double baseFare;
        @SerializedName("distance_fare")
        @Expose
        private Double distanceFare;
        @SerializedName("time_fare")
        @Expose
        private double timeFare;
        @SerializedName("subtotal")
        @Expose
        private double subtotal;
        @SerializedName("total")
        @Expose
        private double total;
        @SerializedName("promotion")
        @Expose
        private double promotion;
        @SerializedName("special_areas_pickup")
        @Expose
        private double specialAreasPickup;
        @SerializedName("special_areas_destination")
        @Expose
        private double specialAreasDestination;
        @SerializedName("surge_val")
        @Expose
        private double surgeVal;
        @SerializedName("rate")
        @Expose
        private Rate rate;
        /**
         * Initialised to null and replaced only when the tax_details key is present, so
         * getTaxDetails can return null rather than an empty list.
         */
        @SerializedName("tax_details")
        @Expose
        private List<TaxDetails> taxDetails = null;
        @SerializedName("currency")
        @Expose
        private String currency;
        @SerializedName("waiting_time")
        @Expose
        private double waitingTime;
        @SerializedName("trip_time")
        @Expose
        private String tripTime;
        @SerializedName("distance")
        @Expose
        private double distance;

        @SerializedName("trip_path")
        @Expose
        private String tripPath;

        @SerializedName("cross_area_price")
        @Expose
        private double crossAreaPrice;

        /**
         * This class has a getter but no setter for it, so its value comes only from the parsed
         * JSON.
         */
        @SerializedName("price_payed")
        @Expose
        private double price_payed;

        /**
         * Unboxes the Long id, so a trip parsed without an id makes this throw
         * NullPointerException; setId boxes the primitive back into the field.
         */
        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public Double getLat() {
            return lat;
        }

        public void setLat(Double lat) {
            this.lat = lat;
        }

        public Double getLng() {
            return lng;
        }

        public void setLng(Double lng) {
            this.lng = lng;
        }

        public Double getLatTo() {
            return latTo;
        }

        public void setLatTo(Double latTo) {
            this.latTo = latTo;
        }

        public Double getLngTo() {
            return lngTo;
        }

        public void setLngTo(Double lngTo) {
            this.lngTo = lngTo;
        }

        public String getAdress() {
            return adress;
        }

        public void setAdress(String adress) {
            this.adress = adress;
        }

        public String getAdressTo() {
            return adressTo;
        }

        public void setAdressTo(String adressTo) {
            this.adressTo = adressTo;
        }

        public String getStatusText() {
            return statusText;
        }

        public void setStatusText(String statusText) {
            this.statusText = statusText;
        }

        /**
         * Reads the status field declared further down, a Long that is separate from the
         * envelope's Boolean status.
         */
        public Long getStatus() {
            return status;
        }

        public void setStatus(Long status) {
            this.status = status;
        }

        public Passenger getPassenger() {
            return passenger;
        }

        public void setPassenger(Passenger passenger) {
            this.passenger = passenger;
        }

        public Payment getPayment() {
            return payment;
        }

        public void setPayment(Payment payment) {
            this.payment = payment;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        private Long status;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public double getTypeInteger() {
            return typeInteger;
        }

        public void setTypeInteger(double typeInteger) {
            this.typeInteger = typeInteger;
        }

        public double getTax() {
            return tax;
        }

        /**
         * Setters of this kind take a Long and widen it into the double field. Through them only
         * whole numbers can be stored, while Gson can still fill fractional values, and passing
         * null throws NullPointerException on unboxing.
         */
        public void setTax(Long tax) {
            this.tax = tax;
        }

        public List<TaxDetails> getTaxDetails() {
            return taxDetails;
        }

        public void setTaxDetails(List<TaxDetails> taxDetails) {
            this.taxDetails = taxDetails;
        }

        public double getOldDebit() {
            return oldDebit;
        }

        public void setOldDebit(Long oldDebit) {
            this.oldDebit = oldDebit;
        }

        /**
         * Boxed like distanceFare and the driver balances, so these getters return null when the
         * key is missing, whereas the primitive fare parts return 0.
         */
        public Double getBaseFare() {
            return baseFare;
        }

        public void setBaseFare(Double baseFare) {
            this.baseFare = baseFare;
        }

        public Double getDistanceFare() {
            return distanceFare;
        }

        public void setDistanceFare(Double distanceFare) {
            this.distanceFare = distanceFare;
        }

        public double getTimeFare() {
            return timeFare;
        }

        public void setTimeFare(Long timeFare) {
            this.timeFare = timeFare;
        }

        public double getSubtotal() {
            return subtotal;
        }

        public void setSubtotal(Long subtotal) {
            this.subtotal = subtotal;
        }

        public double getTotal() {
            return total;
        }

        public void setTotal(Long total) {
            this.total = total;
        }

        public double getPromotion() {
            return promotion;
        }

        public void setPromotion(Long promotion) {
            this.promotion = promotion;
        }

        public double getSpecialAreasPickup() {
            return specialAreasPickup;
        }

        public void setSpecialAreasPickup(Long specialAreasPickup) {
            this.specialAreasPickup = specialAreasPickup;
        }

        public double getSpecialAreasDestination() {
            return specialAreasDestination;
        }

        public void setSpecialAreasDestination(Long specialAreasDestination) {
            this.specialAreasDestination = specialAreasDestination;
        }

        public double getSurgeVal() {
            return surgeVal;
        }

        public void setSurgeVal(Long surgeVal) {
            this.surgeVal = surgeVal;
        }

        public Rate getRate() {
            return rate;
        }

        public void setRate(Rate rate) {
            this.rate = rate;
        }

        public double getWaitingTime() {
            return waitingTime;
        }

        public void setWaitingTime(Long waitingTime) {
            this.waitingTime = waitingTime;
        }

        public String getTripTime() {
            return tripTime;
        }

        public void setTripTime(String tripTime) {
            this.tripTime = tripTime;
        }

        // Rounds the distance to one decimal place
        public double getDistance() {
            // Locale.US fixes the decimal separator to a period. With a locale that writes commas,
            // 12.3 would format as 12,3, which Double.parseDouble rejects with
            // NumberFormatException.
            NumberFormat formatter = NumberFormat.getNumberInstance(Locale.US);
            // The number instance rounds with DecimalFormat's default HALF_EVEN mode: 7.46 becomes
            // 7.5, and an exact 0.25 becomes 0.2 rather than 0.3.
            formatter.setMaximumFractionDigits(1);
            // Without this, a value such as 1234.5 would print as 1,234.5 and fail to parse back.
            formatter.setGroupingUsed(false);
            // Rounding happens on each call; the field itself keeps the full parsed value.
            return Double.parseDouble(formatter.format(distance));
        }

        public void setDistance(Long distance) {
            this.distance = distance;
        }

        public String getTripPath() {
            return tripPath;
        }

        public void setTripPath(String tripPath) {
            this.tripPath = tripPath;
        }

        public double getCrossAreaPrice() {
            return crossAreaPrice;
        }

        public void setCrossAreaPrice(double crossAreaPrice) {
            this.crossAreaPrice = crossAreaPrice;
        }

        public double getDriverPrice() {
            return driverPrice;
        }

        /**
         * Uses the same Long-to-double widening as the fare setters. A Long above 2^53 loses
         * precision, for example 9007199254740993 is stored as 9007199254740992.0.
         */
        public void setDriverPrice(Long driverPrice) {
            this.driverPrice = driverPrice;
        }

        public Double getDriverBalanceBefore() {
            return driverBalanceBefore;
        }

        public void setDriverBalanceBefore(Double driverBalanceBefore) {
            this.driverBalanceBefore = driverBalanceBefore;
        }

        public Double getDriverBalanceAfter() {
            return driverBalanceAfter;
        }

        public void setDriverBalanceAfter(Double driverBalanceAfter) {
            this.driverBalanceAfter = driverBalanceAfter;
        }

        public String getCurrency() {
            return currency;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public double getPrice_payed() {
            return price_payed;
        }

        @Override
        public boolean equals(Object o) {
            // Two Data objects are equal when their ids are equal, whatever their other fields. A
            // null id on the argument throws NullPointerException, while a null own id simply
            // compares unequal to a non-null one.
            if (o instanceof Data) {
                Data t2 = (Data) o;
                return t2.id.equals(this.id);
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Hashes only id to match equals, and maps a null id to 0 so this method does not
            // throw.
            return id != null ? id.hashCode() : 0;
        }
    }

    /**
     * Groups the entries found under the driver and passenger keys; each list stays null when its
     * key is absent.
     */
    public class Rate {

        @SerializedName("driver")
        @Expose
        private List<Driver> driver = null;
        @SerializedName("passenger")
        @Expose
        private List<Passenger> passenger = null;

        public List<Driver> getDriver() {
            return driver;
        }

        public void setDriver(List<Driver> driver) {
            this.driver = driver;
        }

        public List<Passenger> getPassenger() {
            return passenger;
        }

        public void setPassenger(List<Passenger> passenger) {
            this.passenger = passenger;
        }

    }

    /**
     * One rating entry: a float score and a comment typed Object, so any JSON value, or null, can
     * be held.
     */
    public class Driver {

        @SerializedName("rate")
        @Expose
        private float rate;
        @SerializedName("comment")
        @Expose
        private Object comment;

        public float getRate() {
            return rate;
        }

        public void setRate(float rate) {
            this.rate = rate;
        }

        public Object getComment() {
            return comment;
        }

        public void setComment(Object comment) {
            this.comment = comment;
        }

    }

}
