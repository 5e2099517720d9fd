package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import stubserver.State.Driver;
import stubserver.State.Message;
import stubserver.State.Reply;
import stubserver.State.Ticket;
import stubserver.State.Trip;
import stubserver.StubServer.Req;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.gson;
import static stubserver.StubServer.ok;

/**
 * Dashboard messages and support tickets, with the admin's side of both, and the seed lists of
 * help: FAQ, cancellation reasons, contact types, advertisements.
 */
class Support extends Part {

    Support(StubServer stub) {
        super(stub);
    }

    // ---------------------------------------------------------------- dashboard messages

    JsonObject messages(Req r) {
        Driver d = auth(r);
        JsonArray list = new JsonArray();
        for (Message m : state.messages) {
            if (m.driverId == d.id) list.add(gson.toJsonTree(m));
        }
        return ok(list);
    }

    JsonObject markAsRead(Req r) {
        Driver d = auth(r);
        for (Message m : state.messages) {
            if (m.id == r.var(0) && m.driverId == d.id) {
                m.seen_int = 1;
                return ok(gson.toJsonTree(m));
            }
        }
        throw fail(404, "message", "No such message.");
    }

    /** The driver of driver_id, or every driver when it is absent. */
    private List<Driver> recipients(Req r) {
        List<Driver> to = new ArrayList<>();
        if (r.has("driver_id")) {
            Driver d = state.drivers.get(r.integer("driver_id", 0));
            if (d == null) throw fail(404, "driver_id", "No such driver.");
            to.add(d);
        } else {
            to.addAll(state.drivers.values());
        }
        return to;
    }

    /** text, optional message (the full text) and driver_id (everyone when absent). */
    JsonObject adminMessage(Req r) {
        String text = r.need("text");
        String body = r.has("message") ? r.str("message") : text;
        List<Driver> to = recipients(r);
        JsonArray sent = new JsonArray();
        int delivered = 0;
        long now = now();
        for (Driver d : to) {
            Message m = new Message();
            m.id = state.nextId();
            m.driverId = d.id;
            m.text = text;
            m.message = body;
            m.date = State.format(now, "yyyy-MM-dd", true);
            m.time = State.format(now, "HH:mm:ss", true);
            state.messages.add(m);
            JsonObject payload = gson.toJsonTree(m).getAsJsonObject();
            payload.addProperty("type", "dashboard_messages");
            delivered += stub.feeds.sendPayload("user/" + d.id, payload);
            sent.add(gson.toJsonTree(m));
        }
        JsonObject reply = ok(sent);
        reply.addProperty("delivered", delivered);
        return reply;
    }

    /** text, optional driver_id (everyone when absent): an offer or news, kept nowhere. */
    JsonObject adminMarketing(Req r) {
        String text = r.need("text");
        List<Driver> to = recipients(r);
        JsonObject payload = new JsonObject();
        payload.addProperty("type", "marketing_messages");
        payload.addProperty("text", text);
        int delivered = 0;
        for (Driver d : to) delivered += stub.feeds.sendPayload("user/" + d.id, payload);
        JsonObject reply = ok();
        reply.addProperty("delivered", delivered);
        return reply;
    }

    // ---------------------------------------------------------------- tickets

    JsonObject tickets(Req r) {
        Driver d = auth(r);
        JsonArray list = new JsonArray();
        for (Ticket t : state.tickets.values()) {
            if (t.user_id == d.id) list.add(gson.toJsonTree(t));
        }
        return ok(list);
    }

    /** About a trip (trip_id, trip_date) or through "contact us" (contacttypes_id); title, description. */
    JsonObject addTicket(Req r) {
        Driver d = auth(r);
        Ticket t = new Ticket();
        if (r.has("contacttypes_id")) {
            t.contacttypes_id = (long) r.num("contacttypes_id");
            if (state.byId(state.list("contact_types"), t.contacttypes_id) == null) throw fail("contacttypes_id", "The selected type is invalid.");
        } else {
            Trip trip = state.trips.get((long) r.num("trip_id"));
            if (trip == null || trip.driverId == null || trip.driverId != d.id) throw fail("trip_id", "The selected trip is invalid.");
            t.trip_id = trip.id;
            t.trip_date = r.str("trip_date");
        }
        t.title = r.need("title");
        t.description = r.need("description");
        t.id = state.nextId();
        t.user_id = d.id;
        t.created_at = State.format(now(), "yyyy-MM-dd HH:mm:ss", false);
        state.tickets.put(t.id, t);
        return ok(gson.toJsonTree(t));
    }

    JsonObject replyTicket(Req r) {
        Driver d = auth(r);
        Ticket t = state.tickets.get((int) r.var(0));
        if (t == null || t.user_id != d.id) throw fail(404, "message", "No such ticket.");
        if (t.status_int != 0) throw fail("message", "The ticket is closed.");
        reply(t, d.name + " " + d.lastName, r.need("description"), 1);
        return ok(gson.toJsonTree(t));
    }

    /** description, and close=1 to close the ticket with this reply. */
    JsonObject adminReply(Req r) {
        Ticket t = state.tickets.get((int) r.var(0));
        if (t == null) throw fail(404, "message", "No such ticket.");
        Reply reply = reply(t, "Support", r.need("description"), 0);
        if (r.flag("close")) {
            t.status = "closed";
            t.status_int = 1;
        }
        JsonObject payload = new JsonObject();
        payload.addProperty("type", "new-ticket-reply");
        payload.addProperty("message", reply.description);
        payload.add("text", gson.toJsonTree(reply));
        JsonObject answer = ok(gson.toJsonTree(t));
        answer.addProperty("delivered", stub.feeds.sendPayload("user/" + t.user_id, payload));
        return answer;
    }

    private Reply reply(Ticket t, String user, String description, int typeInt) {
        Reply reply = new Reply();
        reply.id = state.nextId();
        reply.ticket_id = t.id;
        reply.user = user;
        reply.description = description;
        reply.type_int = typeInt;
        reply.created_at = State.format(now(), "yyyy-MM-dd HH:mm:ss", false);
        t.replies.add(reply);
        return reply;
    }

    // ---------------------------------------------------------------- seed lists

    JsonObject faq(Req r) {
        return ok(state.list("faq"));
    }

    JsonObject reasons(Req r) {
        return ok(state.list("reasons"));
    }

    JsonObject contactTypes(Req r) {
        return ok(state.list("contact_types"));
    }

    JsonObject advertisements(Req r) {
        return ok(state.list("advertisements"));
    }
}
