/*
 * Font callbacks for body and footer text: a type number with a style name, line height and
 * spacing, and a no-argument footer size call.
 */
package app.listeners

interface FontStyleListener {
    fun onFontStyleSelected(fontType: Int, fontStyle: String)
    fun onFontFooterStyleSelected(fontType: Int, fontStyle: String)
    fun onFontHeight(height: Float)
    fun onFontSpacing(spacing: Float)
    fun onFooterFontHeight(height: Float)
    fun onFooterFontSpacing(spacing: Float)
    fun onFooterFontSize()
}
