/*
 * Drives McqActivity through the asset's four-question test. It covers next and prev, the
 * attempted count, the show-answer dialog, the final score dialog and the answer list behind it,
 * text resizing, and the empty practice test. The key map holds the right option and explanation
 * for each question's text. With it, the helpers can choose a right or wrong option and check
 * shown answers without assuming any order for the questions or their options. Every check finds
 * its question by the text on screen.
 */
package com.ralbevel.letterwritingformatinenglish

import android.content.DialogInterface
import android.view.View
import android.widget.Button
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast

class McqActivityTest : AppTest() {
    /** The asset's test: each question's right option and explanation. */
    private val key = mapOf(
        "Which letter is written to a school principal?" to ("Formal letter" to "A letter to a principal is a formal letter."),
        "Where does the subject line go in a formal letter?" to
            ("Before the salutation" to "The subject line comes between the address and the salutation."),
        "Which closing suits a letter to a friend?" to ("Your loving friend" to "Informal letters close warmly."),
        "What comes first in a formal letter?" to ("The sender's or receiver's address" to "No Explanation")
    )
    /**
     * The four radio buttons in layout order; option() and the opening count of distinct texts
     * look through them.
     */
    private val optionIds = listOf(R.id.rb_optionOne, R.id.rb_optionTwo, R.id.rb_optionThree, R.id.rb_optionFour)

    private fun open(title: String = "Letter Writing Test"): McqActivity {
        val dashboard = start()
        tap(dashboard, title)
        return opened(dashboard, McqActivity::class.java)
    }

    private fun McqActivity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun McqActivity.option(right: Boolean) = optionIds.map { findViewById<RadioButton>(it) }
        .first { (it.text == key.getValue(text(R.id.tv_question)).first) == right }
    /**
     * Throws when nothing is checked, because findViewById with -1 finds no button.
     */
    private fun checkedText(group: RadioGroup) = group.findViewById<RadioButton>(group.checkedRadioButtonId).text.toString()

    /** Checks that a shown answer, in the dialog or in the list, is the key's for its question. */
    private fun assertAnswer(view: View) {
        val (right, explanation) = key.getValue(view.findViewById<TextView>(R.id.tv_question).text.toString())
        assertEquals(right, checkedText(view.findViewById(R.id.rg_options)))
        assertEquals(explanation, view.findViewById<TextView>(R.id.tv_explanation).text.toString())
    }

    /** Answers each question in turn (null leaves it unanswered) and steps on with next. */
    private fun answerInTurn(mcq: McqActivity, vararg right: Boolean?) {
        right.forEach { answer ->
            answer?.let { mcq.option(it).performClick() }
            click(mcq, R.id.b_next)
        }
    }

    /** Each row of the answer list, scrolled into view and bound in turn. */
    private fun answerRows(mcq: McqActivity): List<View> {
        val rv = mcq.findViewById<RecyclerView>(R.id.rv_answers)
        return (0 until rv.adapter!!.itemCount).map {
            // Only rows that have been laid out have view holders, so the list scrolls to each
            // position and the looper runs idle before the holder is fetched.
            rv.scrollToPosition(it)
            idle()
            rv.findViewHolderForAdapterPosition(it)!!.itemView
        }
    }

    @Test
    fun takeTestKeepsEachChoiceAndCountsFirstAnswers() {
        val mcq = open()
        assertEquals("Question 1", mcq.text(R.id.tv_questionNumber))
        assertEquals("0 of 4 attempted", mcq.text(R.id.tv_questionsAttempted))
        assertTrue(mcq.text(R.id.tv_question) in key)
        assertEquals(4, optionIds.map { mcq.text(it) }.filter { it.isNotBlank() }.distinct().size)
        assertFalse(mcq.findViewById<Button>(R.id.b_prev).isEnabled)

        mcq.findViewById<RadioButton>(R.id.rb_optionTwo).performClick()
        click(mcq, R.id.b_next)
        assertEquals("Question 2", mcq.text(R.id.tv_questionNumber))
        assertEquals("1 of 4 attempted", mcq.text(R.id.tv_questionsAttempted))
        // Moving on to an unanswered question leaves the radio group with nothing checked.
        assertEquals(-1, mcq.findViewById<RadioGroup>(R.id.rg_options).checkedRadioButtonId)
        assertTrue(mcq.findViewById<Button>(R.id.b_prev).isEnabled)

        click(mcq, R.id.b_prev)
        assertTrue(mcq.findViewById<RadioButton>(R.id.rb_optionTwo).isChecked)
        assertFalse(mcq.findViewById<Button>(R.id.b_prev).isEnabled)
        mcq.findViewById<RadioButton>(R.id.rb_optionThree).performClick()
        click(mcq, R.id.b_next)
        // Changing the choice on a question already answered keeps the count at 1, so the count
        // goes by questions answered, not by clicks.
        assertEquals("1 of 4 attempted", mcq.text(R.id.tv_questionsAttempted))
        click(mcq, R.id.b_prev)
        assertTrue(mcq.findViewById<RadioButton>(R.id.rb_optionThree).isChecked)
    }

