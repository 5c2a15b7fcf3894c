/*
 * Whether the login password field shows or masks its characters.
 */
package ru.gartalor.ui.auth.login

enum class PasswordMode {
    HIDDEN,
    VISIBLE
}
