/*
 * Declares an injectable view model that adds nothing to BaseViewModel.
 */
package ru.gartalor.ui.auth

import javax.inject.Inject
import ru.gartalor.ui.common.BaseViewModel

class AuthViewModel
@Inject constructor() : BaseViewModel()
