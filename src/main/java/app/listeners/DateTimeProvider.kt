/*
 * Receives the time chosen in TimePickerDialogFragment, as hour and minute.
 */
package app.listeners

interface DateTimeProvider {
    fun changeTime(hour: Int, minute: Int)
}
