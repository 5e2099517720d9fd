package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;

import stubserver.State.BalanceChange;
import stubserver.State.Card;
import stubserver.State.Driver;
import stubserver.State.Offer;
import stubserver.State.Trip;
import stubserver.StubServer.Req;

import static stubserver.State.round2;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.gson;
import static stubserver.StubServer.ok;

/**
 * The driver's money and figures, all worked out from the trips and offers: weekly revenue
 * cycles, the bonus of the current week, the guarantee of a day, the balance and paying its debit
 * with a saved or a new card.
 */
class Figures extends Part {
    private static final ZoneId zone = ZoneId.systemDefault();

    Figures(StubServer stub) {
        super(stub);
    }

    /** What a driver did between two instants. */
    private static class Stats {
        int offers, accepted, acceptedTrips, completed, paid;
        double hours, tripsPrice, driverPrice;

        int acceptRate() {
            return offers == 0 ? 0 : Math.round(accepted * 100f / offers);
        }

        int completedRate() {
            return acceptedTrips == 0 ? 0 : Math.round(completed * 100f / acceptedTrips);
        }
    }

    private Stats stats(Driver d, long from, long to) {
        Stats s = new Stats();
        for (Offer offer : state.offers) {
            if (offer.driverId != d.id || offer.time < from || offer.time >= to) continue;
            s.offers++;
            if (offer.accepted) s.accepted++;
        }
        for (Trip t : state.trips.values()) {
            if (t.driverId == null || t.driverId != d.id) continue;
            if (t.acceptTime >= from && t.acceptTime < to) s.acceptedTrips++;
            if ((t.status == 5 || t.status == 9) && t.finishTime >= from && t.finishTime < to) {
                s.completed++;
                if (t.status == 9) s.paid++;
                s.hours += (t.finishTime - t.acceptTime) / 3600000.0;
                s.tripsPrice += t.total;
                s.driverPrice += t.driverPrice;
            }
        }
        s.hours = round2(s.hours);
        s.tripsPrice = round2(s.tripsPrice);
        s.driverPrice = round2(s.driverPrice);
        return s;
    }

    private static long millis(LocalDateTime time) {
        return time.atZone(zone).toInstant().toEpochMilli();
    }

    private List<JsonObject> programs(String list, Driver d) {
        List<JsonObject> programs = new ArrayList<>();
        for (JsonElement e : state.list(list)) {
            if (e.getAsJsonObject().get("country_id").getAsLong() == d.countryId) programs.add(e.getAsJsonObject());
        }
        return programs;
    }

    // ---------------------------------------------------------------- bonus and guarantee

    /** The bonus programs of the driver's country, measured over the current week. */
    JsonObject bonuses(Req r) {
        Driver d = auth(r);
        LocalDate monday = LocalDate.now(zone).with(DayOfWeek.MONDAY);
        JsonArray list = new JsonArray();
        for (JsonObject program : programs("bonuses", d)) list.add(bonus(program, d, monday));
        return ok(list);
    }

    private JsonObject bonus(JsonObject program, Driver d, LocalDate monday) {
        Stats s = stats(d, millis(monday.atStartOfDay()), millis(monday.plusWeeks(1).atStartOfDay()));
        JsonObject o = new JsonObject();
        o.addProperty("start_date", monday.toString());
        o.addProperty("end_date", monday.plusDays(6).toString());
        o.addProperty("hours", s.hours);
        o.addProperty("trips_count", s.completed);
        o.addProperty("accept_rate", s.acceptRate());
        o.addProperty("completed_rate", s.completedRate());
        o.addProperty("driver_rate", d.rate);
        for (String key : new String[]{"bounce", "hours_target", "trips_target", "accept_rate_target", "completed_rate_target", "driver_rate_target"})
            o.add(key, program.get(key));
        boolean achieved = s.hours >= program.get("hours_target").getAsDouble()
                && s.completed >= program.get("trips_target").getAsInt()
                && s.acceptRate() >= program.get("accept_rate_target").getAsInt()
                && s.completedRate() >= program.get("completed_rate_target").getAsInt()
                && d.rate >= program.get("driver_rate_target").getAsFloat();
        o.addProperty("achieved", achieved);
        return o;
    }

