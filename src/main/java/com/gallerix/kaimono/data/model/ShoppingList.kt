/*
 * Room entity for a named list with a sort position and created and updated times stored through
 * Converters.
 */
package com.gallerix.kaimono.data.model

import androidx.room.Entity
import androidx.room.PrimaryKey

import java.util.Date

@Entity(tableName = "shopping_lists")
data class ShoppingList(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val name: String,
    val position: Int,
    val createdAt: Date?,
    val updatedAt: Date?
)