    @Test
    fun showAnswerChecksTheRightOptionWithItsExplanation() {
        val mcq = open()
        repeat(4) {
            click(mcq, R.id.b_showAnswer)
            val dialog = dialog()
            assertEquals(mcq.text(R.id.tv_question), dialog.text(R.id.tv_question))
            assertAnswer(dialog.window!!.decorView)
            dialog.dismiss()
            click(mcq, R.id.b_next)
        }
    }

    @Test
    fun finishShowsScoreThenAnswersOrCloses() {
        val mcq = open()
        // Right, wrong, right and unanswered give a score of 2 out of 4.
        answerInTurn(mcq, true, false, true, null)
        val over = dialog()
        assertEquals("Exam Over!", over.text(androidx.appcompat.R.id.alertTitle))
        assertEquals("You scored 2 out of 4", over.text(android.R.id.message))
        // Back does not close the score dialog, so the player must pick one of its buttons.
        over.onBackPressed()
        assertTrue(over.isShowing)

        over.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // The positive button replaces the question with the answer list, hiding the header card
        // and the question card.
        assertEquals(View.GONE, mcq.findViewById<View>(R.id.cv_header).visibility)
        assertEquals(View.GONE, mcq.findViewById<View>(R.id.cv_question).visibility)
        val rows = answerRows(mcq)
        assertEquals(4, rows.size)
        rows.forEach { assertAnswer(it) }

        val unanswered = open()
        answerInTurn(unanswered, null, null, null, null)
        assertEquals("You scored 0 out of 4", dialog().text(android.R.id.message))
        // The negative button closes the test activity.
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        assertTrue(unanswered.isFinishing)
    }

    @Test
    fun scoreTakesTheLastChoiceOfARevisitedQuestion() {
        val mcq = open()
        answerInTurn(mcq, false)
        click(mcq, R.id.b_prev)
        // Question 1 is answered wrong, then revisited and answered right, and the rest get right,
        // wrong, right, so the score is 3: only the last choice counts. All four are answered, yet
        // the label reads 3 of 4 because the last next opens the score dialog.
        answerInTurn(mcq, true, true, false, true)
        assertEquals("3 of 4 attempted", mcq.text(R.id.tv_questionsAttempted))
        assertEquals("You scored 3 out of 4", dialog().text(android.R.id.message))
    }

    @Test
    fun textSizeResizesQuestionOptionsAndShownAnswers() {
        val mcq = open()
        click(mcq, 2131230860)
        assertEquals(14 to 25, picker().minValue to picker().maxValue)
        pickSize(20)
        assertEquals(20f, mcq.findViewById<TextView>(R.id.tv_question).textSize)
        optionIds.forEach { assertEquals(20f, mcq.findViewById<TextView>(it).textSize) }
        // The tv_ques label is set 4 larger than the chosen size, so 20 gives 24.
        assertEquals(24f, mcq.findViewById<TextView>(R.id.tv_ques).textSize)

        answerInTurn(mcq, null, null, null, null)
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // Resizing on the answer list sets the explanations to 16, while the question texts keep
        // the 20 set earlier.
        click(mcq, 2131230860)
        pickSize(16)
        answerRows(mcq).forEach { row ->
            assertEquals(20f, row.findViewById<TextView>(R.id.tv_question).textSize)
            assertEquals(16f, row.findViewById<TextView>(R.id.tv_explanation).textSize)
        }
    }

    @Test
    fun emptyTestSaysSoAndCloses() {
        val mcq = open("Practice Test")
        // The practice test has no questions, so the activity shows a toast and finishes straight
        // away.
        assertEquals("No Questions found!!", ShadowToast.getTextOfLatestToast())
        assertTrue(mcq.isFinishing)
    }
}
