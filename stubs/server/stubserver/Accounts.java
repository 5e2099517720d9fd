package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.UUID;

import stubserver.State.Car;
import stubserver.State.Code;
import stubserver.State.Driver;
import stubserver.State.Sms;
import stubserver.StubServer.Req;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.gson;
import static stubserver.StubServer.ok;

/**
 * Register and log in, the SMS codes (activation, change of number, forgotten password) that go
 * to the outbox, the profile, the car, the documents, the driver's status, and the seed lists the
 * registration screens read.
 */
class Accounts extends Part {
    private final SecureRandom random = new SecureRandom();

    Accounts(StubServer stub) {
        super(stub);
    }

    // ---------------------------------------------------------------- register and log in

    JsonObject register(Req r) {
        JsonObject country = state.country((long) r.num("country_id"));
        if (country == null) throw fail("country_id", "The selected country is invalid.");
        long cityId = (long) r.num("city_id");
        if (state.byId(country.getAsJsonArray("city"), cityId) == null) throw fail("city_id", "The selected city is invalid.");
        Driver d = new Driver();
        d.countryId = country.get("id").getAsLong();
        d.cityId = cityId;
        if (r.has("slug")) {
            d.socialSlug = r.str("slug");
            d.socialId = socialId(r);
        } else {
            d.password = checkPassword(r.need("password"));
        }
        d.name = r.need("name");
        d.lastName = r.need("last_name");
        d.mobile = checkMobile(r.need("mobile"), country, null);
        d.email = checkEmail(r.need("email"), null);
        d.genderInt = (int) r.num("gender");
        d.birthDate = r.need("birth_date");
        d.idNumber = r.need("id_number");
        d.agencyId = checkAgency(r, cityId);
        d.languages = r.ints("spokes_languages");
        d.cityToCity = r.flag("city_to_city") ? 1 : 0;
        d.deliveryService = r.flag("delivery_service") ? 1 : 0;
        if (r.has("image")) d.image = saveImage("image", r.str("image"), r);
        d.id = state.nextId();
        d.referralDriver = String.format("D%05d", d.id);
        d.referralPassenger = String.format("P%05d", d.id);
        d.apiToken = token();
        d.host = r.host;
        state.drivers.put(d.id, d);
        sendCode(d, "mobile", d.mobile, d.mobile, firstGateway(d));
        return user(d, r);
    }

    JsonObject login(Req r) {
        String password = r.need("password");
        Driver d = r.has("mobile") ? state.driverByMobile(r.str("mobile")) : state.driverByEmail(r.need("email"));
        if (d == null || d.password.isEmpty() || !d.password.equals(password))
            throw fail("message", "The mobile, email or password is not correct.");
        d.host = r.host;
        newToken(d);
        return user(d, r);
    }

    JsonObject loginWithSocialMedia(Req r) {
        String slug = r.need("slug");
        String socialId = socialId(r);
        for (Driver d : state.drivers.values()) {
            if (d.socialSlug.equals(slug) && d.socialId.equals(socialId)) {
                d.host = r.host;
                newToken(d);
                return user(d, r);
            }
        }
        throw fail(404, "message", "No account is linked to this " + slug + " account yet.");
    }

    /**
     * The account's id at the provider. Google's sign-in sends none: its access_token is the ID
     * token, a JWT whose payload names the account in "sub".
     */
    private static String socialId(Req r) {
        if (r.has("social_id") || !r.has("access_token")) return r.need("social_id");
        try {
            String payload = r.str("access_token").split("\\.")[1];
            return JsonParser.parseString(new String(Base64.getUrlDecoder().decode(payload), StandardCharsets.UTF_8))
                    .getAsJsonObject().get("sub").getAsString();
        } catch (RuntimeException e) {
            throw fail("access_token", "The access token is not valid.");
        }
    }

    /** A new token ends the session of the old one, which hears it on the user feed. */
    private void newToken(Driver d) {
        String old = d.apiToken;
        d.apiToken = token();
        JsonObject data = new JsonObject();
        data.addProperty("token_expired", old);
        stub.feeds.send("user/" + d.id, "token-expired", "Your session has ended, please log in again.", data);
    }

