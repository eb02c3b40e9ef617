/*
 * Shows the NotesMcq list handed over under the "data" argument in a RecyclerView. A tap sends
 * that item's id, title and MCQ flag to the host DashboardActivity, which decides whether to open
 * a deeper list or a detail screen.
 */
package com.ralbevel.letterwritingformatinenglish

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class ItemsFragment : Fragment() {
    /**
     * Replaced from the arguments in onViewCreated, and used to map a tapped position back to its
     * item.
     */
    var notesMcqs: MutableList<NotesMcq> = ArrayList()
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_items, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no arguments or no "data" entry the list is empty.
        notesMcqs = arguments?.getParcelableArrayList<NotesMcq>("data") ?: ArrayList()
        val rv = requireView().findViewById<RecyclerView>(R.id.rv)
        rv.layoutManager = LinearLayoutManager(context)
        rv.adapter = NotesMcqsAdapter(object : NotesMcqsAdapter.NotesMcqsListener {
            // The host must be a DashboardActivity. Otherwise the cast throws, and a detached
            // fragment fails on !!.
            override fun onItemSelect(position: Int) {
                (activity as DashboardActivity?)!!.onItemSelected(
                    notesMcqs[position].id,
                    notesMcqs[position].title,
                    notesMcqs[position].isMCQType
                )
            }
        }, notesMcqs)
    }
}
