/*
 * Declares the driver app's HTTP endpoints as one Retrofit interface, and builds several static
 * clients from it. Each client gets its own base URL and cache flag from the inherited
 * getRetrofit. A caller picks a client field and calls an interface method. Most methods return
 * Observable<Response<T>>, so the request runs only when subscribed, and an HTTP error status
 * arrives as a Response value rather than as an onError signal. The access token is passed on each
 * call as an Authorization header argument. The static client fields are the only shared state.
 */
package com.raltafen.lutfidriver.apis;

import com.norsanex.lutfipassenger.model.geo.PlacesRequest;
import com.norsanex.lutfipassenger.model.geo.PlacesResponse;
import com.raltafen.lutfidriver.ads.AdList;
import com.raltafen.lutfidriver.model.Agency;
import com.raltafen.lutfidriver.model.ApiResponse;
import com.raltafen.lutfidriver.model.Bonus;
import com.raltafen.lutfidriver.model.Car;
import com.raltafen.lutfidriver.model.CarBrand;
import com.raltafen.lutfidriver.model.CarDetails;
import com.raltafen.lutfidriver.model.Card;
import com.raltafen.lutfidriver.model.Chat;
import com.raltafen.lutfidriver.model.ContactType;
import com.raltafen.lutfidriver.model.Country;
import com.raltafen.lutfidriver.model.CountryCity;
import com.raltafen.lutfidriver.model.Goverorate;
import com.raltafen.lutfidriver.model.GuaranteeModel;
import com.raltafen.lutfidriver.model.Language;
import com.raltafen.lutfidriver.model.Message;
import com.raltafen.lutfidriver.model.NewTripsHistoryResponse;
import com.raltafen.lutfidriver.model.ReasonModel;
import com.raltafen.lutfidriver.model.Revenue;
import com.raltafen.lutfidriver.model.SocketUpdateLocationResponse;
import com.raltafen.lutfidriver.model.SupportTicket;
import com.raltafen.lutfidriver.model.Trip;
import com.raltafen.lutfidriver.model.TripData;
import com.raltafen.lutfidriver.model.TripDetails;
import com.raltafen.lutfidriver.model.TypeCard;
import com.raltafen.lutfidriver.model.User;
import com.raltafen.lutfidriver.model.faq.Faq;
import com.lanravan.bus.parent.data.geo.RoutingRequest;
import com.lanravan.bus.parent.data.geo.RoutingResponse;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Holds only static client fields, and extends BaseNetwork to reach getRetrofit. The field
 * initializers run in textual order when the class is first initialized, so touching any one field
 * builds all six clients. If getRetrofit throws for any of them, class initialization fails as a
 * whole.
 */
public class NetworkUtils extends BaseNetwork {
    /**
     * Every field is a proxy of the same APIsInterface, so each one exposes every method below.
     * Relative annotation paths resolve against the chosen field's base URL, so the field a caller
     * picks decides which host receives the request.
     */
    public static APIsInterface trackingService = getRetrofit(true, "https://tracking.service.example/").create(APIsInterface.class);
    /**
     * This base URL carries a path prefix ending in a slash. A relative annotation path such as
     * "driver/login" is appended after that prefix. An annotation path starting with a slash would
     * replace the prefix instead.
     */
    public static APIsInterface tsApi = getRetrofit(true, "https://ts.service.example/api/v1/").create(APIsInterface.class);
    /**
     * This field and unCachedApi_Laravel share one base URL and differ only in getRetrofit's
     * first argument. Choosing between them changes the client setup, not the endpoint.
     */
    public static APIsInterface cachedApi_Laravel = getRetrofit(true, "https://main.service.example/api/v1/").create(APIsInterface.class);
    /**
     * Pairs with the field above: same base URL, with false as getRetrofit's first argument.
     */
    public static APIsInterface unCachedApi_Laravel = getRetrofit(false, "https://main.service.example/api/v1/").create(APIsInterface.class);
    /**
     * Built with the same false flag as unCachedApi_Laravel, but on its own base URL.
     */
    public static APIsInterface surgeService = getRetrofit(false, "https://surge.service.example/").create(APIsInterface.class);
    /**
     * Also built with the false flag. getRoute and getPlacesGeo below take typed request objects
     * rather than maps, so their bodies come from those classes' fields.
     */
    public static APIsInterface newGisService = getRetrofit(false, "https://places.geo.example/").create(APIsInterface.class);