    private String token() {
        return UUID.randomUUID().toString().replace("-", "") + Long.toHexString(random.nextLong());
    }

    // ---------------------------------------------------------------- SMS codes

    JsonObject activate(Req r) {
        Driver d = state.driverByMobile(r.need("mobile"));
        Code code = d == null ? null : code(d, "mobile");
        if (code == null || !code.code.equals(r.need("code"))) throw fail("code", "The activation code is not correct.");
        state.codes.remove(code);
        d.active = 1;
        return user(d, r);
    }

    /** Sends the driver's waiting code again, through the gateway asked for. */
    JsonObject resendSms(Req r) {
        Driver d = auth(r);
        int gateway = gateway(d, r.var(0));
        Code code = code(d, "mobile");
        if (code == null) code = code(d, "reset");
        if (code == null && d.active == 0) code = sendCode(d, "mobile", d.mobile, d.mobile, gateway);
        else if (code == null) throw fail("message", "There is no code waiting to be sent.");
        else deliver(code, r.str("type").equals("email") ? d.email : d.mobile, gateway);
        return ok();
    }

    JsonObject resendSmsNoToken(Req r) {
        Driver d = r.has("mobile") ? state.driverByMobile(r.str("mobile")) : state.driverByEmail(r.need("email"));
        Code code = d == null ? null : code(d, "reset");
        if (code == null) throw fail("message", "There is no code waiting to be sent.");
        deliver(code, r.has("mobile") ? d.mobile : d.email, gateway(d, r.var(0)));
        return ok();
    }

    JsonObject forgetPassword(Req r) {
        Driver d = r.has("mobile") ? state.driverByMobile(r.str("mobile")) : state.driverByEmail(r.need("email"));
        if (d == null) throw fail(r.has("mobile") ? "mobile" : "email", "No account has this " + (r.has("mobile") ? "mobile." : "email."));
        sendCode(d, "reset", r.has("mobile") ? d.mobile : d.email, null, firstGateway(d));
        return ok();
    }

    JsonObject checkResetCode(Req r) {
        String value = r.need("code");
        for (Code code : state.codes) {
            if (code.purpose.equals("reset") && code.code.equals(value)) return ok();
        }
        throw fail("code", "The code is not correct.");
    }

    JsonObject resetPassword(Req r) {
        Driver d = r.has("mobile") ? state.driverByMobile(r.str("mobile")) : state.driverByEmail(r.need("email"));
        Code code = d == null ? null : code(d, "reset");
        if (code == null || !code.code.equals(r.need("sms_code"))) throw fail("sms_code", "The code is not correct.");
        d.password = checkPassword(r.need("password"));
        state.codes.remove(code);
        d.host = r.host;
        newToken(d);
        return user(d, r);
    }

    /** Before activation: the number is replaced and a new activation code goes to it. */
    JsonObject changeNumber(Req r) {
        Driver d = auth(r);
        d.mobile = checkMobile(r.need("mobile"), state.country(d.countryId), d);
        d.active = 0;
        sendCode(d, "mobile", d.mobile, d.mobile, firstGateway(d));
        return user(d, r);
    }

    /** From the profile: a code goes to the new number, which changePhone then takes. */
    JsonObject sendSmsToNumber(Req r) {
        Driver d = auth(r);
        JsonObject country = r.has("mobilecountry") ? state.country((long) r.num("mobilecountry")) : state.country(d.countryId);
        if (country == null) throw fail("mobilecountry", "The selected country is invalid.");
        String mobile = checkMobile(r.need("mobile"), country, d);
        sendCode(d, "change-phone", mobile, mobile, r.has("id") ? gateway(d, (long) r.num("id")) : firstGateway(d));
        return ok();
    }

    JsonObject changePhone(Req r) {
        Driver d = auth(r);
        Code code = code(d, "change-phone");
        if (code == null || !code.code.equals(r.need("sms_activation")) || !code.target.equals(r.need("mobile")))
            throw fail("sms_activation", "The code is not correct.");
        state.codes.remove(code);
        d.mobile = code.target;
        return user(d, r);
    }

