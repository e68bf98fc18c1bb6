/*
 * Receives one colour, passed as a string, through themeColor.
 */
package app.listeners

interface ThemeColorListener {
    fun themeColor(color: String)
}