    public interface APIsInterface {
        String JSON_CONTENT = "Content-Type: application/json";

        //region auth
        @Headers(JSON_CONTENT)
        @POST("driver/register")
        Observable<Response<ApiResponse<User>>> register(@Body HashMap<String, Object> data);

        /**
         * The map is sent whole as the request body. Keys and values are not checked on the client
         * side, so the caller must build the fields the server expects.
         */
        @Headers(JSON_CONTENT)
        @POST("driver/login")
        Observable<Response<ApiResponse<User>>> login(@Body HashMap<String, Object> data);

        /**
         * Same shape as login, sent to a separate route. The body map carries whatever
         * social-login fields the caller puts in.
         */
        @Headers(JSON_CONTENT)
        @POST("driver/loginWithSocialMedia")
        Observable<Response<ApiResponse<User>>> loginWithSocialMedia(@Body HashMap<String, Object> data);

        /**
         * Takes a String-to-String map, unlike login's Object values, so every value must be
         * converted to text before the call.
         */
        @Headers(JSON_CONTENT)
        @POST("driver/reset")
        Observable<Response<ApiResponse<User>>> resetPassword(@Body HashMap<String, String> data);

        /**
         * Sends the activation map and returns the updated User wrapped in ApiResponse.
         */
        @Headers(JSON_CONTENT)
        @POST("driver/active")
        Observable<Response<ApiResponse<User>>> activationCode(@Body HashMap<String, String> data);

        /**
         * Returns a raw ResponseBody, so the caller parses the reply itself.
         */
        @Headers(JSON_CONTENT)
        @POST("driver/forgetPassword")
        Observable<Response<ResponseBody>> forgetPassword(@Body HashMap<String, String> data);
        //endregion

        @Headers(JSON_CONTENT)
        @GET("driver/resend/{id}")
        Observable<Response<ResponseBody>> resendSms(@Path("id") long id, @Header("Authorization") String token, @Query("lang") String lang, @Query("type") String type);

        /**
         * Sends no Authorization header. The user id goes in the path, and the map is sent as the
         * body.
         */
        @POST("driver/resend-before-register/{id}")
        Observable<Response<ResponseBody>> resendSmsNoToken(@Path("id") long id, @Body HashMap<String, String> data);

        @FormUrlEncoded
        @POST("driver/getUserByToken")
        Observable<Response<ApiResponse<User>>> getUserByToken(@Header("Authorization") String token, @Field("id") long id, @Field("lang") String lang);

        /**
         * The id fills {id} in the path, and the map is the body.
         */
        @Headers(JSON_CONTENT)
        @POST("driver/update/{id}")
        Observable<Response<ApiResponse<User>>> updateUser(@Path("id") long id, @Header("Authorization") String token, @Body HashMap<String, Object> data);

        /**
         * Same route, verb, headers and parameter types as updateUser, so both send identical
         * requests for the same arguments.
         */
        @Headers(JSON_CONTENT)
        @POST("driver/update/{id}")
        Observable<Response<ApiResponse<User>>> updateUserProf(@Path("id") long id, @Header("Authorization") String token, @Body HashMap<String, Object> data);

        /**
         * A GET that sends only the token header and the lang query value.
         */
        @GET("driver/changeMyLang")
        Observable<Response<ApiResponse<User>>> changeLanguage(@Header("Authorization") String token, @Query("lang") String lang);

