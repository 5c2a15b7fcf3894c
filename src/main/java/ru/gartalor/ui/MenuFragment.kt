/*
 * Declares an empty fragment on the shared MVVM fragment base.
 */
package ru.gartalor.ui

import ru.gartalor.ui.common.BaseMvvmFragment

class MenuFragment : BaseMvvmFragment() {
}
