/*
 * Tests DataBaseHelper against the app's asset database: rows looked up by parent id, the empty
 * defaults returned when an id has no rows, bookmarks that are saved, then removed, and still
 * there after the helper is rebuilt, and NotesMcq lists passing through a Parcel in the way
 * fragment arguments do.
 */
package com.ralbevel.letterwritingformatinenglish

import android.os.Bundle
import android.os.Parcel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment

class DataBaseHelperTest : AppTest() {
    private fun helper() = DataBaseHelper.getInstance(RuntimeEnvironment.getApplication())

    @Test
    fun queriesReadRowsAndGiveEmptyDefaultsWithout() {
        val db = helper()
        assertEquals(listOf(NotesMcq(11, "Leave Application", false), NotesMcq(12, "Complaint Letter", false)), db.getNotesMcqs("1"))
        // Id 0 is the top level: its first two entries are note topics and its last two are tests.
        assertEquals(listOf(false, false, true, true), db.getNotesMcqs("0").map { it.isMCQType })
        assertEquals(IdValueData(16, ""), db.getAnswer("4"))
        assertEquals(4, db.getOptions("1").size)
        assertEquals((1..4).toSet(), db.getQuestions("3").map { it.id }.toSet())

        assertTrue(db.getNotesMcqs("11").isEmpty())
        assertEquals("", db.getNotesData("1"))
        assertTrue(db.getQuestions("4").isEmpty())
        assertTrue(db.getOptions("99").isEmpty())
        // An answer with no row comes back as a default IdValueData, not null.
        assertEquals(IdValueData(), db.getAnswer("99"))
        assertTrue(db.bookmarks.isEmpty())
    }

    @Test
    fun bookmarksRoundTripAndOutliveTheNextStart() {
        helper().saveBookmark(21, 0)
        helper().saveBookmark(12, 0)
        // Clears the singleton, so the next helper opens the same stored database and must read
        // both bookmarks back in the order they were saved.
        newDatabase()
        assertEquals(listOf("Letter to a Friend", "Complaint Letter"), helper().bookmarks.map { it.title })
        helper().removeFromBookmark(21)
        assertEquals(listOf(NotesMcq(12, "Complaint Letter", false)), helper().bookmarks)
        assertEquals(false, helper().checkInBookmarks(21))
    }

    @Test
    fun notesMcqsCrossAParcelAsFragmentArguments() {
        val items = arrayListOf(NotesMcq(3, "Letter Writing Test", true), NotesMcq(11, "Leave Application", false))
        val parcel = Parcel.obtain()
        parcel.writeBundle(Bundle().apply { putParcelableArrayList("data", items) })
        parcel.setDataPosition(0)
        // The bundle needs NotesMcq's class loader to rebuild the items, and assertEquals then
        // compares them with NotesMcq's equals.
        val bundle = parcel.readBundle(NotesMcq::class.java.classLoader)!!
        assertEquals(items, bundle.getParcelableArrayList<NotesMcq>("data"))
        parcel.recycle()
    }
}
