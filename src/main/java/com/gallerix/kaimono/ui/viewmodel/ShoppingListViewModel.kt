/*
 * Backs the screen of all shopping lists. allLists is fetched once from the repository at
 * construction and is the LiveData the UI observes. Create, update, delete and reorder each launch
 * one repository call in viewModelScope and return its Job.
 */
package com.gallerix.kaimono.ui.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope

import com.gallerix.kaimono.data.database.AppDatabase
import com.gallerix.kaimono.data.model.ShoppingList
import com.gallerix.kaimono.data.repository.ShoppingRepository

import kotlinx.coroutines.launch

class ShoppingListViewModel(application: Application) : AndroidViewModel(application) {

    private val repository: ShoppingRepository
    val allLists: LiveData<List<ShoppingList>>

    init {
        val database = AppDatabase.getDatabase(application)
        repository = ShoppingRepository(database.shoppingListDao(), database.shoppingItemDao())
        // This is set in init, after repository, because it needs the repository that is built
        // just above.
        allLists = repository.getAllLists()
    }

    fun createList(name: String) = viewModelScope.launch {
        repository.createList(name)
    }

    fun updateList(list: ShoppingList) = viewModelScope.launch {
        repository.updateList(list)
    }

    fun deleteList(list: ShoppingList) = viewModelScope.launch {
        repository.deleteList(list)
    }

    fun updateListsOrder(lists: List<ShoppingList>) = viewModelScope.launch {
        repository.updateListsOrder(lists)
    }
}