        /**
         * A GET with no body. The reply is left as a raw ResponseBody.
         */
        @Headers(JSON_CONTENT)
        @GET("driver/getDriverStatus")
        Observable<Response<ResponseBody>> getDriverStatus(@Header("Authorization") String token, @Query("lang") String lang);

        /**
         * The map values are sent as strings in the body of this call.
         */
        @Headers(JSON_CONTENT)
        @POST("driver/addOtherData")
        Observable<Response<ResponseBody>> addDocument(@Header("Authorization") String token, @Body HashMap<String, String> data);

        //region cars
        @Headers(JSON_CONTENT)
        @POST("car/add")
        Observable<Response<ApiResponse<Car>>> addCar(@Header("Authorization") String token, @Body HashMap<String, Object> data);

        /**
         * Both ids are substituted into the path in order. For example, 3 and 12 give
         * "brand/3/12", with lang added as a query value.
         */
        @GET("brand/{country_id}/{city_id}")
        @Headers(JSON_CONTENT)
        Observable<Response<ApiResponse<ArrayList<CarBrand>>>> getCars(@Path("country_id") long country_id,
                                                                       @Path("city_id") long city_id,
                                                                       @Query("lang") String lang);
        //endregion

        //region trip
        @Headers(JSON_CONTENT)
        @GET("trip/accept/{id}/{pa_id}")
        Observable<Response<ApiResponse<Trip>>> tripAccepted(@Header("Authorization") String token, @Path("id") long id, @Path("pa_id") int passengerId, @Query("lat") double lat,
                                                             @Query("lng") double lng, @Query("lang") String lang);

        /**
         * Same parameter layout as tripAccepted. The trip id and the int passenger id fill the two
         * path segments, and the coordinates go in the query string.
         */
        @Headers(JSON_CONTENT)
        @GET("trip/startTrip/{id}/{pa_id}")
        Observable<Response<ApiResponse<Trip>>> tripStarted(@Header("Authorization") String token, @Path("id") long id, @Path("pa_id") int passengerId, @Query("lat") double lat,
                                                            @Query("lng") double lng, @Query("lang") String lang);

        @GET("driver/trip/{id} ")
        Observable<Response<TripDetails>> getTripDetails(@Header("Authorization") String token, @Path("id") Long id);


        /**
         * Paging values go into the path, not the query. For example, limit 20 with offset 40
         * gives "driver/tripHistory/20/40". The reply type is used directly rather than wrapped in
         * ApiResponse.
         */
        @GET("driver/tripHistory/{limit}/{offset}")
        Observable<Response<NewTripsHistoryResponse>> getTripHistory(@Header("Authorization") String token, @Path("limit") int limit, @Path("offset") int offset, @Query("lang") String lang);

        /**
         * Same parameter layout as tripAccepted and tripStarted, on the driverArrived route.
         */
        @Headers(JSON_CONTENT)
        @GET("trip/driverArrived/{id}/{pa_id}")
        Observable<Response<ApiResponse<Trip>>> tripDriverArrived(@Header("Authorization") String token, @Path("id") long id, @Path("pa_id") int passengerId, @Query("lat") double lat,
                                                                  @Query("lng") double lng, @Query("lang") String lang);

        /**
         * The payment details travel in the body map, while the trip and passenger ids stay in the
         * path.
         */
        @Headers(JSON_CONTENT)
        @POST("trip/updatePayPrice/{id}/{pa_id}")
        Observable<Response<ApiResponse<Trip>>> tripPayment(@Header("Authorization") String token, @Path("id") long id, @Path("pa_id") int passengerId, @Body HashMap<String, Object> data);

        /**
         * The only trip call here that returns ApiResponse<TripData> rather than
         * ApiResponse<Trip>.
         */
        @Headers(JSON_CONTENT)
        @POST("trip/finishTrip/{id}/{pa_id}")
        Observable<Response<ApiResponse<TripData>>> tripFinished(@Header("Authorization") String token, @Path("id") long id, @Path("pa_id") int passengerId, @Body HashMap<String, Object> data);

