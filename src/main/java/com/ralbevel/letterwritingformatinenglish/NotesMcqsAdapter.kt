/*
 * Backs a RecyclerView that lists NotesMcq titles using the dashboard item layout. Taps are
 * reported to a listener by position only. Each holder receives the listener when it is created,
 * and the owner maps the position back into its own list.
 */
package com.ralbevel.letterwritingformatinenglish

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

class NotesMcqsAdapter (
    private val listener: NotesMcqsListener,
    private val items: MutableList<NotesMcq>): RecyclerView.Adapter<NotesMcqsAdapter.ViewHolder>() {

    class ViewHolder(itemView: View, listener: NotesMcqsListener) : RecyclerView.ViewHolder(itemView) {
        val dashboardItem: TextView = itemView.findViewById(R.id.tv_dashboardItem)

        /**
         * The click handler is set once per holder, and adapterPosition is read at tap time, so it
         * follows whichever item is currently bound.
         */
        init {
            itemView.setOnClickListener {
                listener.onItemSelect(adapterPosition)
            }
        }
    }

    interface NotesMcqsListener {
        fun onItemSelect(position: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_dashboard_item, parent, false)
        return ViewHolder(view, listener)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Only the title is displayed; the id and isMCQType are left for the listener's owner to
        // look up by position.
        holder.dashboardItem.text = items[position].title
    }

    override fun getItemCount(): Int {
        // The count is read from the shared mutable list each time, so changes show up once the
        // owner notifies the adapter.
        return items.size
    }
}
