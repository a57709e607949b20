/*
 * Lists screen built on RowAdapter: a tap opens the list's items, passing its id and name as
 * navigation arguments, a long press renames it through the name dialog, and the FAB creates a new
 * list.
 */
package com.gallerix.kaimono.ui

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment

import com.gallerix.kaimono.R
import com.gallerix.kaimono.ui.viewmodel.ShoppingListViewModel

import java.text.DateFormat

class ShoppingListFragment : Fragment(R.layout.fragment_shopping_list) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val viewModel = ViewModelProvider(this)[ShoppingListViewModel::class.java]
        // One formatter for all rows: medium date and short time in the device locale.
        val dateFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT)
        RowAdapter(this, viewModel.allLists, R.layout.item_shopping_list, viewModel::updateListsOrder, viewModel::deleteList) { row, list ->
            row.findViewById<TextView>(R.id.textListName).text = list.name
            // Left blank when updatedAt is null.
            row.findViewById<TextView>(R.id.textUpdatedAt).text = list.updatedAt?.let(dateFormat::format)
            row.setOnClickListener {
                NavHostFragment.findNavController(this).navigate(
                    R.id.action_shoppingListFragment_to_shoppingItemFragment,
                    Bundle().apply { putLong("listId", list.id); putString("listName", list.name) })
            }
            row.setOnLongClickListener {
                // Only the name changes in the copy; the repository then stamps a new updatedAt.
                askName(list.name) { viewModel.updateList(list.copy(name = it)) }
                true
            }
        }
        view.findViewById<View>(R.id.fab).setOnClickListener { askName("") { viewModel.createList(it) } }
    }
}
