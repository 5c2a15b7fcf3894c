/*
 * Delegate behind AuthDataAccess.authState: each assignment writes the ordinal with apply, then
 * notifies the owner's subject.
 */
package ru.gartalor.data.local.auth

import android.content.SharedPreferences
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

// Persists the state ordinal on every write and publishes actual changes
class AuthStateProperty(initialValue: AuthState, private val prefs: SharedPreferences, private val key: String,
								private val owner: AuthDataAccess) : ObservableProperty<AuthState>(initialValue) {

	override fun afterChange(property: KProperty<*>, oldValue: AuthState, newValue: AuthState) {
		prefs.edit().putInt(key, newValue.ordinal).apply()

		// Reassigning the same state still rewrites preferences but emits nothing.
		if(oldValue != newValue) {
			owner.authStateChanges.onNext(newValue)
		}
	}
}
