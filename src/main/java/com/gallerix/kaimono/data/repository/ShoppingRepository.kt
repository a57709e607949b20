/*
 * Sits between the view models and the two DAOs, passing reads through as LiveData and shaping
 * writes: new rows go after the current last position, edits stamp the list's updatedAt, and
 * reorders rewrite positions from list order.
 */
package com.gallerix.kaimono.data.repository

import com.gallerix.kaimono.data.dao.ShoppingItemDao
import com.gallerix.kaimono.data.dao.ShoppingListDao
import com.gallerix.kaimono.data.model.ShoppingItem
import com.gallerix.kaimono.data.model.ShoppingList

import java.util.Date

class ShoppingRepository(private val listDao: ShoppingListDao, private val itemDao: ShoppingItemDao) {

    fun getAllLists() = listDao.getAllLists()

    fun getItemsByListId(listId: Long) = itemDao.getItemsByListId(listId)

    suspend fun createList(name: String) {
        val now = Date()
        // With no lists the max is null, so the first list gets position 0; with positions 0 to 2
        // the next one gets 3.
        listDao.insertList(ShoppingList(name = name, position = (listDao.getMaxPosition() ?: -1) + 1, createdAt = now, updatedAt = now))
    }

    suspend fun updateList(list: ShoppingList) = listDao.updateList(list.copy(updatedAt = Date()))

    suspend fun deleteList(list: ShoppingList) = listDao.deleteList(list)

    /** Each list's index in the given order becomes its position. */
    suspend fun updateListsOrder(lists: List<ShoppingList>) =
        listDao.updateLists(lists.mapIndexed { index, list -> list.copy(position = index) })

    suspend fun addItem(listId: Long, name: String) {
        itemDao.insertItem(ShoppingItem(listId = listId, name = name, position = (itemDao.getMaxPosition(listId) ?: -1) + 1))
        // Adding an item also touches its list so that list's updatedAt moves forward; a list that
        // is not found is skipped.
        listDao.getListById(listId)?.let { updateList(it) }
    }

    suspend fun toggleItemChecked(item: ShoppingItem) = itemDao.updateItem(item.copy(isChecked = !item.isChecked))

    suspend fun updateItemsOrder(items: List<ShoppingItem>) =
        itemDao.updateItems(items.mapIndexed { index, item -> item.copy(position = index) })

    suspend fun deleteItem(item: ShoppingItem) = itemDao.deleteItem(item)
}
