package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer.Req;

import static stubserver.State.round2;
import static stubserver.StubServer.fail;

/**
 * Positions from the seed data: the country and city at a point, a route between points (its
 * points and the encoded polyline), and places found by name or near a point.
 */
class Geo extends Part {

    Geo(StubServer stub) {
        super(stub);
    }

    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** The encoded polyline format (5 decimals) of lat/lng points. */
    static String encode(List<double[]> points) {
        StringBuilder out = new StringBuilder();
        long lastLat = 0, lastLng = 0;
        for (double[] point : points) {
            long lat = Math.round(point[0] * 1e5);
            long lng = Math.round(point[1] * 1e5);
            encodeValue(lat - lastLat, out);
            encodeValue(lng - lastLng, out);
            lastLat = lat;
            lastLng = lng;
        }
        return out.toString();
    }

    private static void encodeValue(long value, StringBuilder out) {
        value = value < 0 ? ~(value << 1) : value << 1;
        while (value >= 0x20) {
            out.append((char) ((0x20 | (value & 0x1f)) + 63));
            value >>= 5;
        }
        out.append((char) (value + 63));
    }

    /** The nearest seed city whose radius covers the point, or null. */
    JsonObject cityAt(double lat, double lng) {
        JsonObject best = null;
        double bestKm = Double.MAX_VALUE;
        for (JsonElement country : state.list("countries")) {
            for (JsonElement e : country.getAsJsonObject().getAsJsonArray("city")) {
                JsonObject city = e.getAsJsonObject();
                double km = km(lat, lng, city.get("lat").getAsDouble(), city.get("lng").getAsDouble());
                if (km <= city.get("radius_km").getAsDouble() && km < bestKm) {
                    best = city;
                    bestKm = km;
                }
            }
        }
        return best;
    }

    /** lat and lng: {"country", "city"}; outside every city, the code the app reads as "doesn't operate here". */
    JsonObject countryByPosition(Req r) {
        JsonObject city = cityAt(r.num("lat"), r.num("lng"));
        if (city == null) throw fail("get-country-city-by-lat-lng-404", "message", "We don't operate here yet.");
        JsonObject data = new JsonObject();
        data.add("country", state.countryOfCity(city.get("id").getAsLong()));
        data.add("city", city);
        return StubServer.ok(data);
    }

    /**
     * src and dest points ({"coordinates": [lng, lat]}): straight legs between them, a point
     * about every 100 m, timed at the seed's route speed.
     */
    JsonObject route(Req r) {
        if (!r.params.has("src") || !r.params.has("dest")) throw fail("src", "The src and dest fields are required.");
        List<double[]> stops = new ArrayList<>();
        stops.add(point(r.params.getAsJsonObject("src")));
        for (JsonElement dest : r.params.getAsJsonArray("dest")) stops.add(point(dest.getAsJsonObject()));
        double metersPerSecond = state.seed.get("route_speed_kmh").getAsDouble() / 3.6;
        List<double[]> points = new ArrayList<>();
        points.add(stops.get(0));
        JsonArray legs = new JsonArray();
        double total = 0;
        for (int i = 1; i < stops.size(); i++) {
            double[] a = stops.get(i - 1), b = stops.get(i);
            double meters = km(a[0], a[1], b[0], b[1]) * 1000;
            int parts = Math.max(1, (int) Math.ceil(meters / 100));
            for (int p = 1; p <= parts; p++)
                points.add(new double[]{a[0] + (b[0] - a[0]) * p / parts, a[1] + (b[1] - a[1]) * p / parts});
            JsonObject leg = new JsonObject();
            leg.addProperty("distance", round2(meters));
            leg.addProperty("duration", round2(meters / metersPerSecond));
            leg.addProperty("summary", "");
            leg.add("steps", new JsonArray());
            legs.add(leg);
            total += meters;
        }
        JsonArray coordinates = new JsonArray();
        for (double[] p : points) {
            JsonArray c = new JsonArray();
            c.add(p[1]);
            c.add(p[0]);
            coordinates.add(c);
        }
        JsonObject geometry = new JsonObject();
        geometry.addProperty("type", "LineString");
        geometry.add("coordinates", coordinates);
        JsonObject route = new JsonObject();
        route.addProperty("distance", round2(total));
        route.addProperty("duration", round2(total / metersPerSecond));
        route.addProperty("weight_name", "duration");
        route.addProperty("weight", round2(total / metersPerSecond));
        route.add("geometry", geometry);
        route.addProperty("polyline", encode(points));
        route.add("legs", legs);
        JsonArray routes = new JsonArray();
        routes.add(route);
        JsonObject o = new JsonObject();
        o.addProperty("code", "Ok");
        o.add("routes", routes);
        return o;
    }