    JsonObject outbox(Req r) {
        JsonArray list = new JsonArray();
        for (Sms sms : state.outbox) {
            if (!r.has("to") || sms.to.equalsIgnoreCase(r.str("to"))) list.add(gson.toJsonTree(sms));
        }
        return ok(list);
    }

    private Code code(Driver d, String purpose) {
        for (Code code : state.codes) {
            if (code.driverId == d.id && code.purpose.equals(purpose)) return code;
        }
        return null;
    }

    private Code sendCode(Driver d, String purpose, String to, String target, int gateway) {
        state.codes.removeIf(c -> c.driverId == d.id && c.purpose.equals(purpose));
        Code code = new Code();
        code.driverId = d.id;
        code.purpose = purpose;
        code.code = String.format("%04d", random.nextInt(10000));
        code.target = target;
        state.codes.add(code);
        deliver(code, to, gateway);
        return code;
    }

    private void deliver(Code code, String to, int gateway) {
        Sms sms = new Sms();
        sms.id = state.nextId();
        sms.to = to;
        sms.gateway_id = gateway;
        sms.code = code.code;
        sms.purpose = code.purpose;
        sms.text = "Your Lutfi code is " + code.code;
        sms.created_at = State.format(now(), "yyyy-MM-dd HH:mm:ss", false);
        state.outbox.add(sms);
    }

    private int firstGateway(Driver d) {
        return state.country(d.countryId).getAsJsonArray("sms").get(0).getAsJsonObject().get("id").getAsInt();
    }

    /** A gateway of the driver's country. */
    private int gateway(Driver d, long id) {
        if (state.byId(state.country(d.countryId).getAsJsonArray("sms"), id) == null) throw fail("id", "The SMS gateway is not known.");
        return (int) id;
    }

    // ---------------------------------------------------------------- profile

    JsonObject userState(Req r) {
        return user(auth(r), r);
    }

    JsonObject updateUser(Req r) {
        Driver d = auth(r);
        if (r.var(0) != d.id) throw fail(403, "message", "This is not your account.");
        JsonObject country = state.country(d.countryId);
        if (r.has("country_id")) {
            country = state.country((long) r.num("country_id"));
            if (country == null) throw fail("country_id", "The selected country is invalid.");
        }
        long cityId = r.has("city_id") ? (long) r.num("city_id") : d.cityId;
        if (state.byId(country.getAsJsonArray("city"), cityId) == null) throw fail("city_id", "The selected city is invalid.");
        String mobile = r.has("mobile") ? checkMobile(r.str("mobile"), country, d) : d.mobile;
        String email = r.has("email") ? checkEmail(r.str("email"), d) : d.email;
        String password = r.has("password") ? checkPassword(r.str("password")) : d.password;
        int agency = r.has("agency") || r.has("city_id") ? checkAgency(r, cityId) : d.agencyId;
        int gender = r.has("gender") ? (int) r.num("gender") : d.genderInt;
        String image = r.has("image") ? saveImage("image", r.str("image"), r) : d.image;
        d.countryId = country.get("id").getAsLong();
        d.cityId = cityId;
        d.email = email;
        d.password = password;
        d.agencyId = agency;
        d.genderInt = gender;
        d.image = image;
        if (r.has("name")) d.name = r.str("name");
        if (r.has("last_name")) d.lastName = r.str("last_name");
        if (r.has("birth_date")) d.birthDate = r.str("birth_date");
        if (r.has("id_number")) d.idNumber = r.str("id_number");
        if (r.params.has("spokes_languages")) d.languages = r.ints("spokes_languages");
        if (r.has("city_to_city")) d.cityToCity = r.flag("city_to_city") ? 1 : 0;
        if (r.has("delivery_service")) d.deliveryService = r.flag("delivery_service") ? 1 : 0;
        if (r.has("prefer_type")) d.preferType = r.flag("prefer_type") ? 1 : 0;
        if (!mobile.equals(d.mobile)) {
            d.mobile = mobile;
            d.active = 0;
            sendCode(d, "mobile", d.mobile, d.mobile, firstGateway(d));
        }
        return user(d, r);
    }

