package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

/**
 * Everything the server knows, in memory: the seed lists as read from seed.json, and what the
 * parties create while it runs. Also builds the JSON the app reads for a user, a car and a trip.
 */
class State {
    final JsonObject seed;
    final Map<Integer, Driver> drivers = new LinkedHashMap<>();
    final Map<Integer, Passenger> passengers = new LinkedHashMap<>();
    final Map<Long, Trip> trips = new LinkedHashMap<>();
    final List<Offer> offers = new ArrayList<>();
    final List<Sms> outbox = new ArrayList<>();
    final List<Code> codes = new ArrayList<>();
    final Map<Integer, Ticket> tickets = new LinkedHashMap<>();
    final List<Message> messages = new ArrayList<>();
    final Map<Integer, Card> cards = new LinkedHashMap<>();
    final Map<String, byte[]> images = new LinkedHashMap<>();
    private int lastId = 0;

    State(JsonObject seed) {
        this.seed = seed;
    }

    int nextId() {
        return ++lastId;
    }

    // ---------------------------------------------------------------- seed lookups

    JsonArray list(String name) {
        return seed.getAsJsonArray(name);
    }

    /** The seed entry of a list whose "id" is the given one, or null. */
    JsonObject byId(JsonArray list, long id) {
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get("id").getAsLong() == id) return e.getAsJsonObject();
        }
        return null;
    }

    JsonObject country(long id) {
        return byId(list("countries"), id);
    }

    JsonObject city(long id) {
        JsonObject country = countryOfCity(id);
        return country == null ? null : byId(country.getAsJsonArray("city"), id);
    }

    JsonObject countryOfCity(long cityId) {
        for (JsonElement country : list("countries")) {
            if (byId(country.getAsJsonObject().getAsJsonArray("city"), cityId) != null) return country.getAsJsonObject();
        }
        return null;
    }

    JsonObject carModel(long id) {
        JsonObject brand = brandOfModel(id);
        return brand == null ? null : byId(brand.getAsJsonArray("carModel"), id);
    }

    JsonObject brandOfModel(long modelId) {
        for (JsonElement brand : list("brands")) {
            if (byId(brand.getAsJsonObject().getAsJsonArray("carModel"), modelId) != null) return brand.getAsJsonObject();
        }
        return null;
    }

    JsonObject prices(Trip trip) {
        return city(trip.cityId).getAsJsonObject("prices");
    }

    // ---------------------------------------------------------------- lookups of live state

    Driver driverByToken(String token) {
        if (token == null) return null;
        for (Driver d : drivers.values()) {
            if (token.equals(d.apiToken)) return d;
        }
        return null;
    }

    Driver driverByMobile(String mobile) {
        for (Driver d : drivers.values()) {
            if (d.mobile.equals(mobile)) return d;
        }
        return null;
    }

    Driver driverByEmail(String email) {
        for (Driver d : drivers.values()) {
            if (!email.isEmpty() && d.email.equalsIgnoreCase(email)) return d;
        }
        return null;
    }

    /** The trip a driver is working on: accepted up to paid, not yet rated. */
    Trip currentTrip(Driver d) {
        for (Trip t : trips.values()) {
            if (t.driverId != null && t.driverId == d.id && ((t.status >= 2 && t.status <= 5) || (t.status == 9 && t.driverRate == 0)))
                return t;
        }
        return null;
    }

    // ---------------------------------------------------------------- JSON the app reads

    static String feedUrl(String host, String feed) {
        return "ws://" + host + "/feeds/" + feed;
    }

    JsonObject userJson(Driver d, String host) {
        JsonObject o = new JsonObject();
        o.addProperty("id", d.id);
        o.addProperty("full_name", d.name + " " + d.lastName);
        o.addProperty("name", d.name);
        o.addProperty("first_name", d.name);
        o.addProperty("last_name", d.lastName);
        o.addProperty("gender", d.genderInt == 1 ? "female" : "male");
        o.addProperty("gender_int", d.genderInt);
        o.addProperty("prefer_type", d.preferType);
        o.addProperty("licence_id", d.idNumber);
        o.addProperty("mobile", d.mobile);
        o.addProperty("birth_date", d.birthDate);
        o.addProperty("adress", "");
        o.addProperty("image", d.image);
        o.addProperty("api_token", d.apiToken);
        o.addProperty("email", d.email);
        o.addProperty("sms", "");
        o.addProperty("userChannel", "user/" + d.id);
        o.addProperty("messageFeed", feedUrl(host, "user/" + d.id));
        o.addProperty("locationFeed", feedUrl(host, "location/" + d.id));
        o.addProperty("referral_code_driver", d.referralDriver);
        o.addProperty("referral_code_passenger", d.referralPassenger);
        o.add("country", country(d.countryId));
        o.add("city", city(d.cityId));
        JsonArray cars = new JsonArray();
        if (d.car != null) {
            o.add("car", carJson(d.car));
            cars.add(carJson(d.car));
        }
        o.add("cars", cars);
        if (d.otherData != null) o.addProperty("other_data", StubServer.gson.toJson(d.otherData));
        o.addProperty("finish_other_data", d.finishOtherData);
        o.addProperty("active", d.active);
        o.addProperty("admin_active", d.adminActive);
        o.addProperty("city_to_city", d.cityToCity);
        o.addProperty("reference_id", d.agencyId);
        JsonArray languages = new JsonArray();
        for (int id : d.languages) {
            JsonObject language = byId(list("languages"), id);
            if (language != null) languages.add(language);
        }
        o.add("spokes_languages", languages);
        o.addProperty("delivery_service", d.deliveryService);
        o.addProperty("status", d.status);
        o.addProperty("balance", d.balance);
        o.addProperty("rate", d.rate);
        return o;
    }

    JsonObject carJson(Car car) {
        JsonObject model = carModel(car.modelId);
        JsonObject brand = brandOfModel(car.modelId);
        JsonObject modelJson = new JsonObject();
        modelJson.addProperty("id", model.get("id").getAsInt());
        modelJson.addProperty("name", model.get("name").getAsString());
        JsonObject brandJson = new JsonObject();
        brandJson.addProperty("id", brand.get("id").getAsInt());
        brandJson.addProperty("name", brand.get("name").getAsString());
        brandJson.addProperty("image", brand.get("image").getAsString());
        modelJson.add("brand", brandJson);
        JsonObject o = new JsonObject();
        o.addProperty("id", car.id);
        o.addProperty("number", car.number);
        o.addProperty("image", car.image);
        o.addProperty("year", car.year);
        o.addProperty("vehicle-reference-number", car.vehicleReference);
        o.add("carModel", modelJson);
        o.add("carCategory", byId(list("car_categories"), model.get("category_id").getAsInt()));
        o.add("carColor", byId(list("colors"), car.colorId));
        return o;
    }

    JsonObject passengerJson(Passenger p) {
        JsonObject o = new JsonObject();
        o.addProperty("id", p.id);
        o.addProperty("name", p.name);
        o.addProperty("image", "");
        o.addProperty("mobile", p.mobile);
        o.addProperty("rate", p.rate);
        return o;
    }

    JsonObject tripJson(Trip t, String host) {
        JsonObject o = new JsonObject();
        o.addProperty("id", t.id);
        o.addProperty("lat", t.lat);
        o.addProperty("lng", t.lng);
        o.addProperty("lat_origin", t.latOrigin);
        o.addProperty("lng_origin", t.lngOrigin);
        o.addProperty("lat_to", t.latTo);
        o.addProperty("lng_to", t.lngTo);
        o.addProperty("adress", t.adress);
        o.addProperty("adress_to", t.adressTo);
        o.addProperty("status", t.status);
        o.addProperty("status_text", Trip.statusText(t.status));
        o.addProperty("channel", "trip/" + t.id);
        o.addProperty("messageFeed", feedUrl(host, "trip/" + t.id));
        o.addProperty("locationFeed", feedUrl(host, "trip-location/" + t.id));
        if (t.driverId != null) o.add("driver", userJson(drivers.get(t.driverId), host));
        o.add("passenger", passengerJson(passengers.get(t.passengerId)));
        o.addProperty("change_pick_location_number", t.changePickupCount);
        o.addProperty("create_date", format(t.createdAt, "yyyy-MM-dd", false));
        o.addProperty("create_time", format(t.createdAt, "HH:mm:ss", false));
        o.addProperty("type", "normal");
        o.addProperty("type_integer", 0);
        o.addProperty("country_id", countryOfCity(t.cityId).get("id").getAsInt());
        o.addProperty("accept_time", t.acceptTime / 1000);
        o.addProperty("arrived_time", t.arrivedTime / 1000);
        o.addProperty("waiting_time", t.waitingTime);
        JsonObject category = new JsonObject();
        category.addProperty("delivery", t.delivery == null ? 0 : 1);
        o.add("car_category", category);
        if (t.delivery != null) o.add("delivery_details", t.delivery);
        JsonObject payment = new JsonObject();
        payment.addProperty("name", t.payment);
        o.add("payment", payment);
        o.addProperty("method", t.payment);
        o.addProperty("price", t.status == 5 || t.status == 9 ? t.total : 0);
        o.addProperty("base_fare", t.baseFare);
        o.addProperty("distance_fare", t.distanceFare);
        o.addProperty("time_fare", t.timeFare);
        o.addProperty("subtotal", t.subtotal);
        o.addProperty("promotion", 0);
        o.addProperty("special_areas_pickup", 0);
        o.addProperty("special_areas_destination", 0);
        o.addProperty("tax", t.tax);
        o.add("tax_details", t.taxDetails);
        o.addProperty("old_debit", 0);
        o.addProperty("surge_val", 0);
        o.addProperty("cross_area_price", 0);
        o.addProperty("total", t.total);
        o.addProperty("distance", t.distanceKm);
        o.addProperty("price_payed", t.pricePayed);
        o.addProperty("driver_rate", t.driverRate);
        o.addProperty("passenger_rate", 0);
        return o;
    }

    // ---------------------------------------------------------------- time

    static String format(long millis, String pattern, boolean gmt) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(gmt ? TimeZone.getTimeZone("GMT") : TimeZone.getDefault());
        return format.format(new Date(millis));
    }

    static double round2(double value) {
        return Math.round(value * 100) / 100.0;
    }

    // ---------------------------------------------------------------- what the parties create

    static class Driver {
        int id;
        String apiToken;
        String password = "";
        String name = "";
        String lastName = "";
        String email = "";
        String mobile = "";
        int genderInt;
        String birthDate = "";
        String idNumber = "";
        String image = "";
        long countryId;
        long cityId;
        int agencyId;
        List<Integer> languages = new ArrayList<>();
        int cityToCity;
        int deliveryService;
        int preferType;
        String referralDriver = "";
        String referralPassenger = "";
        String socialSlug = "";
        String socialId = "";
        String status = "idle";
        double balance;
        float rate = 5.0f;
        int active;
        int adminActive;
        Car car;
        Map<String, String> otherData;
        boolean finishOtherData;
        String lang = "en";
        String pushToken = "";
        String host = "";
        double lat;
        double lng;
        long locationTime;
        final JsonArray points = new JsonArray();
        final List<BalanceChange> balanceChanges = new ArrayList<>();
        final Set<Long> paidCycles = new HashSet<>();

        /** Moves the balance and remembers when, and from what, for the revenue cycles. */
        void changeBalance(double by, long now) {
            BalanceChange change = new BalanceChange();
            change.time = now;
            change.before = balance;
            balanceChanges.add(change);
            balance = round2(balance + by);
        }
    }

    static class BalanceChange {
        long time;
        double before;
    }

    static class Car {
        int id;
        long modelId;
        long colorId;
        String number = "";
        String year = "";
        String image = "";
        int governorateId;
        int vehicleReference;
        JsonObject tracked;
    }

    static class Passenger {
        int id;
        String name = "";
        String mobile = "";
        float rate = 5.0f;
        final List<Float> ratings = new ArrayList<>();
        double balance;
    }

    /** A trip offer made to a driver, for the acceptance figures. */
    static class Offer {
        int driverId;
        long tripId;
        long time;
        boolean accepted;
    }

    static class Trip {
        long id;
        int passengerId;
        Integer driverId;
        Integer offeredTo;
        final Set<Integer> refusedBy = new HashSet<>();
        long cityId;
        int status;
        double lat, lng, latOrigin, lngOrigin, latTo, lngTo;
        String adress = "";
        String adressTo = "";
        String payment = "cash";
        JsonObject delivery;
        int changePickupCount;
        JsonObject carModel;
        long createdAt, acceptTime, arrivedTime, startTime, finishTime;
        int waitingTime;
        final List<double[]> path = new ArrayList<>();
        double distanceKm, baseFare, distanceFare, timeFare, subtotal, tax, total, commission, driverPrice, pricePayed;
        double balanceBefore, balanceAfter;
        JsonArray taxDetails = new JsonArray();
        float driverRate;
        String rateComment = "";
        int cancelReasonId;
        String cancelNote = "";
        final List<Chat> chats = new ArrayList<>();

        static String statusText(int status) {
            switch (status) {
                case 1: return "Waiting for a driver";
                case 2: return "Accepted";
                case 3: return "Driver arrived";
                case 4: return "Started";
                case 5: return "Finished";
                case 6: return "Canceled by the passenger";
                case 7: return "Canceled by the driver";
                case 8: return "No driver found";
                case 9: return "Paid";
                default: return "Pending";
            }
        }
    }

    /** Field names are the JSON names of model.Chat. */
    static class Chat {
        int id;
        long trip_id;
        String text;
        String created_at;
        String user_name;
        String image = "";
        String type;
    }

    /** An SMS the server "sent", kept in its outbox. */
    static class Sms {
        int id;
        String to;
        int gateway_id;
        String text;
        String code;
        String purpose;
        String created_at;
    }

    /** A code waiting to be used: purpose "mobile" (activation), "reset" or "change-phone". */
    static class Code {
        int driverId;
        String purpose;
        String code;
        String target;
    }

    /** Field names are the JSON names of model.SupportTicket. */
    static class Ticket {
        int id;
        String title;
        String description;
        long trip_id;
        String trip_date;
        long contacttypes_id;
        long user_id;
        String status = "open";
        int status_int = 0;
        List<Reply> replies = new ArrayList<>();
        String created_at;
    }

    /** Field names are the JSON names of SupportTicket.Replay; type_int 1 is the driver's own. */
    static class Reply {
        long ticket_id;
        long id;
        String user;
        String description;
        int type_int;
        String created_at;
    }

    /** Field names are the JSON names of model.Message; driver_id is not sent. */
    static class Message {
        int id;
        transient int driverId;
        String text;
        String message;
        String date;
        String time;
        int seen_int;
    }

    /** Field names are the JSON names of model.Card; the number kept is its last four digits. */
    static class Card {
        int id;
        transient int driverId;
        String name;
        String number;
        String type;
        String year;
        String month;
    }
}
