/*
 * Room access to the shopping_lists table: writes are suspend calls, and all lists come back as
 * LiveData sorted by position, so observers see every later change.
 */
package com.gallerix.kaimono.data.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

import com.gallerix.kaimono.data.model.ShoppingList

@Dao
interface ShoppingListDao {

    @Insert
    suspend fun insertList(list: ShoppingList): Long

    @Delete
    suspend fun deleteList(list: ShoppingList)

    @Update
    suspend fun updateList(list: ShoppingList)

    @Update
    suspend fun updateLists(lists: List<ShoppingList>)

    @Query("SELECT * FROM shopping_lists ORDER BY position ASC")
    fun getAllLists(): LiveData<List<ShoppingList>>

    /**
     * Null when no list has that id.
     */
    @Query("SELECT * FROM shopping_lists WHERE id = :listId")
    suspend fun getListById(listId: Long): ShoppingList?

    @Query("SELECT MAX(position) FROM shopping_lists")
    suspend fun getMaxPosition(): Int?
}
