/*
 * Robolectric tests that drive the real activity through its views: helpers add rows through the
 * FAB dialog, open and leave lists, and drag or swipe rows through the ItemTouchHelper callback,
 * then check the rows shown or query the SQLite file directly. Room writes off the main thread, so
 * checks poll through expect while advancing the main looper. Static singletons are cleared
 * between tests so each test builds a fresh database instance and view model factory.
 */
package com.gallerix.kaimono

import android.app.AlertDialog
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import android.widget.Toolbar

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import com.gallerix.kaimono.data.database.AppDatabase

import java.time.Duration

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** The app's uses, done from the screen of MainActivity as the launcher starts it, on the app's database file. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private lateinit var activity: MainActivity

    /** Robolectric makes a new app for each test; these statics would keep the first one's. */
    private fun forget(type: Class<*>, name: String) = type.getDeclaredField(name).apply { isAccessible = true }.set(null, null)

    @Before
    fun start() {
        // Done before the activity is built, because setup already creates the first screen's view
        // model.
        forget(ViewModelProvider.AndroidViewModelFactory::class.java, "sInstance")
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /** Closes the database and drops the app's instance of it, as when the app ends. */
    @After
    fun end() {
        // Closing before the field is cleared lets the next start open the same file anew, which
        // keepsListsAndItemsWhenTheAppStartsAgain relies on.
        AppDatabase.getDatabase(activity).close()
        forget(AppDatabase::class.java, "INSTANCE")
    }

    /** Runs the main thread, and Room on its own threads, until [actual] gives [expected]. */
    private fun <T> expect(expected: T, actual: () -> T) {
        // At most 200 rounds of 50 ms looper time and a 20 ms real sleep, so a wait gives up after
        // about 4 s of real time and 10 s of looper time, then fails showing the last value.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (actual() == expected) return
            Thread.sleep(20)
        }
        assertEquals(expected, actual())
    }

    private fun <T : View> view(id: Int) = activity.findViewById<T>(id)

    private val recyclerView get() = view<RecyclerView>(R.id.recyclerView)

    /** The row at [position], once it is laid out. */
    private fun row(position: Int): RecyclerView.ViewHolder {
        expect(true) { recyclerView.findViewHolderForAdapterPosition(position) != null }
        return recyclerView.findViewHolderForAdapterPosition(position)!!
    }

    /** The rows' texts in view [id], as shown. */
    private fun rows(id: Int = R.id.textListName) =
        recyclerView.run { (0 until childCount).map { getChildAt(it).findViewById<TextView>(id).text.toString() } }

    /**
     * Reads the first column of each result row as text, so numbers and comparisons are matched as
     * strings such as "0" and "1".
     */
    private fun column(sql: String) = AppDatabase.getDatabase(activity).openHelper.readableDatabase.query(sql).use {
        List(it.count) { _ -> it.moveToNext(); it.getString(0) }
    }

    /** Types [name] in the dialog that is open and presses OK. */
    private fun answer(name: String) {
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        (shadowOf(dialog).view as EditText).setText(name)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
    }

    /** Adds a row for each name with the FAB, one after the other, as a user does. */
    private fun add(vararg names: String) = names.forEach {
        val count = recyclerView.adapter!!.itemCount
        view<View>(R.id.fab).performClick()
        answer(it)
        // A blank name adds nothing, so the wait is then for the count to stay the same.
        expect(if (it.isBlank()) count else count + 1) { recyclerView.adapter!!.itemCount }
    }

    private fun open(position: Int) {
        row(position).itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun back() {
        activity.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Reads ItemTouchHelper's private callback by reflection, taking the helper to be the
     * RecyclerView's first item decoration.
     */
    private val callback
        get() = ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }
            .get(recyclerView.getItemDecorationAt(0)) as ItemTouchHelper.Callback

    /** Holds row [from] by its handle, moves it over row [to] and lets go. */
    private fun drag(from: Int, to: Int) {
        val row = row(from).itemView
        val handle = row.findViewById<View>(R.id.dragHandle)
        // Touches one pixel inside the handle, in RecyclerView coordinates.
        val touch = { action: Int ->
            val now = SystemClock.uptimeMillis()
            recyclerView.dispatchTouchEvent(MotionEvent.obtain(now, now, action, row.x + handle.x + 1, row.y + handle.y + 1, 0))
        }
        // The down event starts the drag through the handle's listener, onMove stands in for
        // moving a finger, and the up event ends the drag so clearView saves the order.
        touch(MotionEvent.ACTION_DOWN)
        callback.onMove(recyclerView, row(from), row(to))
        touch(MotionEvent.ACTION_UP)
        // A second of looper time lets the drop settle and the save go out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    /**
     * Calls the callback directly instead of performing a swipe gesture.
     */
    private fun swipe(position: Int) = callback.onSwiped(row(position), ItemTouchHelper.LEFT)

    @Test
    fun startsOnTheListsScreen() {
        assertEquals("Kaimono", view<Toolbar>(R.id.toolbar).title)
        expect(View.VISIBLE) { view<View>(R.id.emptyView).visibility }
        assertEquals(View.GONE, recyclerView.visibility)
    }

    @Test
    fun showsEachListWithItsTime() {
        add("Milk", "Tea")
        expect(listOf("Milk", "Tea")) { rows() }
        // Only checks that some time is shown, not which one.
        assertNotEquals("", rows(R.id.textUpdatedAt)[0])
        assertEquals(View.GONE, view<View>(R.id.emptyView).visibility)
    }

    @Test
    fun createsListsAtTheEndAndNoneWithABlankName() {
        add(" ", "Milk")
        add("Tea")
        expect(listOf("Milk", "Tea")) { rows() }
        // The blank name is dropped without taking a position, so the two lists get 0 and 1.
        assertEquals(listOf("0", "1"), column("SELECT position FROM shopping_lists ORDER BY id"))
    }

    @Test
    fun renamesAListOnALongPress() {
        add("Milk")
        row(0).itemView.performLongClick()
        assertEquals("Milk", (shadowOf(ShadowAlertDialog.getLatestAlertDialog()).view as EditText).text.toString())
        answer("Tea")
        expect(listOf("Tea")) { rows() }
        // SQLite gives 1 for a true comparison, so this means renaming moved updatedAt past
        // createdAt.
        assertEquals(listOf("1"), column("SELECT updatedAt > createdAt FROM shopping_lists"))
    }

    @Test
    fun deletesASwipedListWithItsItems() {
        add("Milk")
        open(0)
        add("Bread")
        back()
        swipe(0)
        expect(View.VISIBLE) { view<View>(R.id.emptyView).visibility }
        // Items go with their list through the foreign key cascade.
        assertEquals(listOf("0"), column("SELECT COUNT(*) FROM shopping_items"))
    }

    @Test
    fun keepsTheOrderListsAreDraggedTo() {
        add("Milk", "Tea", "Bread")
        drag(2, 1)
        // A second activity over the same database checks that the order was saved, not just
        // shown.
        start()
        // Dragging row 2 over row 1 in Milk, Tea, Bread swaps the last two.
        expect(listOf("Milk", "Bread", "Tea")) { rows() }
    }

    @Test
    fun opensAListAndGoesBackUp() {
        add("Milk")
        open(0)
        assertEquals("Milk", view<Toolbar>(R.id.toolbar).title)
        // Taps the Up arrow in the action bar.
        shadowOf(activity).clickMenuItem(android.R.id.home)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Kaimono", view<Toolbar>(R.id.toolbar).title)
        expect(listOf("Milk")) { rows() }
    }

    @Test
    fun showsTheItemsOfTheOpenListOnly() {
        add("Milk", "Tea")
        open(0)
        add("Bread")
        back()
        open(1)
        // Bread belongs to the first list, so the second one opens empty.
        expect(View.VISIBLE) { view<View>(R.id.emptyView).visibility }
        add("Rice")
        expect(listOf("Rice")) { rows(R.id.textItemName) }
    }

    @Test
    fun addsItemsAtTheEndAndNoneWithABlankName() {
        add("Milk")
        open(0)
        add(" ", "Bread")
        add("Rice")
        expect(listOf("Bread", "Rice")) { rows(R.id.textItemName) }
        assertEquals(listOf("0", "1"), column("SELECT position FROM shopping_items ORDER BY id"))
        // Polled because the list's updatedAt is written after the item insert.
        expect(listOf("1")) { column("SELECT updatedAt > createdAt FROM shopping_lists") }
    }

    @Test
    fun keepsAnItemTickedAndUnticked() {
        add("Milk")
        open(0)
        add("Bread")
        val checkbox = { row(0).itemView.findViewById<CheckBox>(R.id.checkbox) }
        checkbox().performClick()
        back()
        open(0)
        // After reopening, the tick is read back from the database.
        expect(true) { checkbox().isChecked }
        checkbox().performClick()
        expect(listOf("0")) { column("SELECT isChecked FROM shopping_items") }
    }

    @Test
    fun keepsTheOrderItemsAreDraggedTo() {
        add("Milk")
        open(0)
        add("Bread", "Rice", "Eggs")
        drag(0, 1)
        // Dragging row 0 over row 1 swaps Bread and Rice, and positions are rewritten from the new
        // order.
        expect(listOf("Rice", "Bread", "Eggs")) { column("SELECT name FROM shopping_items ORDER BY position") }
    }

    @Test
    fun deletesASwipedItem() {
        add("Milk")
        open(0)
        add("Bread", "Rice")
        swipe(0)
        expect(listOf("Rice")) { rows(R.id.textItemName) }
    }

    @Test
    fun keepsListsAndItemsWhenTheAppStartsAgain() {
        add("Milk")
        open(0)
        add("Bread")
        // Ends and restarts as a new launch would, with the database closed and reopened from its
        // file.
        end()
        start()
        expect(listOf("Milk")) { rows() }
        open(0)
        expect(listOf("Bread")) { rows(R.id.textItemName) }
    }
}
