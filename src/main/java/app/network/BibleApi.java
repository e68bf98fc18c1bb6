package app.network;

import app.model.ApiResponse;
import app.model.AppDataResponse;
import app.model.BackgroundImages;

import kotlin.coroutines.Continuation;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * Each method is a Kotlin suspend function seen from Java. It takes a Continuation and returns
 * Object, which is either the result or a suspension marker. The paths are relative to the
 * Retrofit base URL.
 */
public interface BibleApi {
    @GET("BibleVersion/background_images/getBackgroundImages.php")
    Object fetchVerseImage(Continuation<? super BackgroundImages> continuation);

    @FormUrlEncoded
    @POST("BibleReplications/API/getAppInfo.php")
    Object fetchData(@Field("android_package_name") String str, Continuation<? super AppDataResponse> continuation);

    @FormUrlEncoded
    @POST("BibleReplications/API/UpdateDeviceToAndroid.php")
    Object updateDevice(@Field("dev_app_id") String str, @Field("dev_id_type") String str2, @Field("appDeviceId") String str3, @Field("dev_gcm_id") String str4, @Field("appDevice") String str5, @Field("appmode") String str6, @Field("appName") String str7, @Field("appVersion") String str8, @Field("deviceVersion") String str9, @Field("language") String str10, @Field("country_code") String str11, @Field("package_name") String str12, Continuation<? super ApiResponse> continuation);

    @FormUrlEncoded
    @POST("BibleReplications/API/ViewedPushNotifyToAndroid.php")
    Object viewedPushNotification(@Field("dev_app_id") String str, @Field("appDeviceId") String str2, @Field("push_notify_id") String str3, @Field("package_name") String str4, Continuation<? super ApiResponse> continuation);
}
