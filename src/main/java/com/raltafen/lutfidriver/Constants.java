/*
 * Gathers shared constants: string keys for preferences, intent extras and push message types,
 * integer notification and request codes, trip status codes, zoom levels and broadcast action
 * strings. Most fields are static final, and the primitive and String ones are compile-time
 * constants, so they are copied into each class that uses them and changing one means recompiling
 * those classes. A few fields are declared without final, so they act as process-wide shared state
 * that any class can read or reassign at runtime.
 */
package com.raltafen.lutfidriver;

public class Constants {

    public static final String KEY_ADD_CAR = "add_car";

    /**
     * Not final, unlike most fields here, so this 1 (and the 4 below) can be reassigned from
     * anywhere and every reader sees the new value.
     */
    public static int TYPE_INTEGER_LATER = 1;


    public static final String K_COUNTRY_JSON_OBJECT = "country_city";

    public static int TYPE_INTEGER_CITY_TO_CITY_LATER = 4;


    public static final String AUTO_START_PREF_KEY = "autostart";

    public static final String KEY_DRIVER_OFFLINE = "offline";

    public static final String STATUS_AVAILABLE = "available";
    public static final String STATUS_BUSY = "busy";

    /**
     * Fixed at 20 and inlined at each use as a compile-time constant.
     */
    public static final int LIMIT = 20;

    //fake gps
    public static final String FAKE_GPS = "fake_gps";
    /**
     * The NOT_ID_ values 301, 302, 303, 304, 404 and 439, together with NOT_NEW_TRIP at 405, are
     * all distinct, so a new one should pick a number not already taken.
     */
    public static final int NOT_ID_FAKE_GPS = 439;

    //no car
    public static final String NO_CARS = "no_cars";

    //.............MAP.........
    public static final String NAV_DRIVING = "driving";

    /////////////......Push Types.......................//////////////////////////
    public static final String TYPE_NEW_TRIP = "new-trip";

    public static final String KEY_LANG = "lang";
    public static final String KEY_LOCATION_LIST = "location_list";
    public static final String TRIP_UPDATE = "trip_update";

    /////////////......Request Type.......................///////////////////////
    public static final int TYPE_TICKET_REPLAY = 89;
    public static final int TYPE_TICKET = 99;
    public static final int TYPE_BILL = 43;

    public static final String TOKEN_EXPIRED = "token-expired";
    public static final String KEY_LOCATION = "location";

    public static final String TYPE_ITEM = "item";
    public static final String TYPE_TIME = "time";
    public static final String TYPE_DATE = "date";
    public static final String KEY_REASONS = "key_reasons";
    public static final String MARKETING = "marketing_messages";

    public static final String CHATS_COUNT = "chats_count";

    public static final String KEY_USER = "user";
    public static final String KEY_TRIP = "trip";
    public static final String KEY_CAR_CHANGED = "car-changed";

    public static final String KEY_TRIP_ACCEPT_FROM_ANOTHER = "trip-accepted-form-another-driver";
    public static final String KEY_TRIP_ACCEPTED_OR_CANCELED = "trip-accepted-or-canceled";
    public static final float ZOOM_LEVEL_DEFAULT = 14.6f;
    /**
     * The int literal 18 is widened to the float 18.0f, which is 3.4 above the default of 14.6f.
     */
    public static final float ZOOM_LEVEL_NAVIGATION = 18;
    public static final String TYPE_PRIVATE_CHAT = "private_chat";
    public static final int NOT_ID_DASHBOARD_MESSAGE = 301;

    public static final String TICKET_REPLAY = "new-ticket-reply";
    public static final int NOT_ID_TICKET_REPLAY = 302;

    /**
     * Declared without final, unlike the neighbouring NOT_ID_ values, so its 303 can be changed at
     * runtime.
     */
    public static int NOT_ID_PRIVATE_CHAT = 303;
    public static final int NOT_ID_TRIPUPDATE = 304;
    public static final int NOT_ID_SESSION_ENDED = 404;
    public static final int NOT_NEW_TRIP = 405;

