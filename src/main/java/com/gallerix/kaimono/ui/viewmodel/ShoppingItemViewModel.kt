/*
 * Shows the items of one shopping list to the UI and passes item edits to a repository built over
 * the app database. The current list id drives items through switchMap, so setListId must be
 * called first. Until then, items emits nothing and addItem does no work. Each write runs in
 * viewModelScope, so it is cancelled when the view model is cleared. The launched Job goes back to
 * the caller.
 */
package com.gallerix.kaimono.ui.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope

import com.gallerix.kaimono.data.database.AppDatabase
import com.gallerix.kaimono.data.model.ShoppingItem
import com.gallerix.kaimono.data.repository.ShoppingRepository

import kotlinx.coroutines.launch

class ShoppingItemViewModel(application: Application) : AndroidViewModel(application) {

    private val repository: ShoppingRepository

    private val _currentListId = MutableLiveData<Long>()
    
    /**
     * Each new list id swaps the observed source to the LiveData the repository returns for that
     * id.
     */
    val items: LiveData<List<ShoppingItem>> = _currentListId.switchMap { listId ->
        repository.getItemsByListId(listId)
    }

    init {
        val database = AppDatabase.getDatabase(application)
        repository = ShoppingRepository(database.shoppingListDao(), database.shoppingItemDao())
    }

    fun setListId(listId: Long) {
        _currentListId.value = listId
    }

    fun addItem(itemName: String) = viewModelScope.launch {
        // With no list id set yet, the item has no list to join, so the call returns without
        // writing.
        val listId = _currentListId.value ?: return@launch
        repository.addItem(listId, itemName)
    }

    fun toggleItemChecked(item: ShoppingItem) = viewModelScope.launch {
        repository.toggleItemChecked(item)
    }

    fun updateItemsOrder(items: List<ShoppingItem>) = viewModelScope.launch {
        repository.updateItemsOrder(items)
    }

    fun deleteItem(item: ShoppingItem) = viewModelScope.launch {
        repository.deleteItem(item)
    }
}
