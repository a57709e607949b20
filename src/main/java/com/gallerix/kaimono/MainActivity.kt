/*
 * Hosts the navigation graph in R.id.nav_host_fragment and keeps the action bar in step with it,
 * resetting the title and Up arrow on each destination change and sending Up presses to the nav
 * controller first.
 */
package com.gallerix.kaimono

import android.os.Bundle

import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment

class MainActivity : FragmentActivity() {

    private lateinit var navController: NavController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        setActionBar(findViewById(R.id.toolbar))
        navController = (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
        // The toolbar shows the open list's name, passed as an argument, and offers Up from it.
        navController.addOnDestinationChangedListener { _, destination, arguments ->
            actionBar?.title = arguments?.getString("listName") ?: getString(R.string.app_name)
            actionBar?.setDisplayHomeAsUpEnabled(destination.id != R.id.shoppingListFragment)
        }
    }

    /**
     * Falls back to the activity's own Up handling when the controller has nothing to go back to.
     */
    override fun onNavigateUp() = navController.navigateUp() || super.onNavigateUp()
}