    /** date (yyyy-MM-dd): each guarantee of the driver's country within its hours of that day. */
    JsonObject guarantees(Req r) {
        Driver d = auth(r);
        LocalDate date;
        try {
            date = LocalDate.parse(r.need("date"));
        } catch (DateTimeParseException e) {
            throw fail("date", "The date must be like 2024-01-31.");
        }
        JsonArray list = new JsonArray();
        for (JsonObject program : programs("guarantees", d)) list.add(guarantee(program, d, date));
        return ok(list);
    }

    private JsonObject guarantee(JsonObject program, Driver d, LocalDate date) {
        long from = millis(date.atTime(LocalTime.parse(program.get("from_time").getAsString())));
        long to = millis(date.atTime(LocalTime.parse(program.get("to_time").getAsString())));
        Stats s = stats(d, from, to);
        JsonObject guarantee = program.deepCopy();
        guarantee.remove("country_id");
        guarantee.addProperty("date", date.toString());
        JsonObject driver = new JsonObject();
        driver.addProperty("hours", String.valueOf(s.hours));
        driver.addProperty("acceptance_rate", s.acceptRate());
        driver.addProperty("paid_trips_count", s.paid);
        driver.addProperty("trips_price", s.tripsPrice);
        JsonObject target = new JsonObject();
        target.addProperty("guarantee_deserved", s.paid >= program.get("trips_count").getAsInt()
                && s.hours >= program.get("hours").getAsDouble()
                && s.acceptRate() >= program.get("acceptance_rate").getAsInt());
        target.addProperty("remaining_money", round2(Math.max(0, program.get("price").getAsDouble() - s.tripsPrice)));
        JsonObject o = new JsonObject();
        o.add("guarantee", guarantee);
        o.add("driver", driver);
        o.add("target", target);
        return o;
    }

    // ---------------------------------------------------------------- revenue

    /**
     * Weekly cycles, newest first: the current week and every week with a trip, at most the
     * path's number of them. A cycle's id is its Monday as yyyyMMdd.
     */
    JsonObject revenue(Req r) {
        Driver d = auth(r);
        int limit = (int) r.var(0);
        LocalDate monday = LocalDate.now(zone).with(DayOfWeek.MONDAY);
        LocalDate first = monday;
        for (Trip t : state.trips.values()) {
            if (t.driverId != null && t.driverId == d.id) {
                LocalDate week = LocalDate.ofInstant(java.time.Instant.ofEpochMilli(t.acceptTime), zone).with(DayOfWeek.MONDAY);
                if (week.isBefore(first)) first = week;
            }
        }
        JsonArray list = new JsonArray();
        for (LocalDate week = monday; !week.isBefore(first) && list.size() < limit; week = week.minusWeeks(1)) {
            JsonObject cycle = cycle(d, week);
            if (week.equals(monday) || cycle.get("payed_trips").getAsInt() > 0 || cycle.get("trips_price").getAsDouble() > 0) list.add(cycle);
        }
        return ok(list);
    }

    private JsonObject cycle(Driver d, LocalDate monday) {
        long from = millis(monday.atStartOfDay());
        long to = millis(monday.plusWeeks(1).atStartOfDay());
        Stats s = stats(d, from, to);
        double bonus = 0;
        for (JsonObject program : programs("bonuses", d)) {
            if (bonus(program, d, monday).get("achieved").getAsBoolean()) bonus += program.get("bounce").getAsDouble();
        }
        double guarantee = 0;
        int guarantees = 0;
        for (LocalDate day = monday; day.isBefore(monday.plusWeeks(1)); day = day.plusDays(1)) {
            for (JsonObject program : programs("guarantees", d)) {
                JsonObject figures = guarantee(program, d, day).getAsJsonObject("target");
                if (figures.get("guarantee_deserved").getAsBoolean()) {
                    guarantee += figures.get("remaining_money").getAsDouble();
                    guarantees++;
                }
            }
        }
        double balanceBefore = d.balance;
        for (BalanceChange change : d.balanceChanges) {
            if (change.time >= from) {
                balanceBefore = change.before;
                break;
            }
        }
        double agencyCommission = 0;
        if (d.agencyId != 0)
            agencyCommission = round2(s.driverPrice * state.byId(state.list("agencies"), d.agencyId).get("commission").getAsDouble() / 100);
        long id = Long.parseLong(monday.format(DateTimeFormatter.BASIC_ISO_DATE));
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("start", monday.toString());
        o.addProperty("end", monday.plusDays(6).toString());
        o.addProperty("amount", round2(s.driverPrice + bonus + guarantee));
        o.addProperty("currency", state.country(d.countryId).get("currency").getAsString());
        o.addProperty("status", d.paidCycles.contains(id) ? "paid" : "unpaid");
        o.addProperty("balance_before", balanceBefore);
        o.addProperty("bouns", round2(bonus));
        o.addProperty("guarantee", round2(guarantee));
        o.addProperty("guarantee_count", guarantees);
        o.addProperty("accept_rate", s.acceptRate());
        o.addProperty("hours", s.hours);
        o.addProperty("payed_trips", s.paid);
        o.addProperty("trips_price", s.tripsPrice);
        o.addProperty("driver_rate", d.rate);
        o.addProperty("agency_commission", agencyCommission);
        o.addProperty("percentage_completed_trips", s.completedRate());
        return o;
    }

