/*
 * A single callback with no arguments, onMenuReset, for implementers.
 */
package app.listeners

interface MenuResetListener {
    fun onMenuReset()
}
