package app.model

/** The backend's list of verse background image URLs; result "1" on success. */
data class BackgroundImages(val result: String? = null, val bgImagesList: List<String>? = null)
