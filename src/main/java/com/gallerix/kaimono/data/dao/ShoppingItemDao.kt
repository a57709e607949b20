/*
 * Room access to the shopping_items table: single-row writes, a batch update for saving a new
 * order, and one list's items as LiveData sorted by position.
 */
package com.gallerix.kaimono.data.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

import com.gallerix.kaimono.data.model.ShoppingItem

@Dao
interface ShoppingItemDao {

    @Insert
    suspend fun insertItem(item: ShoppingItem): Long

    @Update
    suspend fun updateItem(item: ShoppingItem)

    @Delete
    suspend fun deleteItem(item: ShoppingItem)

    @Update
    suspend fun updateItems(items: List<ShoppingItem>)

    @Query("SELECT * FROM shopping_items WHERE listId = :listId ORDER BY position ASC")
    fun getItemsByListId(listId: Long): LiveData<List<ShoppingItem>>

    /**
     * Null when the list has no items, because MAX over no rows is null.
     */
    @Query("SELECT MAX(position) FROM shopping_items WHERE listId = :listId")
    suspend fun getMaxPosition(listId: Long): Int?
}
