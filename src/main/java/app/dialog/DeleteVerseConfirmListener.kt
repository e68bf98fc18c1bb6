/*
 * Confirm-button handler for deleting a saved verse: screenPosition picks which store the verse is
 * removed from, and when the context is MyLibraryActivity its tab adapter is told to redraw so the
 * list drops the item.
 */
package app.dialog

import android.content.Context
import android.content.DialogInterface
import com.veltevo.telugubibleoffline.MyLibraryActivity
import app.database.DatabaseHelper
import app.model.Verse

class DeleteVerseConfirmListener(var screenPosition: Int, var dbHelper: DatabaseHelper, var verse: Verse, var context: Context) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // 1: bookmarks, 2: highlights, 3: notes
        when (screenPosition) {
            // For example screenPosition 1 removes the bookmark; any value other than 1, 2 or 3
            // deletes nothing, and the clicked button (which) is never checked.
            1 -> {
                dbHelper.deleteBookmark(verse)
                if (context is MyLibraryActivity) {
                    val tabAdapter = (context as MyLibraryActivity).tabAdapter
                    // A null tabAdapter only skips the redraw, the deletion above still stands;
                    // the other two branches follow the same pattern.
                    if (tabAdapter != null) {
                        tabAdapter.notifyDataSetChanged()
                    }
                }
            }
            2 -> {
                dbHelper.deleteHighlight(verse)
                if (context is MyLibraryActivity) {
                    val tabAdapter = (context as MyLibraryActivity).tabAdapter
                    if (tabAdapter != null) {
                        tabAdapter.notifyDataSetChanged()
                    }
                }
            }
            3 -> {
                dbHelper.deleteNotes(verse)
                if (context is MyLibraryActivity) {
                    val tabAdapter = (context as MyLibraryActivity).tabAdapter
                    if (tabAdapter != null) {
                        tabAdapter.notifyDataSetChanged()
                    }
                }
            }
        }
    }
}
