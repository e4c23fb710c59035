package com.welromex.content.retrofit;

import android.content.Context;

import com.welromex.content.Utilities.APIs;
import com.google.gson.JsonObject;
import com.welromex.content.object.CompanyProfile;
import com.welromex.content.object.GroupLeader;
import com.welromex.content.object.User;
import com.welromex.content.ui.bigdatatrace.object.Cooperative;
import com.welromex.content.object.Coupon;
import com.welromex.content.object.Message;
import com.welromex.content.object.Reservation;
import com.welromex.content.object.Service;
import com.welromex.content.ui.quickorder.QuickOrder;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.FieldMap;
import retrofit2.http.Multipart;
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
    Call<com.welromex.content.object.PackageServicesResponse> getListCategories(@Query("app_id") String appId);

    @GET("getServicesOfCategory/")
    Call<com.welromex.content.object.Service.Response> getServicesOfCategory(@Query("app_id") String appId, @Query("category_id") int categoryId);

    @GET("getGalleries/")
    Call<com.welromex.content.object.Gallery.Response> getGalleries(@Query("app_id") String appId);
}
