package com.ralbevel.letterwritingformatinenglish

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DashboardActivityTest {
    @Before
    fun newDatabase() {
        DataBaseHelper::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    @Test
    fun startListsTopLevelTopics() {
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        val activity = Robolectric.buildActivity(DashboardActivity::class.java, launch).setup().get()
        val rv = activity.findViewById<RecyclerView>(R.id.rv)
        val titles = (0 until rv.childCount).map { (rv.getChildAt(it) as TextView).text.toString() }
        assertEquals(listOf("Formal Letters", "Informal Letters", "Letter Writing Test", "Practice Test"), titles)
    }
}
