/*
 * Runs a multiple-choice quiz for the parent id passed in the intent. Questions, four options per
 * question and answer records are loaded from DataBaseHelper into parallel lists, then shown one
 * at a time in a single shared radio group. Each Next or Previous press first stores the checked
 * option under the current index, then moves the index, then restores the stored choice for the
 * new question. Going past the last question opens a score dialog, which either closes the
 * activity or hides the quiz cards and shows an answer list.
 */
package com.ralbevel.letterwritingformatinenglish

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class McqActivity : AppCompatActivity(), View.OnClickListener {
    /**
     * Index into the parallel lists; the Next branch undoes the step past the end, so it stays
     * within 0 to questions.size - 1.
     */
    private var currentQuestionNumber = 0
    /**
     * Counts questions that have a saved choice; it rises only when a slot first changes from -1.
     */
    private var totalQuesAttempted = 0

    /**
     * questions, options and answers line up by position; each options entry is read at indexes 0
     * to 3.
     */
    private val questions = ArrayList<IdValueData>()
    private val options = ArrayList<ArrayList<IdValueData>>()
    private val answers = ArrayList<IdValueData>()
    /**
     * Holds one slot for each of the first ten question positions: -1 means unanswered, otherwise
     * the child index of the chosen button in rg_options.
     */
    private val selectedAnswers = Array(10) { -1 }

    /**
     * Stays -1 until a size is picked in the font dialog, and is handed to MCQAnswerAdapter as it
     * is.
     */
    private var fontSize = -1f

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mcqs)

        findViewById<Button>(R.id.b_prev).isEnabled = false

        val databaseHelper = DataBaseHelper.getInstance(this)

        // A missing parent_id extra falls back to 0 and is passed on as a string.
        questions.addAll(databaseHelper.getQuestions(intent.getIntExtra("parent_id", 0).toString()))
        questions.forEach {
            options.add(databaseHelper.getOptions(it.id.toString()))
            answers.add(databaseHelper.getAnswer(it.id.toString()))
        }

        // Checked after loading so that updateQuestion never indexes into empty lists.
        if (questions.isEmpty()) {
            Toast.makeText(this, "No Questions found!!", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        updateQuestion()

    }

    override fun onClick(v: View) {
        when (v.id) {
            // font size control
            R.id.ib_changeFont -> showFontSizeDialog()

            R.id.b_next -> {
                // Saving before the index moves stores the choice under the question it was made
                // for; saveSelection also clears the check.
                saveSelection()
                currentQuestionNumber++
                findViewById<Button>(R.id.b_prev).isEnabled = currentQuestionNumber != 0
                // With 5 questions, Next at index 4 raises the index to 5, which equals the size,
                // so it drops back to 4 and the score dialog opens.
                if (currentQuestionNumber == questions.size) {
                    currentQuestionNumber--
                    finishTest()
                } else updateQuestion()
            }

            R.id.b_prev -> {
                saveSelection()
                currentQuestionNumber--
                findViewById<Button>(R.id.b_prev).isEnabled = currentQuestionNumber != 0
                findViewById<Button>(R.id.b_next).isEnabled = currentQuestionNumber != questions.size - 1
                updateQuestion()
            }

            R.id.b_showAnswer -> {
                val ourOptions = options[currentQuestionNumber]
                val dialogView = layoutInflater.inflate(R.layout.dialog_show_answer, RelativeLayout(this))

                dialogView.findViewById<TextView>(R.id.tv_question).text = questions[currentQuestionNumber].value
                // The button checked is the one at the position of the option whose id matches the
                // answer id, so the dialog shows the correct option and not the user's pick.
                dialogView.findViewById<RadioGroup>(R.id.rg_options).run {
                    (getChildAt(0) as RadioButton).text = ourOptions[0].value
                    (getChildAt(1) as RadioButton).text = ourOptions[1].value
                    (getChildAt(2) as RadioButton).text = ourOptions[2].value
                    (getChildAt(3) as RadioButton).text = ourOptions[3].value

                    (getChildAt(ourOptions.indexOf(ourOptions.firstOrNull { it.id == answers[currentQuestionNumber].id })) as RadioButton).isChecked = true
                }

                // The answer record's value serves as the explanation text, and a blank value
                // falls back to a fixed message.
                dialogView.findViewById<TextView>(R.id.tv_explanation).text = if (answers[currentQuestionNumber].value.isBlank()) {
                    "No Explanation"
                } else answers[currentQuestionNumber].value

                val alertDialog = AlertDialog.Builder(this)
                alertDialog.setView(dialogView)
                alertDialog.setPositiveButton(
                    "Ok"
                ) { _, _ ->
                }
                alertDialog.create().show()
            }
        }
    }

    private fun updateQuestion() {
        // Restores any saved choice for the new index; saveSelection has already cleared the
        // group.
        loadSelection()

        val ourOptions = options[currentQuestionNumber]

        // The shown number is one-based, so index 0 displays as question 1.
        findViewById<TextView>(R.id.tv_questionNumber).text = getString(R.string.question_no, (currentQuestionNumber.inc()))
        findViewById<TextView>(R.id.tv_questionsAttempted).text = getString(R.string.question_count, totalQuesAttempted, questions.size)
        findViewById<TextView>(R.id.tv_question).text = questions[currentQuestionNumber].value
        findViewById<RadioButton>(R.id.rb_optionOne).text = ourOptions[0].value
        findViewById<RadioButton>(R.id.rb_optionTwo).text = ourOptions[1].value
        findViewById<RadioButton>(R.id.rb_optionThree).text = ourOptions[2].value
        findViewById<RadioButton>(R.id.rb_optionFour).text = ourOptions[3].value
    }

    private fun saveSelection() {
        val radioGroup = findViewById<RadioGroup>(R.id.rg_options)
        // If nothing is checked, any earlier saved choice for this question is kept.
        if (radioGroup.checkedRadioButtonId == -1) return

        if (selectedAnswers[currentQuestionNumber] == -1) totalQuesAttempted++
        selectedAnswers[currentQuestionNumber] = radioGroup.indexOfChild(radioGroup.findViewById(radioGroup.checkedRadioButtonId))

        // Clearing leaves the shared group empty for the next question unless loadSelection checks
        // a stored choice.
        findViewById<RadioGroup>(R.id.rg_options).clearCheck()
    }

    private fun loadSelection() {
        if (selectedAnswers[currentQuestionNumber] == -1) return

        (findViewById<RadioGroup>(R.id.rg_options).getChildAt(selectedAnswers[currentQuestionNumber]) as RadioButton).isChecked = true
    }

    private fun finishTest() {
        val alertDialog = AlertDialog.Builder(this)

        alertDialog.setTitle("Exam Over!")
        alertDialog.setMessage(getString(R.string.scored, getMarks(), questions.size))

        alertDialog.setPositiveButton(
            "SHOW ANSWERS"
        ) { _, _ ->
            findViewById<RecyclerView>(R.id.rv_answers).layoutManager = LinearLayoutManager(this)

            findViewById<RecyclerView>(R.id.rv_answers).adapter = MCQAnswerAdapter(fontSize, questions, options, answers)
            findViewById<CardView>(R.id.cv_header).visibility = View.GONE
            findViewById<CardView>(R.id.cv_question).visibility = View.GONE
            findViewById<RecyclerView>(R.id.rv_answers).visibility = View.VISIBLE
        }

        alertDialog.setNegativeButton(
            "FINISH"
        ) { _, _ -> finish() }

        // The dialog cannot be dismissed, so the user must choose between the answer list and
        // finishing.
        alertDialog.setCancelable(false)
        alertDialog.create().show()
    }

    /**
     * Skips unanswered slots and counts matches by id; with selectedAnswers [2, -1, 0], only
     * questions 0 and 2 are compared, using options[0][2] and options[2][0].
     */
    private fun getMarks() = (0 until questions.size).filter { selectedAnswers[it] != -1 }.count { options[it][selectedAnswers[it]].id == answers[it].id }

    private fun showFontSizeDialog() {
        val numberPicker = NumberPicker(this).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // The font sizes offered range from 14 to 25.
            minValue = 14
            maxValue = 25
        }

        val container = LinearLayout(this).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setHorizontalGravity(Gravity.CENTER_HORIZONTAL)
            addView(numberPicker)
        }

        val dialog = AlertDialog.Builder(this).setTitle("Select the Size of Text").setView(container).setPositiveButton("OK") { di, _ ->
            fontSize = numberPicker.value.toFloat()
            // Applies the size at once to the question views, and to the answer list when one is
            // showing.
            changeFontSize()
            di?.dismiss()
        }.setNegativeButton("CANCEL") { di, _ ->
            di?.dismiss()
        }.create()

        dialog.show()
    }

    private fun changeFontSize() {
        findViewById<TextView>(R.id.tv_question).textSize = fontSize
        findViewById<RadioButton>(R.id.rb_optionOne).textSize = fontSize
        findViewById<RadioButton>(R.id.rb_optionTwo).textSize = fontSize
        findViewById<RadioButton>(R.id.rb_optionThree).textSize = fontSize
        findViewById<RadioButton>(R.id.rb_optionFour).textSize = fontSize
        // The tv_ques label is kept 4 units larger than the question and options, so a pick of 14
        // gives it 18.
        findViewById<TextView>(R.id.tv_ques).textSize = fontSize + 4
        (findViewById<RecyclerView>(R.id.rv_answers).adapter as MCQAnswerAdapter?)?.fontSize = fontSize
        // The adapter is null until Show Answers has been pressed; once set, its rows are rebound
        // so they pick up the new size.
        findViewById<RecyclerView>(R.id.rv_answers).adapter?.notifyDataSetChanged()
    }
}