    /**
     * A separate field from CURRENT_SELECTED further down: this one starts at the int default 0,
     * while that one starts at -1.
     */
    public static int CURRENT_SELECTE;
    public static final String TYPE_PASSENGER_CANCEL = "passenger-cancel";
    public static final String TYPE_CHANGE_DESTINATION_LOCATION = "change-destination-location";
    public static final String TYPE_CHANGE_PICKUP_LOCATION = "change-pickup-location";


    /**
     * Spaced ten apart, from 30 through 60.
     */
    public static final int DEVICE_OPEN = 30;
    public static final int DEVICE_CLOSE = 40;
    public static final int DEVICE_MINIMIZE = 50;
    public static final int DEVICE_MAXIMIZE = 60;

    public static final int REQUEST_GAL = 33;
    public static final int REQUEST_CAM = 32;
    public static final int REQUEST_APP_UPDATE = 234;


    /**
     * Trip status codes run from 0 to 9 in order, then jump to 20 and 21, and every value is
     * unique.
     */
    public static final int STATUS_TRIP_PENDING = 0;

    public static final int STATUS_TRIP_WAIT_DRIVERS = 1;

    public static final int STATUS_ACCEPTED = 2 ; //accepted by driver

    public static final int STATUS_DRIVER_ARRIVED = 3 ;


    public static final int STATUS_TRIP_STARTED = 4 ;

    public static final int STATUS_TRIP_FINISHED = 5 ;

    public static final int STATUS_TRIP_PASSENGER_CANCEL = 6;

    public static final int STATUS_DRIVER_CANCEL = 7;

    public static final int STATUS_NO_DRIVER_FOUND = 8;

    public static final int STATUS_TRIP_COST = 9 ;
    public static final int STATUS_invalid_trip_canceled_by_system = 20 ;
    /**
     * Mutable and starting at -1, a value outside the 0 to 21 range used by the trip status codes
     * above.
     */
    public static int CURRENT_SELECTED = -1 ;

    public static final int STATUS_TRIP_FAKE = 21;


    public static final String EXTRA_DATA = "data";
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_TRIP_DATE= "trip_date";
    public static final String EXTRA_TICKET= "ticket";
    public static final String EXTRA_PHONE= "phone";
    public static final String KEY_LAST_TRIPS_ID = "trip_ids";
    public static final String EXTRA_DOC = "doc";

    /**
     * These request codes, 1002, 1003 and 343, do not collide with the 32, 33 and 234 declared
     * above.
     */
    public static final int REQUEST_REFRESH_FCN_TOKEN = 1002;
    public static final int REQUEST_RESTART_SERVICE = 1003;
    public static final int REQUEST_CHECK_SETTINGS = 343;


    /**
     * Four of these action strings share the same dotted prefix, while ACTION_ENABLE_GPS is a bare
     * token without it.
     */
    public static final String ACTION_REFRESH_FCM_TOKEN = "app.too.captain.REFRESH_FCM_TOKEN";
    public static final String ACTION_RESTART_SERVICE = "app.too.captain.RESTART_SERVICE";
    public static final String ACTION_NEW_TRIP = "app.too.captain.NEW_TRIP";
    public static final String ACTION_ENABLE_GPS = "cap_enable_gps";
    public static final String ACTION_POWER_SAVING_SETTING = "app.too.captain.POWER_SAVING_SETTINGS";

    public static final String GOOGLE = "google";
    public static final String FACEBOOK = "facebook";
    public static final String TWITTER = "twitter";


    /**
     * This value contains spaces, unlike the single-word STATUS_IDLE and the other status strings.
     */
    public static final String STATUS_AVAILABLE_TO_WORK = "available to work";
    public static final String STATUS_IDLE = "idle";

    public static final String TYPE_DASHBOARD_MESSAGE = "dashboard_messages";
    public static final String LAST_DASHBOARD_MESSAGE_ID = "ls_ds_msg_id";
    public static final int TYPE_MESSAGE = 25;

    /**
     * Process-wide mutable flag that starts false, and any class may set it.
     */
    public static boolean isCarProfile = false;

    public static final String WAITING_MINUTES = "waiting_minutes";
    /**
     * A non-final String that starts as "paid" and can be replaced at runtime.
     */
    public static String paid_revenue_status = "paid";
}
