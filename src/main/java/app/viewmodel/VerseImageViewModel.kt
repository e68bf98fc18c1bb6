package app.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.model.BackgroundImages
import app.network.RetrofitClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

/** Fetches the verse background image list from the backend and waits for it; null when the call fails. */
class VerseImageViewModel(application: Application) : AndroidViewModel(application) {
    fun fetchVerseImage(): BackgroundImages? = try {
        runBlocking(Dispatchers.IO) {
            RetrofitClient.getApi(getApplication<Application>()).fetchVerseImage()
        }
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}
