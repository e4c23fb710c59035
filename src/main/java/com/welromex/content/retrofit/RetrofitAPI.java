package com.welromex.content.retrofit;

import android.content.Context;

import com.google.gson.JsonObject;
import com.welromex.content.Utilities.APIs;
import com.welromex.content.object.CompanyProfile;
import com.welromex.content.object.Coupon;
import com.welromex.content.object.EventList;
import com.welromex.content.object.Gallery;
import com.welromex.content.object.GroupLeader;
import com.welromex.content.object.HistoryFarming;
import com.welromex.content.object.Lottery;
import com.welromex.content.object.Message;
import com.welromex.content.object.PackageServicesResponse;
import com.welromex.content.object.Reservation;
import com.welromex.content.object.ScanHistory;
import com.welromex.content.object.Service;
import com.welromex.content.object.ShopResponse;
import com.welromex.content.object.TraceVerified;
import com.welromex.content.object.User;
import com.welromex.content.pinterest.PinBoards;
import com.welromex.content.products.ProductList;
import com.welromex.content.ui.bigdatatrace.object.Cooperative;
import com.welromex.content.ui.quickorder.QuickOrder;
import com.welromex.content.ui.weatherforecast.WeatherForeCast;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

/**
 * The API's endpoints that the screens call through Retrofit, at the base address of APIs.
 */
public interface RetrofitAPI {
    OkHttpClient CLIENT = new OkHttpClient();

    static RetrofitAPI getInstance(Context context) {
        return new Retrofit.Builder()
                .baseUrl(APIs.getBaseUrl(context))
                .client(CLIENT)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(RetrofitAPI.class);
    }

    @GET("getCompanyProfile/")
    Call<CompanyProfile.Response> getCompanyProfile(@Query("app_id") String appId);

    class Response {
        public boolean success;
    }

    @GET("getCooperativeList/")
    Call<Cooperative.Response> getCooperativeList();

    @POST("signUpByFarmer/")
    Call<User.Response> signUpByFarmer(@Body MultipartBody body);

    @FormUrlEncoded
    @POST("confirmAccount/")
    Call<User.Response> confirmAccount(@Field("app_id") String appId, @Field("email") String email, @Field("code") String code);

    @GET("getListGroup/")
    Call<GroupLeader.Response> getListGroup(@Query("app_id") String appId);

    @POST("signUpWithForm/")
    Call<ResponseBody> signUpWithForm(@Body MultipartBody body);

    /** The services that can be ordered, in groups. */
    @GET("getOrderServices/")
    Call<Service.Response> getOrderServices(@Query("app_id") String appId);

    @GET("getMyCouponsAndPoints/")
    Call<Coupon.Response> getMyCouponsAndPoints(@Query("app_id") String appId, @Query("user_id") int userId);

    /** Stores an order (a new cart, or the cart of cart_id) and answers its cart id. */
    @POST("saveCart/")
    Call<QuickOrder.Response> saveCart(@Body JsonObject body);

    @GET("getReservationShops/")
    Call<Reservation.ShopsResponse> getReservationShops(@Query("app_id") String appId);

    @GET("getListReservation/")
    Call<Reservation.Response> getListReservation(@Query("app_id") String appId, @Query("user_id") int userId);