        /**
         * The amount is sent as the body map named price, not as a query value.
         */
        @Headers(JSON_CONTENT)
        @POST("trip/add-balance-to-passenger/{id}/{pa_id}")
        Observable<Response<ApiResponse<Trip>>> addBalanceToTrip(@Header("Authorization") String token, @Path("id") long id, @Path("pa_id") int passengerId, @Body HashMap<String, Object> price);


        /**
         * This overload sends only the coordinates as query values.
         */
        @Headers(JSON_CONTENT)
        @POST("trip/cancelTripByDriver/{id}/{pa_id}")
        Observable<Response<ApiResponse<Trip>>> tripCanceled(@Header("Authorization") String token, @Path("id") long id, @Path("pa_id") int passengerId, @Query("lat") double lat,
                                                             @Query("lng") double lng);

        @Headers(JSON_CONTENT)
        @POST("trip/cancelTripByDriver/{id}/{pa_id}")
        Observable<Response<ApiResponse<Trip>>> tripCanceled(@Header("Authorization") String token, @Path("id") long id, @Path("pa_id") int passengerId, @Query("lat") double lat,
                                                             @Query("lng") double lng, @Query("cancellation_reason_id") Integer cancellationReasonId, @Query("cancellation_reason_note") String cancellationReasonNote);

        /**
         * The boolean is written into the query as "true" or "false". This call takes only the
         * trip id, with no passenger path segment.
         */
        @Headers(JSON_CONTENT)
        @GET("trip/reject/{id}")
        Observable<Response<ResponseBody>> tripRejected(@Header("Authorization") String token, @Path("id") long id, @Query("lat") double lat,
                                                        @Query("lng") double lng, @Query("ignore") boolean ignore, @Query("lang") String lang);

        /**
         * The rating and its target are sent in the body map.
         */
        @Headers(JSON_CONTENT)
        @POST("driver/rate")
        Observable<Response<ResponseBody>> tripRatePassenger(@Header("Authorization") String token, @Body HashMap<String, Object> data);

        /**
         * Sends wait_time as a form field. Unlike the other trip calls, the passenger id here is a
         * long.
         */
        @FormUrlEncoded
        @POST("trip/update-wait-time/{id}/{pa_id}")
        Observable<Response<ResponseBody>> updateWaitingTime(@Header("Authorization") String token, @Path("id") long id, @Path("pa_id") long passengerId, @Field("wait_time") int wait_time);

        /**
         * Sends no trip id, only the token and lang, so the trip returned is chosen by the server
         * for that token.
         */
        @Headers(JSON_CONTENT)
        @GET("trip/getcurrentTrip")
        Observable<Response<ApiResponse<Trip>>> getTripById(@Header("Authorization") String token, @Query("lang") String lang);
        //endregion

        //region message
        @Headers(JSON_CONTENT)
        @GET("driver/getMessageHistory")
        Observable<Response<ApiResponse<List<Message>>>> getDriverMessages(@Header("Authorization") String token, @Query("lang") String lang);

        /**
         * Marks one message by its id in the path. The reply is returned unparsed.
         */
        @Headers(JSON_CONTENT)
        @GET("driver/markAsRead/{id}")
        Observable<Response<ResponseBody>> msgSeen(@Header("Authorization") String token, @Path("id") long msg_id, @Query("lang") String lang);

        /**
         * Returns a Call instead of an Observable, so nothing is sent until the caller invokes
         * execute or enqueue. A Call can run only once; clone it to send again.
         */
        @Headers(JSON_CONTENT)
        @GET("driver/delete_msg/{id}")
        Call<ResponseBody> msgDelete(@Header("Authorization") String token, @Path("id") long msg_id, @Query("lang") String lang);
        //endregion

        //region payment
        @GET("driver/getCardType")
        Observable<Response<ApiResponse<TypeCard>>> getTypeCard(@Query("lang") String lang);

