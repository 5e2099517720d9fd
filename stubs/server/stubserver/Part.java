package stubserver;

import com.google.gson.JsonObject;

import java.util.Base64;

import stubserver.State.Driver;
import stubserver.StubServer.Req;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.unauthorized;

/**
 * What every group of endpoints shares: the state, the feeds, and the caller's identity.
 */
abstract class Part {
    final StubServer stub;
    final State state;

    Part(StubServer stub) {
        this.stub = stub;
        this.state = stub.state;
    }

    /** The driver whose api_token the request carries; anything else is a 401. */
    Driver auth(Req r) {
        Driver d = state.driverByToken(r.token);
        if (d == null) throw unauthorized();
        d.host = r.host;
        return d;
    }

    JsonObject user(Driver d, Req r) {
        return ok(state.userJson(d, r.host));
    }

    static long now() {
        return System.currentTimeMillis();
    }

    /**
     * Keeps a Base64 image (plain or as a data: URI) and returns the URL it is served at. A value
     * that already is a URL is kept as it is.
     */
    String saveImage(String field, String value, Req r) {
        if (value.startsWith("http://") || value.startsWith("https://")) return value;
        String data = value.startsWith("data:") && value.contains(",") ? value.substring(value.indexOf(',') + 1) : value;
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(data);
        } catch (IllegalArgumentException e) {
            throw fail(field, "The " + field.replace('_', ' ') + " is not a valid image.");
        }
        if (bytes.length == 0) throw fail(field, "The " + field.replace('_', ' ') + " is not a valid image.");
        boolean png = bytes.length > 3 && (bytes[0] & 0xff) == 0x89 && bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G';
        String name = "img" + state.nextId() + (png ? ".png" : ".jpg");
        state.images.put(name, bytes);
        return "http://" + r.host + "/images/" + name;
    }
}
