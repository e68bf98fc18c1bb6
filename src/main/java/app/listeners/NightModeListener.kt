/*
 * A single callback with no arguments, onNightModeSelected, for implementers.
 */
package app.listeners

interface NightModeListener {
    fun onNightModeSelected()
}
