/*
 * Two session states whose ordinals are persisted, so reordering them remaps stored values.
 */
package ru.gartalor.data.local.auth

enum class AuthState {
	ANONYMOUS, AUTHORIZED
}
