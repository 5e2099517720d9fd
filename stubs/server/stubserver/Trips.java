package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import stubserver.State.Chat;
import stubserver.State.Driver;
import stubserver.State.Offer;
import stubserver.State.Passenger;
import stubserver.State.Trip;
import stubserver.StubServer.Req;

import static stubserver.State.round2;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.gson;
import static stubserver.StubServer.ok;

/**
 * Trips from the passenger's request through the offer to the nearest available driver, accept
 * or reject, arrival, start, waiting time, finish with the fare, payment, rating or cancel; the
 * trip chat; the driver's history; and the driver's position from the location feed. The
 * passenger's calls live here too, and their effects reach the app over the feeds.
 */
class Trips extends Part {

    Trips(StubServer stub) {
        super(stub);
    }

    // ---------------------------------------------------------------- the passenger

    /** lat, lng, adress; optional lat_to, lng_to, adress_to, payment, and delivery=1 with its details. */
    JsonObject passengerRequest(Req r) {
        double lat = r.num("lat");
        double lng = r.num("lng");
        JsonObject city = stub.geo.cityAt(lat, lng);
        if (city == null) throw fail("lat", "We don't operate at the pickup yet.");
        String mobile = r.need("mobile");
        Passenger p = null;
        for (Passenger known : state.passengers.values()) {
            if (known.mobile.equals(mobile)) p = known;
        }
        if (p == null) {
            p = new Passenger();
            p.id = state.nextId();
            p.mobile = mobile;
            state.passengers.put(p.id, p);
        }
        if (r.has("name")) p.name = r.str("name");
        for (Trip running : state.trips.values()) {
            if (running.passengerId == p.id && running.status >= 1 && running.status <= 4) throw fail("message", "You already have a trip.");
        }
        Trip t = new Trip();
        t.id = state.nextId();
        t.passengerId = p.id;
        t.cityId = city.get("id").getAsLong();
        t.lat = t.latOrigin = lat;
        t.lng = t.lngOrigin = lng;
        t.adress = r.str("adress");
        t.latTo = r.num("lat_to", 0);
        t.lngTo = r.num("lng_to", 0);
        t.adressTo = r.str("adress_to");
        if (r.has("payment")) t.payment = r.str("payment");
        if (r.flag("delivery")) {
            t.delivery = new JsonObject();
            t.delivery.addProperty("is_sender", r.flag("is_sender"));
            t.delivery.addProperty("image", "");
            t.delivery.addProperty("name", r.need("delivery_name"));
            t.delivery.addProperty("mobile", r.need("delivery_mobile"));
            t.delivery.addProperty("note", r.str("delivery_note"));
        }
        t.createdAt = now();
        state.trips.put(t.id, t);
        int delivered = offer(t);
        return delivered(ok(trip(t, r)), delivered);
    }

    JsonObject passengerTrip(Req r) {
        Trip t = trip(r);
        JsonObject data = trip(t, r);
        data.add("chats", gson.toJsonTree(t.chats));
        data.addProperty("passenger_balance", state.passengers.get(t.passengerId).balance);
        return ok(data);
    }

    JsonObject passengerCancel(Req r) {
        Trip t = trip(r);
        if (t.status < 1 || t.status > 4) throw fail("message", "The trip can't be canceled now.");
        int delivered = 0;
        if (t.status == 1) {
            t.status = 6;
            if (t.offeredTo != null)
                delivered = stub.feeds.send("user/" + t.offeredTo, "trip-accepted-or-canceled", "The passenger canceled the trip.", new JsonPrimitive(t.id));
            t.offeredTo = null;
        } else {
            t.status = 6;
            state.drivers.get(t.driverId).status = "available";
            delivered = stub.feeds.send("trip/" + t.id, "passenger-cancel", "The passenger canceled the trip.", forDriver(t));
        }
        return delivered(ok(trip(t, r)), delivered);
    }

    JsonObject passengerChangePickup(Req r) {
        Trip t = trip(r);
        if (t.status < 1 || t.status > 3) throw fail("message", "The pickup can't be changed now.");
        t.lat = r.num("lat");
        t.lng = r.num("lng");
        if (r.has("adress")) t.adress = r.str("adress");
        t.changePickupCount++;
        int delivered = t.driverId == null ? 0 : stub.feeds.send("trip/" + t.id, "change-pickup-location", "The passenger changed the pickup location.", forDriver(t));
        return delivered(ok(trip(t, r)), delivered);
    }

