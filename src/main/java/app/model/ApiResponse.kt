package app.model

/** The backend's answer to a device registration or a viewed notification: result "1" on success. */
data class ApiResponse(val result: String? = null)
