/*
 * Gives static access to the injected singleton and its Context. init stores the instance, so
 * INSTANCE and appContext throw until the injector has built it.
 */
package ru.gartalor.ui.common

import android.content.Context
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class UiSingletonAccess @Inject constructor(private val context: Context) {

    init {
        instance = this
    }

    companion object {

        private lateinit var instance: UiSingletonAccess

        val INSTANCE: UiSingletonAccess
            get() = instance

        val appContext: Context
            get() = instance.context
    }
}
