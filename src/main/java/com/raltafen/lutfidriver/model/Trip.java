/*
 * Holds one trip as sent by the server in JSON. It covers pickup and destination coordinates and
 * addresses, status, the driver and passenger objects, a fare breakdown, ratings, timing values,
 * and nested delivery, car category and payment data. Almost every member is a field with a getter
 * and setter, and the class computes no fares. Three methods add logic:
 * isValidToCalculateWaitingMinute compares the time since arrival with the country's grace period
 * taken from the app-wide LutfiApp instance. The two LatLng helpers turn the stored coordinates
 * into Google Maps points, and the destination helper returns null when no destination latitude is
 * set.
 */
package com.raltafen.lutfidriver.model;

import com.norsanex.lutfipassenger.model.DeliveryDetails;
import com.raltafen.lutfidriver.utils.LutfiApp;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class Trip implements Serializable
{

    @SerializedName("id")
    private long id = 0;

    /**
     * lat and lng give the pickup point used by getPickupLatLng. lat_origin and lng_origin are
     * stored separately, and no method here reads them.
     */
    @SerializedName("lat")
    private double lat = 0;

    @SerializedName("lng")
    private double lng = 0;

    @SerializedName("lat_origin")
    private double lat_origin = 0;

    @SerializedName("lng_origin")
    private double lng_origin = 0;

    /**
     * A lat_to of 0 makes getDestinationLatLng return null, so this field also serves as the "no
     * destination" marker. lng_to is not checked.
     */
    @SerializedName("lat_to")
    private double lat_to = 0;

    @SerializedName("lng_to")
    private double lng_to = 0;

    @SerializedName("adress")
    private String adress = "";

    @SerializedName("adress_to")
    private String adress_to = "";

    /**
     * The status is kept as an int with a separate text form in status_text. Nothing here maps one
     * to the other.
     */
    @SerializedName("status")
    private int status;

    @SerializedName("status_text")
    private String status_text = "";

    @SerializedName("channel")
    private String channel = "";

    /**
     * channel, messageFeed and locationFeed are held as plain strings, and nothing in this class
     * reads them.
     */
    @SerializedName("messageFeed")
    private String messageFeed = "";

    @SerializedName("locationFeed")
    private String locationFeed = "";

    @SerializedName("driver")
    private User driver;

    @SerializedName("price")
    private double price = 0;

    @SerializedName("api_token")
    private String api_token = "";

    @SerializedName("passenger")
    private Passenger passenger;

    @SerializedName("rate")
    private float rate;

    @SerializedName("change_pick_location_number")
    private int change_pick_location_number = 0;

    @SerializedName("create_date")
    private String create_date;

    @SerializedName("create_time")
    private String create_time;

    @SerializedName("type")
    private String type;

    @SerializedName("type_integer")
    private int type_integer;

    @SerializedName("day")
    private String day;

    @SerializedName("hour")
    private String hour;

    @SerializedName("hour_type")
    private String hour_type;

    /**
     * Fare parts are stored as received. The class does not derive subtotal or total from
     * base_fare, distance_fare, time_fare or the other parts, so changing one leaves the others as
     * they are.
     */
    @SerializedName("base_fare")
    private double base_fare = 0;

    @SerializedName("distance_fare")
    private double distance_fare = 0;

    @SerializedName("time_fare")
    private double time_fare = 0;

    @SerializedName("subtotal")
    private double subtotal;

    @SerializedName("promotion")
    private double promotion = 0;

    @SerializedName("special_areas_pickup")
    private double special_areas_pickup = 0;

    @SerializedName("special_areas_destination")
    private double special_areas_destination = 0;

    @SerializedName("tax")
    private double tax = 0;

    @SerializedName("old_debit")
    private double old_debit = 0;

    @SerializedName("total")
    private double total = 0;

    @SerializedName("method")
    private String method = "";

    /**
     * driver_rate, passenger_rate and rate are separate floats, and the class keeps no link
     * between them.
     */
    @SerializedName("driver_rate")
    private float driver_rate = 0;

    @SerializedName("passenger_rate")
    private float passenger_rate = 0;

    /**
     * Read from the JSON key tax_details, and null when that key is missing.
     */
    @SerializedName("tax_details")
    private List<TaxDetails> taxDetails;

    @SerializedName("surge_val")
    private float surge_val = 0;

    /**
     * country_id, accept_time, cross_area_price and waiting_time have getters but no setters.
     * Outside reflection such as Gson's, they keep their defaults.
     */
    @SerializedName("country_id")
    private int country_id;

    @SerializedName("accept_time")
    private long accept_time;

    /**
     * isValidToCalculateWaitingMinute reads this value as seconds since the epoch and multiplies
     * it by 1000 before building a Date.
     */
    @SerializedName("arrived_time")
    private long arrived_time;

    @SerializedName("cross_area_price")
    private double cross_area_price = 0;

    @SerializedName("delivery_details")
    private DeliveryDetails delivery_details;

    /**
     * delivery_details, car_category and payment are nested objects left null when their keys are
     * missing. setCar_category lets the app attach a category after parsing.
     */
    @SerializedName("car_category")
    private CarCategory car_category;

    @SerializedName("waiting_time")
    private int waiting_time = 0;

    @SerializedName("payment")
    private Payment payment;


    /**
     * The only constructor sets just the id. new Trip(5) starts with id 5 and every other field at
     * its declared default.
     */
    public Trip(long id){
        this.id=id;
    }

    public Payment getPayment() {
        return payment;
    }

    public void setPayment(Payment payment) {
        this.payment = payment;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public double getLat_origin() {
        return lat_origin;
    }

    public void setLat_origin(double lat_origin) {
        this.lat_origin = lat_origin;
    }

    public double getLng_origin() {
        return lng_origin;
    }

    public void setLng_origin(double lng_origin) {
        this.lng_origin = lng_origin;
    }

    public double getLat_to() {
        return lat_to;
    }

    public void setLat_to(double lat_to) {
        this.lat_to = lat_to;
    }

    public double getLng_to() {
        return lng_to;
    }

    public void setLng_to(double lng_to) {
        this.lng_to = lng_to;
    }

    public String getAdress() {
        return adress;
    }

    public void setAdress(String adress) {
        this.adress = adress;
    }

    public String getAdress_to() {
        return adress_to;
    }

    public void setAdress_to(String adress_to) {
        this.adress_to = adress_to;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatus_text() {
        return status_text;
    }

    public void setStatus_text(String status_text) {
        this.status_text = status_text;
    }

    public String getChannel() {


        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getMessageFeed() {
        return messageFeed;
    }

    public void setMessageFeed(String messageFeed) {
        this.messageFeed = messageFeed;
    }

    public String getLocationFeed() {
        return locationFeed;
    }

    public void setLocationFeed(String locationFeed) {
        this.locationFeed = locationFeed;
    }

    public User getDriver() {
        return driver;
    }

    public void setDriver(User driver) {
        this.driver = driver;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getApi_token() {
        return api_token;
    }

    public void setApi_token(String api_token) {
        this.api_token = api_token;
    }

    public Passenger getPassenger() {
        return passenger;
    }

    public void setPassenger(Passenger passenger) {
        this.passenger = passenger;
    }

    public float getRate() {
        return rate;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }

    public int getChange_pick_location_number() {
        return change_pick_location_number;
    }

    public void setChange_pick_location_number(int change_pick_location_number) {
        this.change_pick_location_number = change_pick_location_number;
    }

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getType_integer() {
        return type_integer;
    }

    public void setType_integer(int type_integer) {
        this.type_integer = type_integer;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getHour() {
        return hour;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public String getHour_type() {
        return hour_type;
    }

    public void setHour_type(String hour_type) {
        this.hour_type = hour_type;
    }

    public double getBase_fare() {
        return base_fare;
    }

    public void setBase_fare(double base_fare) {
        this.base_fare = base_fare;
    }

    public double getDistance_fare() {
        return distance_fare;
    }

    public void setDistance_fare(double distance_fare) {
        this.distance_fare = distance_fare;
    }

    public double getTime_fare() {
        return time_fare;
    }

    public void setTime_fare(double time_fare) {
        this.time_fare = time_fare;
    }

    public double getSubtotal() {
        return subtotal;
    }

    public void setSubtotal(double subtotal) {
        this.subtotal = subtotal;
    }

    public double getPromotion() {
        return promotion;
    }

    public void setPromotion(double promotion) {
        this.promotion = promotion;
    }

    public double getSpecial_areas_pickup() {
        return special_areas_pickup;
    }

    public void setSpecial_areas_pickup(double special_areas_pickup) {
        this.special_areas_pickup = special_areas_pickup;
    }

    public double getSpecial_areas_destination() {
        return special_areas_destination;
    }

    public void setSpecial_areas_destination(double special_areas_destination) {
        this.special_areas_destination = special_areas_destination;
    }

    public double getTax() {
        return tax;
    }

    public void setTax(double tax) {
        this.tax = tax;
    }

    public double getOld_debit() {
        return old_debit;
    }

    public void setOld_debit(double old_debit) {
        this.old_debit = old_debit;
    }

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public float getDriver_rate() {
        return driver_rate;
    }

    public void setDriver_rate(float driver_rate) {
        this.driver_rate = driver_rate;
    }

    public float getPassenger_rate() {
        return passenger_rate;
    }

    /**
     * Both overloads of setPassenger_rate store the same float field. An int argument such as 4
     * selects this overload and is stored as 4.0.
     */
    public void setPassenger_rate(int passenger_rate) {
        this.passenger_rate = passenger_rate;
    }

    public void setPassenger_rate(float passenger_rate) {
        this.passenger_rate = passenger_rate;
    }

    public List<TaxDetails> getTaxDetails() {
        return taxDetails;
    }

    public void setTaxDetails(List<TaxDetails> taxDetails) {
        this.taxDetails = taxDetails;
    }

    public float getSurge_val() {
        return surge_val;
    }

    public void setSurge_val(float surge_val) {
        this.surge_val = surge_val;
    }

    public int getCountry_id() {
        return country_id;
    }

    public long getAccept_time() {
        return accept_time;
    }

    public long getArrived_time() {
        return arrived_time;
    }

    public void setArrived_time(long arrived_time) {

        this.arrived_time = arrived_time;
    }

    public double getCross_area_price() {
        return cross_area_price;
    }

    public DeliveryDetails getDelivery_details() {
        return delivery_details;
    }

    public void setCar_category(CarCategory car_category) {
        this.car_category = car_category;
    }

    public CarCategory getCar_category() {
        return car_category;
    }

    public int getWaiting_time() {
        return waiting_time;
    }

    /**
     * Tells whether more than the country's grace period has passed since arrived_time, measured
     * against the device clock when the method is called. The grace period is read through
     * LutfiApp's current country on every call.
     */
    public boolean isValidToCalculateWaitingMinute() {
        // arrived_time is in seconds, so it is scaled to milliseconds first. An arrived_time of 0
        // gives the epoch, which makes the difference very large and the result true.
        Date arrivedTime = new Date(getArrived_time() * 1000);
        Date currentTime = new Date(System.currentTimeMillis());
        long differentInMillis = currentTime.getTime() - arrivedTime.getTime();
        long differentInSeconds = TimeUnit.MILLISECONDS.toSeconds(differentInMillis);
        // The grace period goes through its string form so that Long.parseLong can read it. This
        // throws NumberFormatException unless that form is a plain whole number such as "5".
        long gracePeriodMinutes = Long.parseLong(String.valueOf(LutfiApp.getApplication().getCountryAndCity().getCountry().getGrace_period()));
        // The test is strictly greater. With a 5-minute grace period, 300 seconds since arrival
        // returns false and 301 returns true. A device clock behind the arrival time gives a
        // negative difference and false.
        return differentInSeconds > TimeUnit.MINUTES.toSeconds(gracePeriodMinutes);
    }

    public LatLng getPickupLatLng() {
        return new LatLng(getLat(), getLng());
    }

    public LatLng getDestinationLatLng() {
        // Only lat_to is tested, so any trip whose lat_to is 0 returns null whatever lng_to holds.
        // Callers must handle that null.
        if (getLat_to() != 0) {
            return new LatLng(getLat_to(), getLng_to());
        } else {
            return null;
        }
    }

}