    @FormUrlEncoded
    @POST("addReservation/")
    Call<Reservation.Response> addReservation(@FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @POST("cancelReservation/")
    Call<Response> cancelReservation(@Field("user_id") int userId, @Field("reservation_id") int reservationId);

    /** The messages of a reservation, or of the conversation with the shop for reservation 0. */
    @GET("getMessages/")
    Call<Message.Response> getMessages(@Query("user_id") int userId, @Query("reservation_id") int reservationId);

    @Multipart
    @POST("sendMessage/")
    Call<Message.Response> sendMessage(@PartMap Map<String, RequestBody> fields, @Part List<MultipartBody.Part> pictures);

    @GET("getListCategories/")
    Call<PackageServicesResponse> getListCategories(@Query("app_id") String appId);

    @GET("getServicesOfCategory/")
    Call<Service.Response> getServicesOfCategory(@Query("app_id") String appId, @Query("category_id") int categoryId);

    @GET("getGalleries/")
    Call<Gallery.Response> getGalleries(@Query("app_id") String appId);

    /** Creates an event, or updates the one of the body's "id". */
    @POST("addEvent/")
    Call<Response> addEvent(@Body RequestBody body);

    @GET("getEvents/")
    Call<EventList> getEvents(@Query("app_id") String appId, @Query("current_user_id") int userId);

    /** Shares an experience: title, description, photos and videos in one multipart body. */
    @POST("addExperience/")
    Call<Response> addExperience(@Body RequestBody body);

    /** The next draw and the last draw's numbers. */
    @GET("getLottery/")
    Call<Lottery> getLottery(@Query("app_id") String appId);

    @GET("getLotteryTickets/")
    Call<Lottery> getLotteryTickets(@Query("app_id") String appId, @Query("user_id") int userId);

    @GET("getLotteryNews/")
    Call<Lottery> getLotteryNews(@Query("app_id") String appId);

    /** @param numbers the ticket's seven numbers, comma-separated, the red one last */
    @FormUrlEncoded
    @POST("submitLottery/")
    Call<Lottery> submitLottery(@Field("app_id") String appId, @Field("user_id") int userId, @Field("numbers") String numbers);

    @GET("getWeatherForecast/")
    Call<WeatherForeCast> getWeatherForecast(@Query("lat") double latitude, @Query("lng") double longitude);

    @GET("getPinterestBoards/")
    Call<PinBoards> getPinterestBoards(@Query("app_id") String appId);

    /** The farmer's history entry of the day. */
    @GET("getHistoryFarming/")
    Call<HistoryFarming> getHistoryFarming(@Query("app_id") String appId, @Query("user_id") int userId);

    /** Writes the day's entry: its content, and new pictures and recordings in one multipart body. */
    @POST("updateHistoryFarming/")
    Call<HistoryFarming> updateHistoryFarming(@Body RequestBody body);

    /** @param type "image" or "recording" */
    @FormUrlEncoded
    @POST("deleteHistoryFarmingFile/")
    Call<HistoryFarming> deleteHistoryFarmingFile(@Field("app_id") String appId, @Field("user_id") int userId, @Field("url") String url, @Field("type") String type);

    @GET("getListProduct/")
    Call<ProductList> getListProduct(@Query("app_id") String appId);

    @GET("getProductReviews/")
    Call<ProductList.Reviews> getProductReviews(@Query("product_id") int productId);

    /** Stores the user's review (1 to 5 stars and a text) and answers the product's reviews. */
    @FormUrlEncoded
    @POST("addProductReview/")
    Call<ProductList.Reviews> addProductReview(@Field("product_id") int productId, @Field("user_id") int userId,
                                               @Field("rating") int rating, @Field("content") String content);

    /** A page of the shops from offset, matching the search (and the category when given); total counts them all. */
    @GET("getListShop/")
    Call<ShopResponse> getListShop(@Query("app_id") String appId, @Query("timezone") String timeZone, @Query("category_id") int categoryId, @Query("search") String search, @Query("offset") int offset);

    @GET("getListShop/")
    Call<ShopResponse> getListShop(@Query("app_id") String appId, @Query("timezone") String timeZone, @Query("search") String search, @Query("offset") int offset);

    /** Records a scanned code: app_id, user_id, url and coords ("lat,lng"). */
    @POST("addScanHistory/")
    Call<Response> addScanHistory(@Body MultipartBody body);

    @GET("getScanHistory/")
    Call<ScanHistory.Response> getScanHistory(@Query("app_id") String appId, @Query("user_id") int userId);

    /** The trace record of a scanned trace address. */
    @GET("getTraceVerified/")
    Call<TraceVerified> getTraceVerified(@Query("app_id") String appId, @Query("product_code") String productCode);
}