        /**
         * The card list is returned inside the ApiResponse wrapper.
         */
        @GET("driver/getMyCards")
        Observable<Response<ApiResponse<List<Card>>>> getCards(@Header("Authorization") String token, @Query("lang") String lang);

        /**
         * The card id is the first parameter here, ahead of the token.
         */
        @GET("driver/deleteCard/{id}")
        Observable<Response<ResponseBody>> deleteCard(@Path("id") long id, @Header("Authorization") String token, @Query("lang") String lang);

        /**
         * The new status is sent as string values in the body map.
         */
        @Headers(JSON_CONTENT)
        @POST("driver/changeDriverStatus")
        Observable<Response<ResponseBody>> changeDriverStatus(@Header("Authorization") String token, @Body HashMap<String, String> data);

        /**
         * Returns the rate as a raw body for the caller to parse.
         */
        @Headers(JSON_CONTENT)
        @GET("driver/myRate")
        Observable<Response<ResponseBody>> getDriverRate(@Header("Authorization") String token, @Query("lang") String lang);

        /**
         * Returns the balance as a raw body for the caller to parse.
         */
        @Headers(JSON_CONTENT)
        @GET("driver/getBalance")
        Observable<Response<ResponseBody>> getDriverBalance(@Header("Authorization") String token, @Query("lang") String lang);

        //endregion

        //region assistance tickets
        @GET("contacttypes")
        Observable<Response<ApiResponse<List<ContactType>>>> getContactTypes(@Header("Authorization") String token, @Query("lang") String lang);

        @FormUrlEncoded
        @POST("driver/ticket/add")
        Observable<Response<ApiResponse<SupportTicket>>> addTripTicket(@Header("Authorization") String token, @Field("trip_id") long trip_id, @Field("trip_date") String trip_date, @Field("title") String title, @Field("description") String description, @Field("lang") String lang);

        /**
         * Lists tickets for the token, in the lang given.
         */
        @GET("driver/tickets")
        Observable<Response<ApiResponse<List<SupportTicket>>>> getTickets(@Header("Authorization") String token, @Query("lang") String lang);

        /**
         * Only the reply text is a form field; the ticket id sits in the path.
         */
        @FormUrlEncoded
        @POST("driver/ticket/reply/{id}")
        Observable<Response<ApiResponse<SupportTicket>>> addTicketReplay(@Header("Authorization") String token, @Path("id") long ticket_id, @Field("description") String description);

        /**
         * Posts to the same route as addTripTicket, but sends contacttypes_id instead of the trip
         * fields, and reads the reply as a raw body.
         */
        @FormUrlEncoded
        @POST("driver/ticket/add")
        Observable<Response<ResponseBody>> contactUsMsg(@Header("Authorization") String token, @Field("contacttypes_id") long contacttypes_id, @Field("title") String title, @Field("description") String description, @Field("lang") String lang);
        //endregion

        //region location
        @GET("country")
        Observable<Response<ApiResponse<List<Country>>>> getCountries(@Query("lang") String lang);

        /**
         * The id fills the path segment. The result list is typed as ArrayList.
         */
        @GET("governorates/{id}")
        Observable<Response<ApiResponse<ArrayList<Goverorate>>>> getGovernorates(@Path("id") long id, @Query("lang") String lang);

        /**
         * The int country id fills the path segment.
         */
        @GET("agency/{id}")
        Observable<Response<ApiResponse<List<Agency>>>> getAgencies(@Path("id") int countryId, @Query("lang") String lang);

        /**
         * Sends no token. Only lang is passed.
         */
        @Headers(JSON_CONTENT)
        @GET("carcolor")
        Observable<Response<ApiResponse<ArrayList<CarDetails>>>> getCarColors(@Query("lang") String lang);

