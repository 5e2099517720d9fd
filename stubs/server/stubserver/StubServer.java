package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.HttpUrl;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

import okio.Buffer;

/**
 * Stands in for the app's server: the main api and the tickets host (both under api/v1/), the
 * tracking and geo hosts, and the websocket feeds it hands out in the user's and the trip's
 * messageFeed / locationFeed. It keeps its state in memory, starting from seed.json beside this
 * package, and also serves the other parties (a passenger and an admin) and an SMS outbox over
 * plain HTTP. One dispatcher routes every request by method and path.
 */
public class StubServer {
    static final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    private final MockWebServer server = new MockWebServer();
    final State state;
    final Feeds feeds = new Feeds();
    final Trips trips;
    final Geo geo;
    private final List<Route> routes = new ArrayList<>();
    private final Map<String, Integer> failing = new ConcurrentHashMap<>();
    private final Map<String, Integer> failed = new ConcurrentHashMap<>();

    private StubServer(JsonObject seed) {
        state = new State(seed);
        Accounts accounts = new Accounts(this);
        trips = new Trips(this);
        Figures figures = new Figures(this);
        Support support = new Support(this);
        geo = new Geo(this);

        // driver app: account
        route("POST", "driver/register", accounts::register);
        route("POST", "driver/login", accounts::login);
        route("POST", "driver/loginWithSocialMedia", accounts::loginWithSocialMedia);
        route("POST", "driver/active", accounts::activate);
        route("GET", "driver/resend/{}", accounts::resendSms);
        route("POST", "driver/resend-before-register/{}", accounts::resendSmsNoToken);
        route("POST", "driver/forgetPassword", accounts::forgetPassword);
        route("GET", "driver/check-activation-code", accounts::checkResetCode);
        route("POST", "driver/reset", accounts::resetPassword);
        route("POST", "driver/change-number", accounts::changeNumber);
        route("POST", "driver/sendSmsToNumber", accounts::sendSmsToNumber);
        route("POST", "driver/change-phone", accounts::changePhone);
        route("POST", "driver/getUserByToken", accounts::userState);
        route("POST", "driver/update/{}", accounts::updateUser);
        route("GET", "driver/changeMyLang", accounts::changeLanguage);
        route("POST", "driver/updatePushToken", accounts::updatePushToken);
        route("POST", "driver/addOtherData", accounts::addDocument);
        route("POST", "car/add", accounts::addCar);
        route("POST", "driver/changeDriverStatus", accounts::changeDriverStatus);
        route("GET", "driver/getDriverStatus", accounts::driverStatus);

        // driver app: lists
        route("GET", "country", accounts::countries);
        route("GET", "governorates/{}", accounts::governorates);
        route("GET", "agency/{}", accounts::agencies);
        route("GET", "brand/{}/{}", accounts::brands);
        route("GET", "carcolor", accounts::colors);
        route("GET", "driver/spokes/languages", accounts::languages);
        route("GET", "faq/driver", support::faq);
        route("GET", "cancellation-reasons/driver", support::reasons);
        route("GET", "contacttypes", support::contactTypes);
        route("GET", "advertisements/driver", support::advertisements);
        route("GET", "driver/getCardType", figures::cardTypes);

        // driver app: trips
        route("GET", "trip/accept/{}/{}", trips::accept);
        route("GET", "trip/reject/{}", trips::reject);
        route("GET", "trip/driverArrived/{}/{}", trips::arrived);
        route("GET", "trip/startTrip/{}/{}", trips::start);
        route("POST", "trip/update-wait-time/{}/{}", trips::waitTime);
        route("POST", "trip/finishTrip/{}/{}", trips::finish);
        route("POST", "trip/updatePayPrice/{}/{}", trips::payment);
        route("POST", "trip/add-balance-to-passenger/{}/{}", trips::addBalanceToPassenger);
        route("POST", "driver/rate", trips::rate);
        route("POST", "trip/cancelTripByDriver/{}/{}", trips::cancelByDriver);
        route("GET", "trip/getcurrentTrip", trips::currentTrip);
        route("GET", "driver/tripHistory/{}/{}", trips::history);
        route("GET", "driver/trip/{}", trips::details);
        route("POST", "message/add/{}", trips::sendChat);
        route("GET", "message/getTripMessage/{}", trips::chats);

        // driver app: money
        route("GET", "driver/revenueHistory/{}", figures::revenue);
        route("POST", "driver/revenue/payed/{}", figures::paidRevenue);
        route("GET", "driver/bounce", figures::bonuses);
        route("GET", "guarantee", figures::guarantees);
        route("GET", "driver/getMyCards", figures::cards);
        route("GET", "driver/deleteCard/{}", figures::deleteCard);
        route("POST", "driver/payDriverDebit", figures::payDebit);
        route("POST", "driver/payDriverDebitWithCard", figures::payDebitWithCard);

        // driver app: messages and tickets
        route("GET", "driver/getMessageHistory", support::messages);
        route("GET", "driver/markAsRead/{}", support::markAsRead);
        route("GET", "driver/tickets", support::tickets);
        route("POST", "driver/ticket/add", support::addTicket);
        route("POST", "driver/ticket/reply/{}", support::replyTicket);

        // driver app: places and tracking
        route("GET", "getcountry", geo::countryByPosition);
        route("POST", "driver/getCountryCityByLatLng", geo::countryByPosition);
        route("POST", "route", geo::route);
        route("POST", "geocode", geo::geocode);
        route("GET", "elmUpdateLocation", trips::elmLocation);

        // the other parties
        route("POST", "passenger/trip", trips::passengerRequest);
        route("GET", "passenger/trip/{}", trips::passengerTrip);
        route("POST", "passenger/trip/{}/cancel", trips::passengerCancel);
        route("POST", "passenger/trip/{}/pickup", trips::passengerChangePickup);
        route("POST", "passenger/trip/{}/destination", trips::passengerChangeDestination);
        route("POST", "passenger/trip/{}/message", trips::passengerChat);
        route("POST", "admin/driver/{}/activate", accounts::adminActivate);
        route("POST", "admin/ticket/{}/reply", support::adminReply);
        route("POST", "admin/message", support::adminMessage);
        route("POST", "admin/marketing", support::adminMarketing);
        route("GET", "admin/driver/{}", accounts::adminDriver);
        route("GET", "outbox", accounts::outbox);

        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return handle(request);
            }
        });
    }

    /**
     * Starts on a free port of 127.0.0.1 with stubs/server/seed.json (relative to the working
     * directory); url() gives the address to put in the system property "lutfi.server".
     */
    public static StubServer start() throws IOException {
        return start(0);
    }

    public static StubServer start(int port) throws IOException {
        Path seed = Paths.get(System.getProperty("user.dir"), "stubs", "server", "seed.json");
        StubServer stub = new StubServer(JsonParser.parseString(new String(Files.readAllBytes(seed), StandardCharsets.UTF_8)).getAsJsonObject());
        stub.server.start(InetAddress.getByName("127.0.0.1"), port);
        return stub;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getPort();
    }

    public void shutdown() throws IOException {
        feeds.closeAll();
        server.shutdown();
    }

    /**
     * Runs as a process: the first argument is the port (8080 when absent).
     */
    public static void main(String[] args) throws IOException {
        StubServer stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Server stand-in at " + stub.url());
    }

    /**
     * For tests: from now on the requests whose path ends with this one answer with this HTTP code
     * (-1: the connection is dropped, as when the network is down), until it is called with 0.
     * Returns how many requests of that path failed since the last call.
     */
    public int failing(String path, int httpCode) {
        if (httpCode == 0) failing.remove(path);
        else failing.put(path, httpCode);
        Integer count = failed.remove(path);
        return count == null ? 0 : count;
    }

    private void route(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern.split("/"), handler));
    }

    private MockResponse handle(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        List<String> segments = new ArrayList<>();
        for (String segment : url.pathSegments()) {
            if (!segment.trim().isEmpty()) segments.add(segment.trim());
        }
        // The main api and the tickets host both live under api/v1/.
        if (segments.size() >= 2 && segments.get(0).equals("api") && segments.get(1).equals("v1"))
            segments = segments.subList(2, segments.size());
        String host = request.getHeader("Host") != null ? request.getHeader("Host") : url.host() + ":" + url.port();
        for (Map.Entry<String, Integer> failure : failing.entrySet()) {
            if (!url.encodedPath().endsWith(failure.getKey())) continue;
            failed.merge(failure.getKey(), 1, Integer::sum);
            if (failure.getValue() < 0) return new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST);
            return json(failure.getValue(), failure(failure.getValue(), "message", "Server Error"));
        }
        try {
            if (request.getMethod().equals("GET") && segments.size() == 3 && segments.get(0).equals("feeds"))
                return feeds.upgrade(segments.get(1) + "/" + segments.get(2), this);
            if (request.getMethod().equals("GET") && segments.size() == 2 && segments.get(0).equals("images"))
                return image(segments.get(1));
            for (Route route : routes) {
                List<String> vars = route.match(request.getMethod(), segments);
                if (vars == null) continue;
                Req req = new Req(url, request, vars, host);
                JsonObject body;
                synchronized (state) {
                    body = route.handler.handle(req);
                }
                return json(200, body);
            }
            return json(404, failure(404, "message", "Not found"));
        } catch (Failure failure) {
            return json(failure.httpCode, failure.body);
        } catch (JsonParseException | IllegalStateException e) {
            return json(400, failure(400, "message", "The request body is not valid: " + e.getMessage()));
        } catch (RuntimeException e) {
            e.printStackTrace();
            return json(500, failure(500, "message", e.toString()));
        }
    }

    private MockResponse image(String name) {
        byte[] bytes;
        synchronized (state) {
            bytes = state.images.get(name);
        }
        if (bytes == null) return json(404, failure(404, "message", "Not found"));
        return new MockResponse().setHeader("Content-Type", name.endsWith(".png") ? "image/png" : "image/jpeg").setBody(new Buffer().write(bytes));
    }

    private static MockResponse json(int code, JsonObject body) {
        return new MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json; charset=utf-8").setBody(gson.toJson(body));
    }

    // ---------------------------------------------------------------- replies

    static JsonObject ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", true);
        o.add("data", data);
        o.addProperty("code", 200);
        return o;
    }

    static JsonObject ok() {
        return ok(new JsonObject());
    }

    static JsonObject failure(Object code, String field, String message) {
        JsonObject error = new JsonObject();
        JsonArray messages = new JsonArray();
        messages.add(message);
        error.add(field, messages);
        JsonObject o = new JsonObject();
        o.addProperty("status", false);
        o.add("error", error);
        if (code instanceof Number) o.addProperty("code", (Number) code);
        else o.addProperty("code", String.valueOf(code));
        return o;
    }

    /**
     * An answer other than success: the app reads these from a 200 with "status": false and an
     * "error" object of field → messages; a bad token is a 401.
     */
    static class Failure extends RuntimeException {
        final int httpCode;
        final JsonObject body;

        Failure(int httpCode, JsonObject body) {
            super(body.toString(), null, false, false);
            this.httpCode = httpCode;
            this.body = body;
        }
    }

    static Failure fail(String field, String message) {
        return new Failure(200, failure(422, field, message));
    }

    static Failure fail(Object code, String field, String message) {
        return new Failure(200, failure(code, field, message));
    }

    static Failure unauthorized() {
        return new Failure(401, failure(401, "message", "Unauthenticated."));
    }

    interface Handler {
        JsonObject handle(Req req);
    }

    private static class Route {
        final String method;
        final String[] pattern;
        final Handler handler;

        Route(String method, String[] pattern, Handler handler) {
            this.method = method;
            this.pattern = pattern;
            this.handler = handler;
        }

        List<String> match(String method, List<String> segments) {
            if (!this.method.equals(method) || pattern.length != segments.size()) return null;
            List<String> vars = new ArrayList<>();
            for (int i = 0; i < pattern.length; i++) {
                if (pattern[i].equals("{}")) vars.add(segments.get(i));
                else if (!pattern[i].equals(segments.get(i))) return null;
            }
            return vars;
        }
    }

    // ---------------------------------------------------------------- requests

    /**
     * One request: its path variables, and its parameters from the query, a form body or a JSON
     * body, all in one object.
     */
    static class Req {
        final List<String> vars;
        final JsonObject params = new JsonObject();
        final String token;
        final String host;

        Req(HttpUrl url, RecordedRequest request, List<String> vars, String host) {
            this.vars = vars;
            this.host = host;
            for (String name : url.queryParameterNames()) {
                if (url.queryParameter(name) != null) params.addProperty(name, url.queryParameter(name));
            }
            String body = request.getBody().readUtf8().trim();
            if (body.startsWith("{")) {
                for (Map.Entry<String, JsonElement> entry : JsonParser.parseString(body).getAsJsonObject().entrySet())
                    params.add(entry.getKey(), entry.getValue());
            } else if (!body.isEmpty()) {
                for (String pair : body.split("&")) {
                    String[] parts = pair.split("=", 2);
                    params.addProperty(decode(parts[0]), parts.length > 1 ? decode(parts[1]) : "");
                }
            }
            String authorization = request.getHeader("Authorization");
            if (authorization != null) {
                authorization = authorization.trim();
                if (authorization.startsWith("Bearer ")) authorization = authorization.substring(7).trim();
            }
            token = authorization == null || authorization.isEmpty() ? null : authorization;
        }

        private static String decode(String s) {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        }

        long var(int i) {
            try {
                return Long.parseLong(vars.get(i));
            } catch (NumberFormatException e) {
                throw fail(404, "message", "Not found");
            }
        }

        boolean has(String name) {
            return params.has(name) && !params.get(name).isJsonNull() && !str(name).isEmpty();
        }

        String str(String name) {
            JsonElement e = params.get(name);
            if (e == null || e.isJsonNull()) return "";
            return e.isJsonPrimitive() ? e.getAsString().trim() : e.toString();
        }

        /** The value of a required parameter; a missing one fails with the parameter's name. */
        String need(String name) {
            if (!has(name)) throw fail(name, "The " + name.replace('_', ' ') + " field is required.");
            return str(name);
        }

        double num(String name) {
            try {
                return Double.parseDouble(need(name));
            } catch (NumberFormatException e) {
                throw fail(name, "The " + name.replace('_', ' ') + " must be a number.");
            }
        }

        double num(String name, double absent) {
            return has(name) ? num(name) : absent;
        }

        int integer(String name, int absent) {
            return has(name) ? (int) num(name) : absent;
        }

        boolean flag(String name) {
            String v = str(name);
            return v.equalsIgnoreCase("true") || v.equals("1") || v.equals("1.0") || v.equalsIgnoreCase("yes");
        }

        List<Integer> ints(String name) {
            List<Integer> list = new ArrayList<>();
            JsonElement e = params.get(name);
            if (e == null || e.isJsonNull()) return list;
            if (e.isJsonArray()) {
                for (JsonElement item : e.getAsJsonArray()) list.add(item.getAsInt());
            } else {
                for (String item : Arrays.asList(e.getAsString().replaceAll("[\\[\\] ]", "").split(",")))
                    if (!item.isEmpty()) list.add(Integer.parseInt(item));
            }
            return list;
        }
    }

    // ---------------------------------------------------------------- websocket feeds

    /**
     * Open websockets by feed ("user/7", "location/7", "trip/3", "trip-location/3"). Messages go
     * out as {"payload": "<json text>"}, which MainService reads.
     */
    static class Feeds {
        private final Map<String, Set<WebSocket>> open = new ConcurrentHashMap<>();

        MockResponse upgrade(String feed, StubServer stub) {
            String kind = feed.substring(0, feed.indexOf('/'));
            if (!Arrays.asList("user", "location", "trip", "trip-location").contains(kind))
                return json(404, failure(404, "message", "Not found"));
            return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
                @Override
                public void onOpen(WebSocket webSocket, Response response) {
                    open.computeIfAbsent(feed, k -> ConcurrentHashMap.newKeySet()).add(webSocket);
                }

                @Override
                public void onMessage(WebSocket webSocket, String text) {
                    if (kind.equals("location")) {
                        synchronized (stub.state) {
                            stub.trips.driverLocation(Integer.parseInt(feed.substring(feed.indexOf('/') + 1)), text);
                        }
                    }
                }

                @Override
                public void onClosing(WebSocket webSocket, int code, String reason) {
                    remove(feed, webSocket);
                    webSocket.close(1000, null);
                }

                @Override
                public void onClosed(WebSocket webSocket, int code, String reason) {
                    remove(feed, webSocket);
                }

                @Override
                public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                    remove(feed, webSocket);
                }
            });
        }

        private void remove(String feed, WebSocket webSocket) {
            Set<WebSocket> sockets = open.get(feed);
            if (sockets != null) sockets.remove(webSocket);
        }

        /**
         * Sends one message to every socket open on the feed and returns how many got it.
         */
        int send(String feed, String type, String message, JsonElement data) {
            JsonObject payload = new JsonObject();
            payload.addProperty("type", type);
            payload.addProperty("message", message);
            if (data != null) payload.add("data", data);
            return sendPayload(feed, payload);
        }

        int sendPayload(String feed, JsonObject payload) {
            JsonObject envelope = new JsonObject();
            envelope.add("payload", new JsonPrimitive(payload.toString()));
            int sent = 0;
            for (WebSocket socket : open.getOrDefault(feed, Set.of())) {
                if (socket.send(envelope.toString())) sent++;
            }
            return sent;
        }

        void closeAll() {
            for (Set<WebSocket> sockets : open.values())
                for (WebSocket socket : sockets) socket.close(1001, "shutdown");
            open.clear();
        }
    }
}
