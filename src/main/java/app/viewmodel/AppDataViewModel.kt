package app.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.model.AppDataResponse
import app.network.RetrofitClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

/** Fetches the app's settings from the backend and waits for them; null when the call fails. */
class AppDataViewModel(application: Application) : AndroidViewModel(application) {
    fun fetchAppData(packageName: String): AppDataResponse? = try {
        runBlocking(Dispatchers.IO) {
            RetrofitClient.getApi(getApplication<Application>()).fetchData(packageName)
        }
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}
