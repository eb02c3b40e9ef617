/*
 * Checks the dashboard's topic list: the four top-level titles at launch, going into a topic and
 * back by the back arrow or the back key, the bookmarks list opened from a note or from the
 * dashboard, and the ad banner taking no room. The back arrow's visibility follows the depth of
 * the list: it is invisible at the top level and visible inside a topic and in the bookmarks list.
 */
package com.ralbevel.letterwritingformatinenglish

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.ads.AdView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class DashboardActivityTest : AppTest() {
    private val topLevel = listOf("Formal Letters", "Informal Letters", "Letter Writing Test", "Practice Test")

    @Test
    fun startListsTopLevelTopics() {
        val dashboard = start()
        assertEquals(topLevel, titles(dashboard))
        assertEquals(View.INVISIBLE, dashboard.findViewById<View>(R.id.ib_back).visibility)
    }

    @Test
    fun browseDownAndBackByArrowAndKey() {
        val dashboard = start()
        tap(dashboard, "Formal Letters")
        assertEquals(listOf("Leave Application", "Complaint Letter"), titles(dashboard))
        assertEquals(View.VISIBLE, dashboard.findViewById<View>(R.id.ib_back).visibility)
        // The arrow goes up one level, so the top-level titles come back and the arrow hides
        // again.
        click(dashboard, R.id.ib_back)
        assertEquals(topLevel, titles(dashboard))
        assertEquals(View.INVISIBLE, dashboard.findViewById<View>(R.id.ib_back).visibility)

        tap(dashboard, "Informal Letters")
        assertEquals(listOf("Letter to a Friend", "Letter to Mother"), titles(dashboard))
        dashboard.onBackPressed()
        idle()
        assertEquals(topLevel, titles(dashboard))
        // At the top level, back finishes the activity instead of changing the list.
        dashboard.onBackPressed()
        assertTrue(dashboard.isFinishing)
    }

    @Test
    fun bookmarksListShowsBookmarkedNotesAndOpensThem() {
        val dashboard = start()
        tap(dashboard, "Informal Letters")
        tap(dashboard, "Letter to Mother")
        val notes = opened(dashboard, NotesActivity::class.java)
        // Bookmarks Letter to Mother, so the bookmarks list opened next has exactly that one row.
        click(notes, R.id.ib_addToFav)

        click(notes, R.id.favourites_menu)
        val bookmarks = opened(notes, DashboardActivity::class.java)
        assertEquals(listOf("Letter to Mother"), titles(bookmarks))
        // The bookmarks list hides its own bookmarks button and shows the back arrow, and a note
        // opened from it also hides the button.
        assertEquals(View.GONE, bookmarks.findViewById<View>(R.id.favourites_menu).visibility)
        assertEquals(View.VISIBLE, bookmarks.findViewById<View>(R.id.ib_back).visibility)
        tap(bookmarks, "Letter to Mother")
        val reopened = opened(bookmarks, NotesActivity::class.java)
        assertTrue(reopened.findViewById<TextView>(R.id.tv_content).text.startsWith("Dear Mother"))
        assertEquals(View.GONE, reopened.findViewById<View>(R.id.favourites_menu).visibility)

        // The first dashboard opens the same list, because it reads the same saved bookmark.
        click(dashboard, R.id.favourites_menu)
        assertEquals(listOf("Letter to Mother"), titles(opened(dashboard, DashboardActivity::class.java)))
    }

    @Test
    fun adsServeNothingAndLeaveTheListItsRoom() {
        val dashboard = start()
        val banner = dashboard.findViewById<LinearLayout>(R.id.banner_container)
        assertTrue(banner.getChildAt(0) is AdView)
        // No ad ever loads, so the banner container measures zero height and the RecyclerView
        // keeps that space.
        assertEquals(0, banner.height)
        assertTrue(dashboard.findViewById<RecyclerView>(R.id.rv).height > 0)

        tap(dashboard, "Formal Letters")
        tap(dashboard, "Complaint Letter")
        val notes = opened(dashboard, NotesActivity::class.java)
        assertTrue(notes.findViewById<LinearLayout>(R.id.banner_container).getChildAt(0) is AdView)
    }
}