        /**
         * Sends the mobile number, the country code and the driver id as form fields.
         */
        @FormUrlEncoded
        @POST("driver/sendSmsToNumber")
        Observable<Response<ResponseBody>> resendSmsToNum(@Header("Authorization") String token, @Field("mobile") String phone, @Field("mobilecountry") long countryCode, @Field("id") int driverId, @Field("lang") String lang);

        /**
         * Only mobile and lang are form fields. The token identifies the driver.
         */
        @FormUrlEncoded
        @POST("driver/change-number")
        Observable<Response<ApiResponse<User>>> changeNumber(@Header("Authorization") String token, @Field("mobile") String phone, @Field("lang") String lang);

        /**
         * Sends the received code as sms_activation, together with the new mobile number.
         */
        @FormUrlEncoded
        @POST("driver/change-phone")
        Observable<Response<ApiResponse<User>>> changePhone(@Header("Authorization") String token, @Field("sms_activation") String number, @Field("mobile") String phone);

        /**
         * The date string is passed as-is into the query, so its format is set by the caller. The
         * reply is not wrapped in ApiResponse.
         */
        @GET("guarantee")
        @Headers(JSON_CONTENT)
        Observable<Response<GuaranteeModel>> getGuarantee(@Header("Authorization") String token, @Query("date") String date);

        /**
         * Returns the bonus list inside ApiResponse, keyed by the token.
         */
        @GET("driver/bounce")
        @Headers(JSON_CONTENT)
        Observable<Response<ApiResponse<List<Bonus>>>> getBounce(@Header("Authorization") String token, @Query("lang") String lang);

        /**
         * Takes no token. The reply is read directly as a ReasonModel.
         */
        @Headers(JSON_CONTENT)
        @GET("cancellation-reasons/driver")
        Observable<Response<ReasonModel>> getReasons(@Query("lang") String lang);

        /**
         * Takes no token, just the code and lang as query values.
         */
        @GET("driver/check-activation-code")
        Observable<Response<ResponseBody>> CheckActivationCode(@Query("code") String code, @Query("lang") String lang);

        //endregion

        //region revenue
        @Headers(JSON_CONTENT)
        @GET("driver/revenueHistory/50")
        Observable<Response<ApiResponse<List<Revenue>>>> getRevenue(@Header("Authorization") String token, @Query("lang") String lang);

        /**
         * The id is sent in the path, and lang as a form field.
         */
        @FormUrlEncoded
        @POST("driver/revenue/payed/{id}")
        Observable<Response<ApiResponse<Revenue>>> paidRevenue(@Header("Authorization") String token, @Path("id") long balanceId, @Field("lang") String lang);

        /**
         * Here the id is an int form field, not a path value as in paidRevenue.
         */
        @FormUrlEncoded
        @POST("driver/payDriverDebit")
        Observable<Response<ResponseBody>> payDriverDebit(@Header("Authorization") String token, @Field("id") int balanceId, @Field("lang") String lang);

        /**
         * Every card field is sent as form text. The int save value is written as its decimal
         * string.
         */
        @FormUrlEncoded
        @POST("driver/payDriverDebitWithCard")
        Observable<Response<ResponseBody>> payDriverDebitWithCard(
                @Header("Authorization") String token,
                @Field("type") String type,
                @Field("number") String number,
                @Field("name") String name,
                @Field("expireYear") String expireYear,
                @Field("expireMonth") String expireMonth,
                @Field("cvv") String cvv,
                @Field("save") int save,
                @Field("lang") String lang
        );
        //endregion

        //region fcm
        @FormUrlEncoded
        @POST("driver/updatePushToken")
        Observable<Response<ResponseBody>> updatePushToken(@Header("Authorization") String token, @Field("token") String fcmToken, @Field("token_type") String type);
//endregion

        //region chat
        @FormUrlEncoded
        @POST("message/add/{id}")
        Observable<Response<ApiResponse<Chat>>> sendMessage(@Header("Authorization") String token, @Path("id") long tripId, @Field("user_id") int passengerId, @Field("type") String type, @Field("text") String text, @Field("lang") String lang);

