/*
 * Closed hierarchy of app-wide singleton events, with tab navigation grouped under a nested sealed
 * type.
 */
package ru.gartalor

sealed class GlobalEvent {
    object AppStarted : GlobalEvent()
    object UserLoggedIn : GlobalEvent()
    object ContactPermissionGranted : GlobalEvent()

    /**
     * Filtering for NavigationEvent matches all four tab objects at once.
     */
    sealed class NavigationEvent : GlobalEvent() {
        object OpenChatsTab : NavigationEvent()
        object OpenRemindersTab : NavigationEvent()
        object OpenFilesTab : NavigationEvent()
        object OpenActivityTab : NavigationEvent()
    }

}