    JsonObject passengerChangeDestination(Req r) {
        Trip t = trip(r);
        if (t.status < 1 || t.status > 4) throw fail("message", "The destination can't be changed now.");
        t.latTo = r.num("lat");
        t.lngTo = r.num("lng");
        if (r.has("adress")) t.adressTo = r.str("adress");
        int delivered = t.driverId == null ? 0 : stub.feeds.send("trip/" + t.id, "change-destination-location", "The passenger changed the destination.", forDriver(t));
        return delivered(ok(trip(t, r)), delivered);
    }

    JsonObject passengerChat(Req r) {
        Trip t = trip(r);
        if (t.status < 2 || t.status > 4) throw fail("message", "The trip has no driver to talk to.");
        Passenger p = state.passengers.get(t.passengerId);
        Chat chat = chat(t, r.need("text"), "passenger", p.name, "");
        JsonObject payload = new JsonObject();
        payload.addProperty("type", "private_chat");
        payload.addProperty("message", chat.text);
        payload.addProperty("text", chat.text);
        payload.add("data", gson.toJsonTree(chat));
        return delivered(ok(gson.toJsonTree(chat)), stub.feeds.sendPayload("trip/" + t.id, payload));
    }

    private Trip trip(Req r) {
        Trip t = state.trips.get(r.var(0));
        if (t == null) throw fail(404, "message", "Trip not found");
        return t;
    }

    private static JsonObject delivered(JsonObject reply, int delivered) {
        reply.addProperty("delivered", delivered);
        return reply;
    }

    /**
     * Offers the trip to the nearest available driver who has not refused it and has no other
     * offer waiting, over that driver's user feed; with nobody left it ends as "no driver found".
     * Returns how many sockets got it.
     */
    int offer(Trip t) {
        double radius = state.seed.get("offer_radius_km").getAsDouble();
        Set<Integer> offered = new HashSet<>();
        for (Trip other : state.trips.values()) {
            if (other.status == 1 && other.offeredTo != null) offered.add(other.offeredTo);
        }
        Driver best = null;
        double bestKm = 0;
        for (Driver d : state.drivers.values()) {
            if (!d.status.equals("available") || d.adminActive != 1 || d.active != 1 || d.car == null || d.locationTime == 0) continue;
            if (t.refusedBy.contains(d.id) || offered.contains(d.id) || state.currentTrip(d) != null || (t.delivery != null && d.deliveryService != 1)) continue;
            double km = Geo.km(d.lat, d.lng, t.lat, t.lng);
            if (km <= radius && (best == null || km < bestKm)) {
                best = d;
                bestKm = km;
            }
        }
        if (best == null) {
            t.status = 8;
            t.offeredTo = null;
            return 0;
        }
        t.status = 1;
        t.offeredTo = best.id;
        Offer offer = new Offer();
        offer.driverId = best.id;
        offer.tripId = t.id;
        offer.time = now();
        state.offers.add(offer);
        return stub.feeds.send("user/" + best.id, "new-trip", "You have a new trip request.", state.tripJson(t, best.host));
    }

    /** The trip as sent to its driver, with the feeds at the host the driver's app last used. */
    private JsonObject forDriver(Trip t) {
        return state.tripJson(t, state.drivers.get(t.driverId).host);
    }

    // ---------------------------------------------------------------- the driver

    JsonObject accept(Req r) {
        Driver d = auth(r);
        Trip t = trip(r);
        if (t.status != 1 || t.offeredTo == null || t.offeredTo != d.id || t.passengerId != r.var(1))
            throw fail(409, "message", "This trip was accepted before.");
        for (Offer offer : state.offers) {
            if (offer.driverId == d.id && offer.tripId == t.id) offer.accepted = true;
        }
        locate(d, r);
        t.status = 2;
        t.driverId = d.id;
        t.offeredTo = null;
        t.acceptTime = now();
        t.carModel = state.carJson(d.car).getAsJsonObject("carModel");
        d.status = "busy";
        return ok(trip(t, r));
    }

