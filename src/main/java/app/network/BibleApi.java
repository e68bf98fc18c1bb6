/*
 * Retrofit service for the app's remote endpoints: one GET returning BackgroundImages and three
 * form-encoded POSTs returning AppDataResponse or ApiResponse. Every method ends in a Kotlin
 * Continuation and returns Object, which is how Kotlin suspend functions appear in Java. Callers
 * therefore run them from coroutines.
 */
package app.network;

import app.model.ApiResponse;
import app.model.AppDataResponse;
import app.model.BackgroundImages;

import kotlin.coroutines.Continuation;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface BibleApi {
    @GET("BibleVersion/background_images/getBackgroundImages.php")
    Object fetchVerseImage(Continuation<? super BackgroundImages> continuation);

    @FormUrlEncoded
    @POST("BibleReplications/API/getAppInfo.php")
    Object fetchData(@Field("android_package_name") String packageName, Continuation<? super AppDataResponse> continuation);

    @FormUrlEncoded
    @POST("BibleReplications/API/UpdateDeviceToAndroid.php")
    Object updateDevice(@Field("dev_app_id") String devAppId, @Field("dev_id_type") String devIdType, @Field("appDeviceId") String appDeviceId, @Field("dev_gcm_id") String devGcmId, @Field("appDevice") String appDevice, @Field("appmode") String appMode, @Field("appName") String appName, @Field("appVersion") String appVersion, @Field("deviceVersion") String deviceVersion, @Field("language") String language, @Field("country_code") String countryCode, @Field("package_name") String packageName, Continuation<? super ApiResponse> continuation);

    @FormUrlEncoded
    @POST("BibleReplications/API/ViewedPushNotifyToAndroid.php")
    Object viewedPushNotification(@Field("dev_app_id") String devAppId, @Field("appDeviceId") String appDeviceId, @Field("push_notify_id") String pushNotifyId, @Field("package_name") String packageName, Continuation<? super ApiResponse> continuation);
}
