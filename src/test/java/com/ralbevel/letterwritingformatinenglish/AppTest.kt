/*
 * Runs Robolectric tests that open DashboardActivity with a launcher intent and then use it as a
 * person would: tapping list rows by title, clicking views, building whichever activity another
 * one started, and setting the number picker in the latest alert dialog. After each tap, click or
 * size choice, the main looper runs until idle, so posted work has finished before a test checks
 * the screen. newDatabase runs before each test and clears the helper's static instance field, so
 * the next getInstance call builds a helper for that test's application.
 */
package com.ralbevel.letterwritingformatinenglish

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Starts the app as its launcher does, on a new copy of the asset database, and drives it. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    @Before
    fun newDatabase() {
        // The helper is a process-wide singleton; each test has a new application and data folder.
        DataBaseHelper::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    fun start(): DashboardActivity = Robolectric.buildActivity(
        DashboardActivity::class.java, Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
    ).setup().get()

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    fun titles(activity: Activity): List<String> {
        val rv = activity.findViewById<RecyclerView>(R.id.rv)
        // Reads only the rows the RecyclerView has laid out as children, and treats each one as a
        // TextView; rows scrolled off screen are not in the list.
        return (0 until rv.childCount).map { (rv.getChildAt(it) as TextView).text.toString() }
    }

    fun tap(activity: Activity, title: String) {
        // An unknown title gives index -1, so getChildAt returns null and performClick throws.
        activity.findViewById<RecyclerView>(R.id.rv).getChildAt(titles(activity).indexOf(title)).performClick()
        idle()
    }

    /** Builds the activity that [from] started last, as the system would. */
    fun <T : Activity> opened(from: Activity, type: Class<T>): T =
        Robolectric.buildActivity(type, shadowOf(from).nextStartedActivity).setup().get()

    fun click(activity: Activity, id: Int) {
        activity.findViewById<View>(id).performClick()
        idle()
    }

    fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog

    fun picker(): NumberPicker {
        // Searches the view tree depth first and returns the first NumberPicker it finds, or null
        // if there is none.
        fun find(v: View): NumberPicker? = v as? NumberPicker
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        return find(dialog().window!!.decorView)!!
    }

    fun pickSize(size: Int) {
        picker().value = size
        // The positive button confirms the size, and idle lets the activity apply it before a test
        // checks sizes.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    fun Dialog.text(id: Int) = findViewById<TextView>(id)!!.text.toString()
}