    /** A refusal or, with ignore=true, an offer left to time out; the next driver gets it. */
    JsonObject reject(Req r) {
        Driver d = auth(r);
        Trip t = trip(r);
        locate(d, r);
        if (t.status == 1 && t.offeredTo != null && t.offeredTo == d.id) {
            t.refusedBy.add(d.id);
            t.offeredTo = null;
            offer(t);
        }
        return ok();
    }

    JsonObject arrived(Req r) {
        Driver d = auth(r);
        Trip t = driverTrip(r, d, 2);
        locate(d, r);
        t.status = 3;
        t.arrivedTime = now();
        return ok(trip(t, r));
    }

    JsonObject start(Req r) {
        Driver d = auth(r);
        Trip t = driverTrip(r, d, 3);
        locate(d, r);
        t.status = 4;
        t.startTime = now();
        t.path.clear();
        if (r.has("lat") && r.has("lng")) t.path.add(new double[]{r.num("lat"), r.num("lng")});
        return ok(trip(t, r));
    }

    JsonObject waitTime(Req r) {
        Trip t = driverTrip(r, auth(r), 3, 4);
        t.waitingTime = Math.max(t.waitingTime, (int) r.num("wait_time"));
        return ok();
    }

    /**
     * Ends the ride: the path runs from the start point through the points of the location feed
     * to the optional lat/lng of the body; the fare comes from its length and the time taken.
     */
    JsonObject finish(Req r) {
        Driver d = auth(r);
        Trip t = driverTrip(r, d, 4);
        if (r.has("lat") && r.has("lng")) {
            t.path.add(new double[]{r.num("lat"), r.num("lng")});
            locate(d, r);
        }
        t.finishTime = now();
        t.status = 5;
        fare(t, d);
        JsonObject data = new JsonObject();
        String currency = currency(t);
        data.addProperty("text", "Collect " + t.total + " " + currency + ("cash".equals(t.payment) ? " in cash" : ", paid by " + t.payment));
        data.addProperty("method", t.payment);
        data.add("trip", trip(t, r));
        data.addProperty("price", t.total);
        return ok(data);
    }

    private void fare(Trip t, Driver d) {
        JsonObject prices = state.prices(t);
        double km = 0;
        for (int i = 1; i < t.path.size(); i++)
            km += Geo.km(t.path.get(i - 1)[0], t.path.get(i - 1)[1], t.path.get(i)[0], t.path.get(i)[1]);
        double minutes = (t.finishTime - t.startTime) / 60000.0;
        t.distanceKm = round2(km);
        t.baseFare = prices.get("base_fare").getAsDouble();
        t.distanceFare = round2(km * prices.get("km").getAsDouble());
        t.timeFare = round2(minutes * prices.get("minute").getAsDouble() + t.waitingTime / 60.0 * prices.get("waiting_minute").getAsDouble());
        t.subtotal = round2(Math.max(prices.get("minimum").getAsDouble(), t.baseFare + t.distanceFare + t.timeFare));
        t.tax = 0;
        t.taxDetails = new JsonArray();
        for (JsonElement e : prices.getAsJsonArray("taxes")) {
            double value = round2(t.subtotal * e.getAsJsonObject().get("percent").getAsDouble() / 100);
            JsonObject detail = new JsonObject();
            detail.addProperty("name", e.getAsJsonObject().get("name").getAsString());
            detail.addProperty("value", value);
            t.taxDetails.add(detail);
            t.tax = round2(t.tax + value);
        }
        t.total = round2(t.subtotal + t.tax);
        t.commission = round2(t.subtotal * prices.get("commission").getAsDouble() / 100);
        t.driverPrice = round2(t.subtotal - t.commission);
        t.balanceBefore = d.balance;
        // In cash the driver holds the whole total and owes the rest of it; otherwise he is owed his share.
        d.changeBalance("cash".equals(t.payment) ? -(t.total - t.driverPrice) : t.driverPrice, t.finishTime);
        t.balanceAfter = d.balance;
    }

    /**
     * price: what the driver collected. Less than the total becomes the passenger's debt, which
     * the driver is not charged for.
     */
    JsonObject payment(Req r) {
        Driver d = auth(r);
        Trip t = driverTrip(r, d, 5);
        double price = r.num("price");
        if (price < 0) throw fail("price", "The price must be at least 0.");
        t.pricePayed = price;
        if ("cash".equals(t.payment) && price < t.total) {
            state.passengers.get(t.passengerId).balance = round2(state.passengers.get(t.passengerId).balance - (t.total - price));
            d.changeBalance(t.total - price, now());
            t.balanceAfter = d.balance;
        }
        t.status = 9;
        d.status = "available";
        return ok(trip(t, r));
    }

