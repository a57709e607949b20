/*
 * Items screen for one list: the listId argument selects the list in the view model, whose items
 * feed a RowAdapter, and checkbox taps, drags, swipes and the FAB all go back through that view
 * model.
 */
package com.gallerix.kaimono.ui

import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import com.gallerix.kaimono.R
import com.gallerix.kaimono.ui.viewmodel.ShoppingItemViewModel

class ShoppingItemFragment : Fragment(R.layout.fragment_shopping_item) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val viewModel = ViewModelProvider(this)[ShoppingItemViewModel::class.java]
        viewModel.setListId(requireArguments().getLong("listId"))
        RowAdapter(this, viewModel.items, R.layout.item_shopping_item, viewModel::updateItemsOrder, viewModel::deleteItem) { row, item ->
            row.findViewById<TextView>(R.id.textItemName).text = item.name
            row.findViewById<CheckBox>(R.id.checkbox).apply {
                isChecked = item.isChecked
                // Passes the item as last bound; the rebind after the data changes gives the next
                // tap the updated item.
                setOnClickListener { viewModel.toggleItemChecked(item) }
            }
        }
        view.findViewById<View>(R.id.fab).setOnClickListener { askName("") { viewModel.addItem(it) } }
    }
}
