/*
 * Models the signed-in account as Gson parses it and also stores it: a User is serialized to JSON
 * under the preference key user and parsed back on every getUser call. The static helpers all go
 * through getUser, so they see whatever saveUser last wrote. changeStatus and
 * updateBalanceRateFromTrip read, modify and save in that order. remove tears down sign-in state:
 * it resets shared data, runs the network and service cleanup hooks, stops the service if it is
 * running, and cancels the scheduled alarms.
 */
package com.raltafen.lutfidriver.model;

import android.content.Intent;

import com.raltafen.lutfidriver.MainService;
import com.raltafen.lutfidriver.apis.NetworkUtils;
import com.raltafen.lutfidriver.utils.AlarmReceiver;
import com.raltafen.lutfidriver.utils.LutfiApp;
import com.raltafen.lutfidriver.utils.SharedData;
import com.raltafen.lutfidriver.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class User implements Serializable {

    @SerializedName("id")
    private int id;
    @SerializedName("full_name")
    private String full_name = "";
    private String socialToken = "";
    private String socialSlug = "";
    private String socialAccountType = "";
    private String socialID = "";

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Defaults to idle for a newly constructed user, and Gson keeps that default when the JSON has
     * no status key. The static status checks compare this value case-insensitively.
     */
    @SerializedName("status")
    private String status="idle";

    public void setBalance(double balance){
        this.balance = balance;
    }

    public double getBalance() {
        return balance;
    }

    @SerializedName("balance")
    private double balance;

    public void setRate(float rate) {
        this.rate = rate;
    }

    @SerializedName("rate")
    private float rate=5.0f;

    public String getSocialToken() {
        return socialToken;
    }

    public void setSocialToken(String socialToken) {
        this.socialToken = socialToken;
    }

    public String getSocialSlug() {
        return socialSlug;
    }

    public void setSocialSlug(String socialSlug) {
        this.socialSlug = socialSlug;
    }

    public String getSocialID() {
        return socialID;
    }

    public void setSocialID(String socialID) {
        this.socialID = socialID;
    }

    @SerializedName("name")
    private String name = "";
    @SerializedName("first_name")
    private String first_name = "";
    @SerializedName("last_name")
    private String last_name = "";
    @SerializedName("gender")
    private String gender = "";
    @SerializedName("prefer_type")
    private int prefer_type = 0;

    public int getPrefer_type() {
        return prefer_type;
    }

    public int getActive() {
        return active;
    }

    @SerializedName("licence_id")
    private String licence_id = "";
    @SerializedName("mobile")
    private String mobile = "";
    /**
     * Carries no annotation, but the default Gson still writes it into the stored user JSON
     * because the field is neither static nor transient.
     */
    private String password = "";
    @SerializedName("birth_date")
    private String birth_date = "";
    @SerializedName("adress")
    private String adress = "";
    @SerializedName("image")
    private String image = "";
    @SerializedName("api_token")
    private String api_token = "";
    @SerializedName("email")
    private String email = "";
    @SerializedName("sms")
    private String sms = "";
    @SerializedName("userChannel")
    private String userChannel = "";
    @SerializedName("messageFeed")
    private String messageFeed = "";
    @SerializedName("locationFeed")
    private String locationFeed = "";
    @SerializedName("referral_code_driver")
    private String referral_code_driver = "";
    @SerializedName("referral_code_passenger")
    private String referral_code_passenger = "";
    @SerializedName("country")
    private Country country;
    @SerializedName("city")
    private City city;
    @SerializedName("car")
    private Car car;
    @SerializedName("cars")
    private ArrayList<Car> cars;
    @SerializedName("other_data")
    private String other_data;
    @SerializedName("finish_other_data")
    private boolean finish_other_data=false;
    @SerializedName("active")
    private int active = 0;
    @SerializedName("admin_active")
    private int admin_active = 0;
    @SerializedName("city_to_city")
    private int city_to_city = 0;
    @SerializedName("gender_int")
    private int gender_int = 0;
    @SerializedName("reference_id")
    private int reference_id = 0;
    /**
     * Starts as an empty list, so a JSON without spokes_languages leaves an empty list rather than
     * null.
     */
    @SerializedName("spokes_languages")
    private List<SpokenLanguage> spokenLanguageList = new ArrayList<>();
    @SerializedName("delivery_service")
    private int delivery_service;


    /**
     * A single Gson instance converts both User and CountryCity for all the static helpers; Gson
     * instances are thread-safe.
     */
    static Gson gson = new Gson();
    /**
     * getUser reassigns this before returning it, and saveUser and remove overwrite it, so it
     * always mirrors the last load, save or clear.
     */
    private static User user;
    /**
     * The no-arg constructor lets Gson run the field initialisers, so keys missing from the JSON
     * keep defaults such as status idle and rate 5.0.
     */
    public User() {

    }

    public static boolean isBusy() {
        // Each getUser call re-parses the stored JSON, and a stored user whose status is null
        // makes this throw NullPointerException.
        return User.getUser() != null && User.getUser().getStatus().equalsIgnoreCase("busy");
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;

        // Splits on single spaces. "Ann Lee Smith" gives first name Ann and last name Lee, and
        // Smith is dropped. "Ann" sets only first_name and leaves last_name unchanged.
        String[] parts = name.split(" ");
         // The length check matters for a name made only of spaces: split drops trailing empty
         // strings and returns an empty array, so neither part is set.
         if(name.split(" ").length > 0)
            setFirst_name(parts[0]);

        if(name.split(" ").length > 1)
            setLast_name(parts[1]);
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getMobile() {
        return mobile;
    }

    public String getMobileWithoutCountryCode() {
        // replaceFirst treats the phone code as a regular expression and removes its first match
        // anywhere in the number; code 90 with mobile 905551234 gives 5551234. A null country
        // throws NullPointerException.
        return mobile.replaceFirst(country.getPhone_code(),"");
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getBirth_date() {
        return birth_date;
    }

    public void setBirth_date(String birth_date) {
        this.birth_date = birth_date;
    }


    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getApi_token() {
        return api_token;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getSms() {
        return sms;
    }

    public void setSms(String sms) {
        this.sms = sms;
    }

    public String getUserChannel() {
        return userChannel;
    }

    public void setUserChannel(String userChannel) {
        this.userChannel = userChannel;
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

    public String getReferral_code_driver() {
        return referral_code_driver;
    }

    public void setReferral_code_driver(String referral_code_driver) {
        this.referral_code_driver = referral_code_driver;
    }

    public String getReferral_code_passenger() {
        return referral_code_passenger;
    }

    public void setReferral_code_passenger(String referral_code_passenger) {
        this.referral_code_passenger = referral_code_passenger;
    }

    public Country getCountry() {
        return country;
    }

    public void setCountry(Country country) {
        this.country = country;
    }

    public City getCity() {
        return city;
    }

    public void setCity(City city) {
        this.city = city;
    }

    public Car getCar() {
        return car;
    }

    public void setCar(Car car) {
        this.car = car;
    }

    public int getAdmin_active() {
        return admin_active;
    }

    public void setAdmin_active(int admin_active) {
        this.admin_active = admin_active;
    }

    public float getRate() {
        return rate;
    }

    public int getCity_to_city() {
        return city_to_city;
    }

    public void setCity_to_city(int city_to_city) {
        this.city_to_city = city_to_city;
    }

    public String getOther_data() {
        return other_data;
    }

    public void setOther_data(String other_data) {
        this.other_data = other_data;
    }

    public boolean isFinish_other_data() {
        return finish_other_data;
    }

    public void setFinish_other_data(boolean finish_other_data) {
        this.finish_other_data = finish_other_data;
    }

    public static String getApiToken() {
        // Prefixes the stored token with " Bearer ", including the leading space; with no stored
        // user it returns an empty string instead.
        if (getUser() != null)
            return " Bearer " + getUser().getApi_token();
        else
            return "";
    }

    public int getGender_int() {
        return gender_int;
    }

    public void setGender_int(int gender_int) {
        this.gender_int = gender_int;
    }

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public int getReference_id() {
        return reference_id;
    }

    public List<SpokenLanguage> getSpokenLanguageList() {
        return spokenLanguageList;
    }

    public void setSpokenLanguageList(List<SpokenLanguage> spokenLanguageList) {
        this.spokenLanguageList = spokenLanguageList;
    }

    /**
     * Copies the driver's balance and rating from the trip onto the stored user and persists it.
     * If getUser returns null, this throws NullPointerException.
     */
    public static void updateBalanceRateFromTrip(Trip trip) {
        User user = getUser();
        user.setBalance(trip.getDriver().getBalance());
        user.setRate(trip.getDriver().getRate());
        saveUser(user);
    }

    public static User getUser() {
        try
        {
            // Parses the stored JSON on every call instead of reusing the static field, so changes
            // saved through saveUser are always seen.
            user = gson.fromJson(LutfiApp.getApplication().getsharedData().getPref("user",""),User.class);
        } catch (Exception e) {
            // On a parse failure it repeats the same read once. If that also fails, it clears the
            // static user, deletes the stored entry and logs the first exception.
            try {
                LutfiApp.getApplication().getsharedData();
                user = gson.fromJson(LutfiApp.getApplication().getsharedData().getPref("user",""), User.class);

            } catch (Exception e1) {


                user = null;
                SharedData.delete("user");
                Utils.logToMe("getUser()", e);

            }
        }

        return user;
    }

    public static boolean isDriverActiveAndNoIdle() {
        boolean active = false;
        try{
            // Uses the same conditions as isActive, plus a status that is neither idle nor
            // offline, so busy and available both pass. Each User.getUser() in the chain re-parses
            // the stored user, and any exception, such as a null status, is logged and yields
            // false.
            if (User.getUser() != null &&
                    User.getUser().getActive() == 1 &&
                    User.getUser().getCar() != null &&
                    User.getUser().getOther_data() != null &&
                    User.getUser().getAdmin_active() == 1 &&
                    !User.getUser().getStatus().equalsIgnoreCase("idle") &&
                    !User.getUser().getStatus().equalsIgnoreCase("offline")) {
                active = true;
            }
        }catch (Exception e){
            Utils.logToMe("isDrvAct",e);
        }
        return active;

    }

    public static boolean isActive(){
        boolean active=false;
        try {
            // Active means the account flag and the admin flag are both 1 and a car and other_data
            // are present; status is not checked here.
            if (User.getUser() != null &&
                    User.getUser().getActive() == 1 &&
                    User.getUser().getCar() != null &&
                    User.getUser().getOther_data() != null &&
                    User.getUser().getAdmin_active() == 1) {
                active = true;
            }
        }catch (Exception e){
            Utils.logToMe("isDrvAct",e);
        }
        return active;
    }

    public static boolean isActiveAndAvailable(){
        boolean active=false;
        try {
            // isActive runs first, so this needs those conditions plus a status equal to
            // available, ignoring case.
            if (User.isActive() &&
                    User.getUser().getStatus().equalsIgnoreCase("available")) {
                active = true;
            }
        }catch (Exception e){
            Utils.logToMe("isDrvAct",e);
        }
        return active;
    }

    public static void saveUser(User u) {
        // The static field is updated even for null, but preferences are written only for a
        // non-null user. saveUser(null) therefore leaves the stored JSON in place, and the next
        // getUser brings it back.
        user = u;
        if(u != null)
        LutfiApp.getApplication().getsharedData().savePref("user", gson.toJson(u));
    }

    public static void remove() {
        MainService.removeCachedPoints();
        SharedData.reset();
        NetworkUtils.clean();
        user = null;
        
        // The service's location list and sockets are cleared, and the service stopped, only when
        // an instance exists; the alarm cancellations below run in either case.
        if(MainService.getinstance() != null){
            MainService.getinstance().clearLocationList();
            MainService.getinstance().stopSocketsIfRunning();
            LutfiApp.getApplication().stopService(new Intent(LutfiApp.getApplication(),MainService.class));
        }
        AlarmReceiver.cancelFcmServiceAlarms(LutfiApp.getApplication());
        AlarmReceiver.cancelRestartServiceAlarms(LutfiApp.getApplication());
    }

    public static CountryCity getCountryAndCity() {
        CountryCity country = null;
        try {
            // The CountryCity is created before the user is read. If reading throws, for example
            // because getUser returned null, the separate country_city preference is tried; if
            // that also throws, the empty object created here is returned.
            country = new CountryCity();
            country.setCountry(User.getUser().getCountry());
            country.setCity(User.getUser().getCity());
        } catch (Exception e) {
            try {
                country = gson.fromJson(LutfiApp.getApplication().getsharedData().getPref("country_city",""), CountryCity.class);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            e.printStackTrace();
        }
        return country;
    }

    public int isDelivery_service() {
        return delivery_service;
    }

    public static void changeStatus(String status){
        // A read-modify-write on the stored user; it throws NullPointerException when getUser
        // returns null.
        User u = User.getUser();
        u.setStatus(status);
        User.saveUser(u);
    }
}