    /** price: change the driver keeps as credit of the passenger. */
    JsonObject addBalanceToPassenger(Req r) {
        Driver d = auth(r);
        Trip t = driverTrip(r, d, 5, 9);
        double price = r.num("price");
        if (price <= 0) throw fail("price", "The price must be more than 0.");
        Passenger p = state.passengers.get(t.passengerId);
        p.balance = round2(p.balance + price);
        d.changeBalance(-price, now());
        t.balanceAfter = d.balance;
        return ok(trip(t, r));
    }

    /** trip_id, rate (1 to 5) and an optional comment about the passenger. */
    JsonObject rate(Req r) {
        Driver d = auth(r);
        Trip t = state.trips.get((long) r.num("trip_id"));
        if (t == null || t.driverId == null || t.driverId != d.id) throw fail(404, "message", "Trip not found");
        if (t.status != 5 && t.status != 9) throw fail("message", "The trip is not finished yet.");
        float rate = (float) r.num("rate");
        if (rate < 1 || rate > 5) throw fail("rate", "The rate must be between 1 and 5.");
        t.driverRate = rate;
        t.rateComment = r.str("comment");
        Passenger p = state.passengers.get(t.passengerId);
        p.ratings.add(rate);
        float sum = 0;
        for (float each : p.ratings) sum += each;
        p.rate = (float) round2(sum / p.ratings.size());
        return ok(trip(t, r));
    }

    JsonObject cancelByDriver(Req r) {
        Driver d = auth(r);
        Trip t = driverTrip(r, d, 2, 3);
        int reason = r.integer("cancellation_reason_id", 0);
        if (reason != 0 && state.byId(state.list("reasons"), reason) == null) throw fail("cancellation_reason_id", "The selected reason is invalid.");
        t.cancelReasonId = reason;
        t.cancelNote = r.str("cancellation_reason_note");
        locate(d, r);
        t.status = 7;
        d.status = "available";
        return ok(trip(t, r));
    }

    JsonObject currentTrip(Req r) {
        Trip t = state.currentTrip(auth(r));
        if (t == null) throw fail(404, "message", "Trip not found");
        return ok(trip(t, r));
    }

