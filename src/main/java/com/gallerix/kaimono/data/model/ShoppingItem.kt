/*
 * Room entity for one item of a list; listId must name an existing shopping_lists row, deleting
 * that list deletes its items, and listId is indexed for the per-list queries.
 */
package com.gallerix.kaimono.data.model

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(
    tableName = "shopping_items",
    foreignKeys = [ForeignKey(
        entity = ShoppingList::class,
        parentColumns = ["id"],
        childColumns = ["listId"],
        onDelete = ForeignKey.CASCADE
    )],
    indices = [Index("listId")]
)
data class ShoppingItem(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val listId: Long,
    val name: String,
    val isChecked: Boolean = false,
    val position: Int
)