        /**
         * Reads a trip's chat list by trip id.
         */
        @Headers(JSON_CONTENT)
        @GET("message/getTripMessage/{id}")
        Observable<Response<ApiResponse<List<Chat>>>> getTripMessage(@Header("Authorization") String token, @Path("id") long tripId, @Query("lang") String lang);
        //endregion

        @POST("route")
        Observable<Response<RoutingResponse>> getRoute(@Body RoutingRequest routingRequest);

        /**
         * Takes a typed request object as the body, not a map.
         */
        @POST("geocode")
        Observable<Response<PlacesResponse>> getPlacesGeo(@Body PlacesRequest placesRequest);

        /**
         * Sends the coordinates as GET query values. getCountryAndCity below returns the same type
         * from a POST body map.
         */
        @GET("getcountry")
        Observable<Response<ApiResponse<CountryCity>>> getCountry(@Query("lat") double latitude, @Query("lng") double longitude, @Query("lang") String lang);

        /**
         * Sends the coordinates in a body map rather than as query values.
         */
        @POST("driver/getCountryCityByLatLng")
        Observable<Response<ApiResponse<CountryCity>>> getCountryAndCity(@Body HashMap<String, Object> request);

        //region location update
        @GET("elmUpdateLocation")
        @Headers(JSON_CONTENT)
        Observable<Response<ResponseBody>> updateLocationElm(
                @Query("lat") double lat,
                @Query("lng") double lng,
                @Query("vehicle-reference-number") int vehicleReferenceNumber,
                @Query("has-trip") int hasTrip
        );

        /**
         * Sends the driver id as a query string, with the location fields in the body map.
         */
        @Headers(JSON_CONTENT)
        @POST("location/update")
        Observable<Response<SocketUpdateLocationResponse>> updateLocationSocket(@Query("id") String driverId, @Body HashMap<String, Object> data);
        //endregion

        //region debugging
        @GET("DeviceStatusLog/maximize")
        Observable<Response<ResponseBody>> deviceMaxMize(@Header("Authorization") String token);

        /**
         * Like the other DeviceStatusLog calls, this sends only the token.
         */
        @GET("DeviceStatusLog/minimize")
        Observable<Response<ResponseBody>> deviceMinimize(@Header("Authorization") String token);

        /**
         * Sends only the token, on the open route.
         */
        @GET("DeviceStatusLog/open")
        Observable<Response<ResponseBody>> deviceOpen(@Header("Authorization") String token);

        /**
         * Sends only the token, on the close route.
         */
        @GET("DeviceStatusLog/close")
        Observable<Response<ResponseBody>> deviceClose(@Header("Authorization") String token);

        /**
         * Posts to the same route as getUserByToken, but sends no id field, only lang.
         */
        @FormUrlEncoded
        @POST("driver/getUserByToken")
        Observable<Response<ApiResponse<User>>> getUserState(@Header("Authorization") String token, @Field("lang") String lang);

        /**
         * Returns a Call, so the message is sent only once the caller executes or enqueues it.
         */
        @Headers(JSON_CONTENT)
        @POST("log")
        Call<ResponseBody> log(@Header("Authorization") String token, @Body HashMap<String, String> msg);

        //endregion

        //region advertisements
        @GET("advertisements/driver")
        Observable<Response<ApiResponse<List<AdList>>>> advertisements(@Header("Authorization") String token, @Query("lang") String lang);
        //endregion

        //region languages and faqs
        @GET("driver/spokes/languages")
        Observable<Response<ApiResponse<List<Language>>>> getLanguages();

        /**
         * Reads the reply straight into Faq, without the ApiResponse wrapper.
         */
        @GET("faq/driver")
        Observable<Response<Faq>> getFAQs(@Query("lang") String lang);

        //endregion

        @GET("IpData")
        Observable<Response<ResponseBody>> ipData();
    }
}
