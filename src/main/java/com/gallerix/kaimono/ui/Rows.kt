/*
 * Screen plumbing shared by both fragments: the adapter wires itself to the fragment's
 * RecyclerView, copies each emission of the rows LiveData, and lets ItemTouchHelper reorder that
 * copy while dragging; the order is written once on drop and the stored result flows back through
 * the observer.
 */
package com.gallerix.kaimono.ui

import android.app.AlertDialog
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.gallerix.kaimono.R

import java.util.Collections

/**
 * The rows of both screens: shows [rows] in [R.id.recyclerView] (or [R.id.emptyView] when there are none),
 * moves a row dragged by its [R.id.dragHandle] and hands the new order to [saveOrder] on drop, and hands
 * a row swiped away to [delete].
 */
class RowAdapter<T>(
    fragment: Fragment,
    rows: LiveData<List<T>>,
    private val layout: Int,
    private val saveOrder: (List<T>) -> Unit,
    private val delete: (T) -> Unit,
    private val bind: (View, T) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The adapter's own copy of the latest rows; drags reorder it directly so rows move without
     * waiting for the database.
     */
    private var shown = mutableListOf<T>()
    /**
     * Set by any move during a drag so clearView saves only when the order changed, not after a
     * plain tap of the handle or a swipe.
     */
    private var moved = false

    private val touchHelper = ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(
        ItemTouchHelper.UP or ItemTouchHelper.DOWN, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
    ) {
        // Drags start only from the handle's touch listener, which leaves long presses free for
        // row long-click listeners.
        override fun isLongPressDragEnabled() = false

        override fun onMove(recyclerView: RecyclerView, from: RecyclerView.ViewHolder, to: RecyclerView.ViewHolder): Boolean {
            // Swapping with each neighbour the row passes carries it step by step; dragging index
            // 2 over 1 in [A, B, C] gives [A, C, B].
            Collections.swap(shown, from.bindingAdapterPosition, to.bindingAdapterPosition)
            notifyItemMoved(from.bindingAdapterPosition, to.bindingAdapterPosition)
            moved = true
            return true
        }

        override fun onSwiped(holder: RecyclerView.ViewHolder, direction: Int) = delete(shown[holder.bindingAdapterPosition])

        override fun clearView(recyclerView: RecyclerView, holder: RecyclerView.ViewHolder) {
            super.clearView(recyclerView, holder)
            // A copy is handed on, so later swaps in shown cannot change the list being saved.
            if (moved) saveOrder(shown.toList())
            moved = false
        }
    })

    /**
     * Needs the fragment's view to exist, so the adapter must be built in onViewCreated or later.
     */
    init {
        val view = fragment.requireView()
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        val emptyView = view.findViewById<View>(R.id.emptyView)
        recyclerView.layoutManager = LinearLayoutManager(fragment.context)
        recyclerView.adapter = this
        touchHelper.attachToRecyclerView(recyclerView)
        // Observing with the view's lifecycle stops updates once the view is destroyed.
        rows.observe(fragment.viewLifecycleOwner) {
            shown = it.toMutableList()
            notifyDataSetChanged()
            emptyView.visibility = if (it.isEmpty()) View.VISIBLE else View.GONE
            recyclerView.visibility = if (it.isEmpty()) View.GONE else View.VISIBLE
        }
    }

    override fun getItemCount() = shown.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bind(holder.itemView, shown[position])
        // Returning false leaves the touch to normal handling; the listener is set on every bind
        // because holders are reused.
        holder.itemView.findViewById<View>(R.id.dragHandle).setOnTouchListener { _, event ->
            if (event.actionMasked == MotionEvent.ACTION_DOWN) touchHelper.startDrag(holder)
            false
        }
    }
}

/** Asks for a name, filled in with [name], and hands it to [done] unless it is blank. */
fun Fragment.askName(name: String, done: (String) -> Unit) {
    // The text is trimmed before the blank check, so " Milk " is saved as "Milk" and "  " closes
    // the dialog with no effect.
    val input = EditText(context).apply { setText(name); hint = "Name" }
    AlertDialog.Builder(context)
        .setView(input)
        .setPositiveButton(android.R.string.ok) { _, _ -> input.text.toString().trim().takeIf { it.isNotEmpty() }?.let(done) }
        .setNegativeButton(android.R.string.cancel, null)
        .show()
}
