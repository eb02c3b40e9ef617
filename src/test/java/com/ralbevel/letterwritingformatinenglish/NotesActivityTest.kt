/*
 * Tests NotesActivity opened on the Leave Application note from the dashboard: the title and text
 * shown, sharing the text through a chooser, toggling the bookmark, changing the text size and
 * switching night mode. leaveApplication returns the activity controller, not the activity, so a
 * test can pause and resume it. The icon and background helpers read which drawable resource an
 * ImageButton was made from and the layout's background colour, so each toggle's state is checked
 * from what is on screen.
 */
package com.ralbevel.letterwritingformatinenglish

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.core.content.ContextCompat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class NotesActivityTest : AppTest() {
    private fun leaveApplication() = start().let { dashboard ->
        tap(dashboard, "Formal Letters")
        tap(dashboard, "Leave Application")
        // Builds the note from the dashboard's last started intent, so the activity gets the same
        // extras the dashboard put in it.
        Robolectric.buildActivity(NotesActivity::class.java, shadowOf(dashboard).nextStartedActivity).setup()
    }

    private fun NotesActivity.text(id: Int) = findViewById<TextView>(id)
    /**
     * createdFromResId gives the drawable's resource id, so icons are compared against R.drawable
     * values.
     */
    private fun NotesActivity.icon(id: Int) = shadowOf(findViewById<ImageButton>(id).drawable).createdFromResId
    private fun NotesActivity.background() = (findViewById<View>(R.id.rl_notes).background as ColorDrawable).color

    @Test
    fun readNoteShowsTitleAndText() {
        val notes = leaveApplication().get()
        assertEquals("Leave Application", notes.text(R.id.tv_title).text.toString())
        assertTrue(notes.text(R.id.tv_content).text.startsWith("To\nThe Principal,"))
    }

    @Test
    fun shareSendsTheNoteText() {
        val notes = leaveApplication().get()
        click(notes, R.id.ib_share)
        val chooser = shadowOf(notes).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser carries the actual send intent in EXTRA_INTENT.
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals(notes.text(R.id.tv_content).text.toString(), send.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun bookmarkTogglesRowAndIconAndIsReadAgainOnResume() {
        val controller = leaveApplication()
        val notes = controller.get()
        val db = DataBaseHelper.getInstance(notes)
        assertEquals(R.drawable.ic_favourite, notes.icon(R.id.ib_addToFav))

        click(notes, R.id.ib_addToFav)
        // Leave Application has id 11, so each tap writes or deletes that bookmark row.
        assertTrue(db.checkInBookmarks(11))
        assertEquals(R.drawable.ic_favourite_fill, notes.icon(R.id.ib_addToFav))
        click(notes, R.id.ib_addToFav)
        assertFalse(db.checkInBookmarks(11))
        assertEquals(R.drawable.ic_favourite, notes.icon(R.id.ib_addToFav))

        // A bookmark saved while the activity is paused shows once it resumes, so the bookmark
        // state is read again on resume rather than kept from creation.
        controller.pause()
        db.saveBookmark(11, 0)
        controller.resume()
        assertEquals(R.drawable.ic_favourite_fill, notes.icon(R.id.ib_addToFav))
        click(notes, R.id.ib_addToFav)
        // The next tap removes the bookmark, so the toggle follows the state read again on resume,
        // not the earlier one.
        assertFalse(db.checkInBookmarks(11))
    }

    @Test
    fun textSizeSetsContentAndLargerTitle() {
        val notes = leaveApplication().get()
        click(notes, R.id.ib_changeFont)
        assertEquals(14 to 25, picker().minValue to picker().maxValue)
        pickSize(18)
        assertEquals(18f, notes.text(R.id.tv_content).textSize)
        // The title is set 4 larger than the chosen content size, so 18 gives 22.
        assertEquals(22f, notes.text(R.id.tv_title).textSize)
    }

    @Test
    fun nightModeSwitchesColoursAndBack() {
        val notes = leaveApplication().get()
        val colour = { id: Int -> ContextCompat.getColor(notes, id) }
        click(notes, R.id.ib_nightMode)
        // The first tap sets the background and both text colours from the night colour resources
        // and fills the icon; the second tap restores white and the platform's light primary text
        // colour.
        assertEquals(colour(R.color.colorNightPrimary), notes.background())
        assertEquals(colour(R.color.nightModeTextColor), notes.text(R.id.tv_title).currentTextColor)
        assertEquals(colour(R.color.nightModeTextColor2), notes.text(R.id.tv_content).currentTextColor)
        assertEquals(R.drawable.ic_night_mode_fill, notes.icon(R.id.ib_nightMode))

        click(notes, R.id.ib_nightMode)
        assertEquals(Color.WHITE, notes.background())
        assertEquals(colour(android.R.color.primary_text_light), notes.text(R.id.tv_title).currentTextColor)
        assertEquals(colour(android.R.color.primary_text_light), notes.text(R.id.tv_content).currentTextColor)
        assertEquals(R.drawable.ic_night_mode, notes.icon(R.id.ib_nightMode))
    }
}