    JsonObject changeLanguage(Req r) {
        Driver d = auth(r);
        d.lang = r.need("lang");
        return user(d, r);
    }

    JsonObject updatePushToken(Req r) {
        auth(r).pushToken = r.need("token");
        return ok();
    }

    /** One document field of the driver's country; finish_request=yes closes the set. */
    JsonObject addDocument(Req r) {
        Driver d = auth(r);
        String reference = r.need("field_reference");
        JsonObject field = null;
        for (JsonElement e : state.country(d.countryId).getAsJsonArray("other_data")) {
            if (e.getAsJsonObject().get("field_reference").getAsString().equals(reference)) field = e.getAsJsonObject();
        }
        if (field == null) throw fail(reference, "Your country does not ask for " + reference + ".");
        String name = field.get("field_name").getAsString();
        String value = r.str("field_value");
        boolean required = field.get("field_validation").getAsString().contains("required");
        if (required && value.isEmpty()) throw fail(reference, "The " + name + " field is required.");
        String type = field.get("field_type").getAsString();
        if (type.equals("number") && !value.matches("[0-9]*")) throw fail(reference, "The " + name + " must be a number.");
        if (type.equals("image") && !value.isEmpty()) value = saveImage(reference, value, r);
        if (d.otherData == null) d.otherData = new LinkedHashMap<>();
        d.otherData.put(reference, value);
        if (r.str("finish_request").equals("yes")) {
            for (JsonElement e : state.country(d.countryId).getAsJsonArray("other_data")) {
                JsonObject f = e.getAsJsonObject();
                String ref = f.get("field_reference").getAsString();
                if (f.get("field_validation").getAsString().contains("required") && d.otherData.getOrDefault(ref, "").isEmpty())
                    throw fail(ref, "The " + f.get("field_name").getAsString() + " field is required.");
            }
            d.finishOtherData = true;
        }
        return ok(gson.toJsonTree(d.otherData));
    }

    JsonObject addCar(Req r) {
        Driver d = auth(r);
        long modelId = (long) r.num("carmodel_id");
        JsonObject model = state.carModel(modelId);
        if (model == null) throw fail("carmodel_id", "The selected car model is invalid.");
        long colorId = (long) r.num("carcolor_id");
        if (state.byId(state.list("colors"), colorId) == null) throw fail("carcolor_id", "The selected colour is invalid.");
        JsonObject brand = state.brandOfModel(modelId);
        int year = (int) r.num("year");
        // The app offers a brand's years up to the one after the current year.
        int lastYear = Calendar.getInstance().get(Calendar.YEAR) + 1;
        if (year < brand.get("start_year").getAsInt() || year > lastYear)
            throw fail("year", "The year must be between " + brand.get("start_year").getAsInt() + " and " + lastYear + ".");
        int governorate = r.integer("governorate_id", 0);
        JsonObject gov = state.byId(state.list("governorates"), governorate);
        if (governorate != 0 && (gov == null || gov.get("country_id").getAsLong() != d.countryId))
            throw fail("governorate_id", "The selected governorate is invalid.");
        Car car = new Car();
        car.id = state.nextId();
        car.modelId = modelId;
        car.colorId = colorId;
        car.year = String.valueOf(year);
        car.number = r.need("number") + (r.has("letter") ? " " + r.str("letter") : "");
        car.governorateId = governorate;
        if (r.has("image")) car.image = saveImage("image", r.str("image"), r);
        JsonObject country = state.country(d.countryId);
        if (country.has("elm_tracking") && country.get("elm_tracking").getAsBoolean()) car.vehicleReference = 70000 + car.id;
        d.car = car;
        return ok(state.carJson(car));
    }

