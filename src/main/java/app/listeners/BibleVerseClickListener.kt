/*
 * Callback that receives the Verse object that was clicked.
 */
package app.listeners

import app.model.Verse

interface BibleVerseClickListener {
    fun onVerseClicked(verse: Verse)
}