    /** The path's id: the cycle. */
    JsonObject paidRevenue(Req r) {
        Driver d = auth(r);
        long id = r.var(0);
        LocalDate monday;
        try {
            monday = LocalDate.parse(String.valueOf(id), DateTimeFormatter.BASIC_ISO_DATE);
        } catch (DateTimeParseException e) {
            throw fail(404, "message", "No such revenue cycle.");
        }
        if (monday.getDayOfWeek() != DayOfWeek.MONDAY) throw fail(404, "message", "No such revenue cycle.");
        d.paidCycles.add(id);
        return ok(cycle(d, monday));
    }

    // ---------------------------------------------------------------- cards and debit

    JsonObject cardTypes(Req r) {
        return ok(state.seed.get("card_types"));
    }

    JsonObject cards(Req r) {
        Driver d = auth(r);
        JsonArray list = new JsonArray();
        for (Card card : state.cards.values()) {
            if (card.driverId == d.id) list.add(gson.toJsonTree(card));
        }
        return ok(list);
    }

    JsonObject deleteCard(Req r) {
        state.cards.remove(card(auth(r), r.var(0)).id);
        return ok();
    }

    /** id: a saved card. */
    JsonObject payDebit(Req r) {
        Driver d = auth(r);
        card(d, (long) r.num("id"));
        return pay(d);
    }

    JsonObject payDebitWithCard(Req r) {
        Driver d = auth(r);
        String type = r.need("type").toLowerCase();
        if (!type.equals("master") && !type.equals("visa")) throw fail("type", "The card type must be MASTER or VISA.");
        String number = r.need("number").replace(" ", "");
        if (!luhn(number)) throw fail("number", "The card number is not valid.");
        String name = r.need("name");
        String month = r.need("expireMonth");
        String year = r.need("expireYear");
        try {
            if (YearMonth.of(Integer.parseInt(year), Integer.parseInt(month)).isBefore(YearMonth.now(zone)))
                throw fail("expireYear", "The card has expired.");
        } catch (NumberFormatException | java.time.DateTimeException e) {
            throw fail("expireMonth", "The expiry date is not valid.");
        }
        if (!r.need("cvv").matches("[0-9]{3,4}")) throw fail("cvv", "The CVV is not valid.");
        JsonObject reply = pay(d);
        if (r.integer("save", 0) == 1) {
            Card card = new Card();
            card.id = state.nextId();
            card.driverId = d.id;
            card.name = name;
            card.number = number.substring(number.length() - 4);
            card.type = type;
            card.year = year;
            card.month = month.length() == 1 ? "0" + month : month;
            state.cards.put(card.id, card);
        }
        return reply;
    }

    private JsonObject pay(Driver d) {
        if (d.balance >= 0) throw fail("message", "You have no debit to pay.");
        d.changeBalance(-d.balance, now());
        JsonObject data = new JsonObject();
        data.addProperty("balance", d.balance);
        return ok(data);
    }

    private Card card(Driver d, long id) {
        Card card = state.cards.get((int) id);
        if (card == null || card.driverId != d.id) throw fail(404, "id", "No such card.");
        return card;
    }

    private static boolean luhn(String number) {
        if (!number.matches("[0-9]{12,19}")) return false;
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) digit = digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
            sum += digit;
        }
        return sum % 10 == 0;
    }
}