    /**
     * query, point, radius (km), limit, action: "reverse" gives the places nearest the point,
     * anything else the places whose name or street holds the query, nearest first.
     */
    JsonObject geocode(Req r) {
        double[] near = r.params.has("point") && r.params.get("point").isJsonObject() ? point(r.params.getAsJsonObject("point")) : null;
        String query = r.str("query").toLowerCase();
        boolean reverse = r.str("action").equalsIgnoreCase("reverse");
        double radius = r.num("radius", 0);
        List<JsonObject> found = new ArrayList<>();
        JsonArray places = state.list("places");
        for (int i = 0; i < places.size(); i++) {
            JsonObject place = places.get(i).getAsJsonObject().deepCopy();
            place.addProperty("id", i + 1);
            String text = (place.get("name").getAsString() + " " + place.get("street").getAsString()).toLowerCase();
            if (!reverse && !query.isEmpty() && !text.contains(query)) continue;
            if (near != null && radius > 0 && distance(place, near) > radius) continue;
            found.add(place);
        }
        if (near != null) found.sort((a, b) -> Double.compare(distance(a, near), distance(b, near)));
        int limit = r.integer("limit", 10);
        JsonArray features = new JsonArray();
        for (JsonObject place : found.subList(0, Math.min(limit > 0 ? limit : found.size(), found.size()))) {
            double lat = place.get("lat").getAsDouble(), lng = place.get("lng").getAsDouble();
            JsonArray coordinates = new JsonArray();
            coordinates.add(lng);
            coordinates.add(lat);
            JsonObject geometry = new JsonObject();
            geometry.addProperty("type", "Point");
            geometry.add("coordinates", coordinates);
            String id = place.get("id").getAsString();
            JsonObject properties = new JsonObject();
            properties.addProperty("gid", "place:" + id);
            properties.addProperty("label", place.get("name").getAsString() + ", " + place.get("region").getAsString());
            properties.addProperty("source", "seed");
            properties.addProperty("source_id", id);
            properties.addProperty("name", place.get("name").getAsString());
            properties.addProperty("street", place.get("street").getAsString());
            properties.addProperty("region", place.get("region").getAsString());
            properties.addProperty("country", place.get("country").getAsString());
            JsonArray bbox = new JsonArray();
            bbox.add(lng);
            bbox.add(lat);
            bbox.add(lng);
            bbox.add(lat);
            JsonObject feature = new JsonObject();
            feature.addProperty("type", "Feature");
            feature.add("geometry", geometry);
            feature.add("properties", properties);
            feature.add("bbox", bbox);
            features.add(feature);
        }
        JsonObject o = new JsonObject();
        o.addProperty("type", "FeatureCollection");
        o.add("features", features);
        return o;
    }

    private static double distance(JsonObject place, double[] point) {
        return km(place.get("lat").getAsDouble(), place.get("lng").getAsDouble(), point[0], point[1]);
    }

    /** A {"coordinates": [lng, lat]} point as {lat, lng}. */
    private static double[] point(JsonObject point) {
        JsonArray c = point.getAsJsonArray("coordinates");
        if (c == null || c.size() < 2) throw fail("coordinates", "A point needs its coordinates as [lng, lat].");
        return new double[]{c.get(1).getAsDouble(), c.get(0).getAsDouble()};
    }
}
