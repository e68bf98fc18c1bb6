/*
 * Wraps the updateDevice backend call so that a caller gets its ApiResponse back directly rather
 * than through a coroutine. Every argument is forwarded unchanged, and androidToken and gcmToken
 * may be null.
 */
package app.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.model.ApiResponse
import app.network.RetrofitClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

/** Registers the device and its push token with the backend and waits for the answer; null when the call fails. */
class GcmViewModel(application: Application) : AndroidViewModel(application) {
    fun insertGCMId(
        appId: String, appType: String, androidToken: String?, gcmToken: String?, formFactor: String,
        isPlayStore: String, appName: String, appVersion: String, androidVersion: String,
        language: String, country: String, bundleId: String
    ): ApiResponse? = try {
        // runBlocking runs the request on an IO thread and holds the calling thread until it
        // returns; whatever the request throws comes out here and lands in the catch.
        runBlocking(Dispatchers.IO) {
            RetrofitClient.getApi(getApplication<Application>()).updateDevice(
                appId, appType, androidToken, gcmToken, formFactor, isPlayStore, appName,
                appVersion, androidVersion, language, country, bundleId
            )
        }
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}
