/*
 * Declares the Room database over the two entity tables, storing Date columns through Converters,
 * and hands out one process-wide instance backed by the file kaimono.db.
 */
package com.gallerix.kaimono.data.database

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

import com.gallerix.kaimono.data.dao.ShoppingItemDao
import com.gallerix.kaimono.data.dao.ShoppingListDao
import com.gallerix.kaimono.data.model.ShoppingItem
import com.gallerix.kaimono.data.model.ShoppingList

@Database(entities = [ShoppingList::class, ShoppingItem::class], version = 1, exportSchema = false)
@TypeConverters(Converters::class)
abstract class AppDatabase : RoomDatabase() {

    abstract fun shoppingListDao(): ShoppingListDao

    abstract fun shoppingItemDao(): ShoppingItemDao

    companion object {
        @Volatile
        private var INSTANCE: AppDatabase? = null

        /**
         * Double-checked locking: the second read inside the lock keeps two racing threads from
         * both building a database, and the application context keeps no activity alive.
         */
        fun getDatabase(context: Context): AppDatabase = INSTANCE ?: synchronized(this) {
            INSTANCE ?: Room.databaseBuilder(context.applicationContext, AppDatabase::class.java, "kaimono.db")
                .build().also { INSTANCE = it }
        }
    }
}
