package com.welnetro.mdm.interfaces;

import com.welnetro.mdm.model.Configuration;
import com.welnetro.mdm.model.SendData;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Retrofit endpoints. Relative paths resolve against the base URL of the Retrofit instance, and
 * every device is identified by its IMEI value.
 */
public interface ApiInterface {

    @POST("android_in")
    Call<ResponseBody> sendData(@Body SendData data, @Query("IMEI") String identifier);
    @GET("android_out")
    Call<Configuration> getConfiguration(@Query("IMEI") String identifier);
    @GET
    Call<ResponseBody> get(@Url String url);
    @POST("android_db")
    @FormUrlEncoded
    Call<ResponseBody> postFile(@Field("content") String content, @Field("extension") String extension);
    @GET
    @Streaming
    Call<ResponseBody> downloadFile(@Url String fileUrl);

    @POST("android_gcm_register")
    @FormUrlEncoded
    Call<ResponseBody> registerFCMToken(@Field("regID") String token, @Field("IMEI") String imei);

    @GET("android_exists")
    Call<ResponseBody> deviceExists(@Query("IMEI") String imei);

    /**
     * The IMEI, package and action go in the query string; only the file travels as a multipart
     * part.
     */
    @POST("android_receive_log")
    @Multipart
    Call<ResponseBody> sendLog(@Query("IMEI") String imei, @Query("package") String packageName, @Query("action") String action, @Part MultipartBody.Part file);
}
