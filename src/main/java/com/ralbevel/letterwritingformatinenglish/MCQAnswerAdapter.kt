package com.ralbevel.letterwritingformatinenglish

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * Shows one row per question, with its text, four options as radio buttons, the correct option
 * checked and the explanation below. questions, options and answers are parallel lists indexed by
 * position. Each options entry needs at least four items, answers[i].id is the id of the correct
 * option, and answers[i].value is the explanation. A fontSize of -1 keeps the layout's own text
 * sizes.
 */
class MCQAnswerAdapter(
    var fontSize: Float,
    private val questions: List<IdValueData>,
    private val options: ArrayList<ArrayList<IdValueData>>,
    private val answers: ArrayList<IdValueData>
) :
    RecyclerView.Adapter<MCQAnswerAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(
                R.layout.dialog_show_answer, parent, false
            )
        // Reuses the answer dialog layout for each row, but hides its title.
        view.findViewById<TextView>(R.id.title).visibility = View.GONE
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        // The row count comes from questions alone, so options and answers must be at least as
        // long.
        return questions.size
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // TextView.setTextSize(float) takes sp. For example, fontSize 14 gives an 18sp question
        // and 14sp options and explanation.
        if (fontSize != -1f) {
            holder.tv_question.textSize = fontSize + 4
            holder.tv_explanation.textSize = fontSize
            (holder.rg_options.getChildAt(0) as RadioButton).textSize = fontSize
            (holder.rg_options.getChildAt(1) as RadioButton).textSize = fontSize
            (holder.rg_options.getChildAt(2) as RadioButton).textSize = fontSize
            (holder.rg_options.getChildAt(3) as RadioButton).textSize = fontSize
        }
        holder.tv_question.text = questions[position].value
        // Exactly four options are bound, and any further entries are not shown.
        val currentOptions: ArrayList<IdValueData> = options[position]
        (holder.rg_options.getChildAt(0) as RadioButton).text = currentOptions[0].value
        (holder.rg_options.getChildAt(1) as RadioButton).text = currentOptions[1].value
        (holder.rg_options.getChildAt(2) as RadioButton).text = currentOptions[2].value
        (holder.rg_options.getChildAt(3) as RadioButton).text = currentOptions[3].value
        // The correct option is found by id, and its list index picks the radio child. For
        // example, with option ids 11, 12, 13, 14 and answer id 13, the index is 2, so the third
        // button is checked.
        val currentAnswer = currentOptions.find { it.id == answers[position].id }
        (holder.rg_options.getChildAt(currentOptions.indexOf(currentAnswer)) as RadioButton).isChecked =
            true
        // An empty or whitespace-only explanation shows "No Explanation".
        holder.tv_explanation.text =
            if (answers[position].value.isBlank()) "No Explanation" else answers[position].value
    }

    /**
     * Looks up the three views once per holder, so binding does not search the view tree again.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tv_question: TextView = itemView.findViewById(R.id.tv_question)
        val rg_options: RadioGroup = itemView.findViewById(R.id.rg_options)
        val tv_explanation: TextView = itemView.findViewById(R.id.tv_explanation)

    }
}
