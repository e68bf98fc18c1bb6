package app.dialog

/** The colours a verse can be highlighted in. */
class HighlightColors {
    companion object {
        @JvmStatic
        fun getColorCode(): Array<String> = arrayOf("#000000", "#D32F2F", "#1976D2", "#388E3C", "#7B1FA2")
    }
}