    /** "available" or "offline"; only a fully activated driver without a running trip goes online. */
    JsonObject changeDriverStatus(Req r) {
        Driver d = auth(r);
        String status = r.need("status");
        if (!status.equals("available") && !status.equals("offline")) throw fail("status", "The status must be available or offline.");
        if (state.currentTrip(d) != null) throw fail("status", "Finish your current trip first.");
        if (status.equals("available") && (d.active != 1 || d.car == null || d.otherData == null || d.adminActive != 1))
            throw fail("status", "Your account is not activated yet.");
        d.status = status;
        return driverStatus(r);
    }

    JsonObject driverStatus(Req r) {
        JsonObject data = new JsonObject();
        data.addProperty("status", auth(r).status);
        return ok(data);
    }

    JsonObject adminActivate(Req r) {
        Driver d = state.drivers.get((int) r.var(0));
        if (d == null) throw fail(404, "message", "No such driver.");
        d.adminActive = 1;
        return user(d, r);
    }

    /** What the server heard from the driver's device: position, location-feed points, tracking and push token. */
    JsonObject adminDriver(Req r) {
        Driver d = state.drivers.get((int) r.var(0));
        if (d == null) throw fail(404, "message", "No such driver.");
        JsonObject data = new JsonObject();
        data.addProperty("id", d.id);
        data.addProperty("status", d.status);
        data.addProperty("lat", d.lat);
        data.addProperty("lng", d.lng);
        data.addProperty("location_time", d.locationTime);
        data.add("points", d.points.deepCopy());
        data.add("tracked", d.car != null ? d.car.tracked : null);
        data.addProperty("push_token", d.pushToken);
        return ok(data);
    }

    // ---------------------------------------------------------------- checks

    private String checkMobile(String mobile, JsonObject country, Driver self) {
        String code = country.get("phone_code").getAsString();
        boolean lengthOk = false;
        for (JsonElement length : country.getAsJsonArray("mobile_length")) {
            if (length.getAsInt() == mobile.length() - code.length()) lengthOk = true;
        }
        if (!mobile.matches("[0-9]+") || !mobile.startsWith(code) || !lengthOk) throw fail("mobile", "The mobile number is not valid.");
        Driver other = state.driverByMobile(mobile);
        if (other != null && other != self) throw fail("mobile", "The mobile has already been taken.");
        return mobile;
    }

    private String checkEmail(String email, Driver self) {
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw fail("email", "The email must be a valid email address.");
        Driver other = state.driverByEmail(email);
        if (other != null && other != self) throw fail("email", "The email has already been taken.");
        return email;
    }

    private static String checkPassword(String password) {
        if (password.length() < 6) throw fail("password", "The password must be at least 6 characters.");
        return password;
    }

    /** An agency of the city, or 0 ("direct") where the city takes drivers without one. */
    private int checkAgency(Req r, long cityId) {
        if (r.has("agency")) {
            JsonObject agency = state.byId(state.list("agencies"), (long) r.num("agency"));
            if (agency == null || agency.get("city_id").getAsLong() != cityId) throw fail("agency", "The selected agency is invalid.");
            return agency.get("id").getAsInt();
        }
        if (state.city(cityId).get("is_direct").getAsInt() != 1) throw fail("agency", "The agency field is required.");
        return 0;
    }

    // ---------------------------------------------------------------- seed lists

    JsonObject countries(Req r) {
        return ok(state.list("countries"));
    }

    JsonObject governorates(Req r) {
        return ok(filter("governorates", "country_id", r.var(0)));
    }

    JsonObject agencies(Req r) {
        return ok(filter("agencies", "city_id", r.var(0)));
    }

    JsonObject brands(Req r) {
        if (state.country(r.var(0)) == null || state.city(r.var(1)) == null) throw fail(404, "message", "Not found");
        return ok(state.list("brands"));
    }

    JsonObject colors(Req r) {
        return ok(state.list("colors"));
    }

    JsonObject languages(Req r) {
        return ok(state.list("languages"));
    }

    private JsonArray filter(String list, String key, long value) {
        JsonArray result = new JsonArray();
        for (JsonElement e : state.list(list)) {
            if (e.getAsJsonObject().get(key).getAsLong() == value) result.add(e);
        }
        return result;
    }
}
