/*
 * WordSearchFragment reports its hit count here once its view exists.
 */
package app.listeners

interface SearchCountListener {
    fun searchCount(count: Int)
}