    /** The driver's trips, newest first: limit and offset are the path's two numbers. */
    JsonObject history(Req r) {
        Driver d = auth(r);
        List<Trip> mine = new ArrayList<>();
        for (Trip t : state.trips.values()) {
            if (t.driverId != null && t.driverId == d.id) mine.add(0, t);
        }
        int limit = (int) r.var(0);
        int offset = (int) r.var(1);
        JsonArray page = new JsonArray();
        for (int i = Math.max(0, offset); i < mine.size() && i < offset + limit; i++) {
            Trip t = mine.get(i);
            JsonObject o = new JsonObject();
            o.addProperty("id", t.id);
            o.add("carModel", t.carModel);
            o.add("passenger", state.passengerJson(state.passengers.get(t.passengerId)));
            o.addProperty("type_integer", 0);
            o.addProperty("created_at", State.format(t.createdAt, "yyyy-MM-dd HH:mm:ss", false));
            o.addProperty("total", t.total);
            o.addProperty("currency", currency(t));
            o.addProperty("status", t.status);
            JsonObject payment = new JsonObject();
            payment.addProperty("name", t.payment);
            o.add("payment", payment);
            o.addProperty("status_text", Trip.statusText(t.status));
            page.add(o);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("status", true);
        reply.add("data", page);
        reply.addProperty("code", 200);
        return reply;
    }

    JsonObject details(Req r) {
        Driver d = auth(r);
        Trip t = trip(r);
        if (t.driverId == null || t.driverId != d.id) throw fail(404, "message", "Trip not found");
        JsonObject data = trip(t, r);
        data.remove("driver");
        data.addProperty("driver_price", t.driverPrice);
        data.addProperty("driver_balance_before", t.balanceBefore);
        data.addProperty("driver_balance_after", t.balanceAfter);
        data.addProperty("created_at", State.format(t.createdAt, "yyyy-MM-dd HH:mm:ss", false));
        data.addProperty("currency", currency(t));
        data.addProperty("waiting_time", round2(t.waitingTime / 60.0));
        long seconds = t.finishTime > 0 ? (t.finishTime - t.startTime) / 1000 : 0;
        data.addProperty("trip_time", String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
        data.addProperty("trip_path", Geo.encode(t.path));
        JsonObject rate = new JsonObject();
        JsonArray given = new JsonArray();
        if (t.driverRate > 0) {
            JsonObject one = new JsonObject();
            one.addProperty("rate", t.driverRate);
            one.addProperty("comment", t.rateComment);
            given.add(one);
        }
        rate.add("driver", given);
        rate.add("passenger", new JsonArray());
        data.add("rate", rate);
        return ok(data);
    }

    JsonObject sendChat(Req r) {
        Driver d = auth(r);
        Trip t = driverTrip(r, d, 2, 3, 4);
        if (r.has("user_id") && r.integer("user_id", 0) != t.passengerId) throw fail("user_id", "The passenger is not on this trip.");
        return ok(gson.toJsonTree(chat(t, r.need("text"), r.has("type") ? r.str("type") : "driver", d.name + " " + d.lastName, d.image)));
    }

    JsonObject chats(Req r) {
        Driver d = auth(r);
        Trip t = trip(r);
        if (t.driverId == null || t.driverId != d.id) throw fail(404, "message", "Trip not found");
        return ok(gson.toJsonTree(t.chats));
    }

    private Chat chat(Trip t, String text, String type, String name, String image) {
        Chat chat = new Chat();
        chat.id = state.nextId();
        chat.trip_id = t.id;
        chat.text = text;
        chat.type = type;
        chat.user_name = name;
        chat.image = image;
        chat.created_at = State.format(now(), "yyyy-MM-dd HH:mm:ss", false);
        t.chats.add(chat);
        return chat;
    }

    // ---------------------------------------------------------------- positions

    /**
     * A point from the driver's location feed: lat, lng, speed, accuracy, time, srv_id, city_id,
     * battery_per, and trip, trip_id, status while a trip runs. Points of a started trip make its
     * path, and go on to the trip's location feed.
     */
    void driverLocation(int driverId, String text) {
        Driver d = state.drivers.get(driverId);
        if (d == null) return;
        JsonObject point;
        try {
            point = JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            return;
        }
        if (!point.has("lat") || !point.has("lng")) return;
        d.lat = point.get("lat").getAsDouble();
        d.lng = point.get("lng").getAsDouble();
        d.locationTime = now();
        d.points.add(point);
        if (point.has("trip_id")) {
            Trip t = state.trips.get(point.get("trip_id").getAsLong());
            if (t != null && t.driverId != null && t.driverId == driverId && t.status == 4) {
                t.path.add(new double[]{d.lat, d.lng});
                stub.feeds.send("trip-location/" + t.id, "location", "", point);
            }
        }
    }

    JsonObject elmLocation(Req r) {
        long reference = (long) r.num("vehicle-reference-number");
        for (Driver d : state.drivers.values()) {
            if (d.car != null && d.car.vehicleReference == reference) {
                d.lat = r.num("lat");
                d.lng = r.num("lng");
                d.locationTime = now();
                d.car.tracked = r.params.deepCopy();
                return ok();
            }
        }
        throw fail(404, "vehicle-reference-number", "No car has this reference.");
    }

    private void locate(Driver d, Req r) {
        if (r.has("lat") && r.has("lng")) {
            d.lat = r.num("lat");
            d.lng = r.num("lng");
            d.locationTime = now();
        }
    }

    // ---------------------------------------------------------------- shared

    /** The trip of the path (id, then the passenger's id when given) if it is this driver's and in one of the statuses. */
    private Trip driverTrip(Req r, Driver d, int... statuses) {
        Trip t = trip(r);
        if (t.driverId == null || t.driverId != d.id || (r.vars.size() > 1 && t.passengerId != r.var(1)))
            throw fail(404, "message", "Trip not found");
        for (int status : statuses) {
            if (t.status == status) return t;
        }
        throw fail("message", "The trip is " + Trip.statusText(t.status).toLowerCase() + ".");
    }

    private JsonObject trip(Trip t, Req r) {
        return state.tripJson(t, r.host);
    }

    private String currency(Trip t) {
        return state.countryOfCity(t.cityId).get("currency").getAsString();
    }
}
