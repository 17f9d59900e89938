package tw.com.lanvotix.android.animad.tv.compose.navigation

import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController

class AppNavigation(val navController: NavHostController) {
    fun navigateTo(destination: NavDestination) {
        navController.navigate(destination.route) {
            // Keep a single back stack rooted at the start destination, saving and restoring its state
            popUpTo(navController.graph.findStartDestination().id) {
                saveState = true
            }
            // Reselecting the current destination reuses the top entry instead of pushing a
            // duplicate copy.
            launchSingleTop = true
            restoreState = true
        }
    }
}
