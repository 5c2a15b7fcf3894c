/*
 * InjectingViewModelFactory is bound wherever a ViewModelProvider.Factory is asked for. Five view
 * models enter a multibound map, each keyed by its class through ViewModelKey. The @Binds methods
 * have no body; Dagger uses each parameter's own injectable construction. The map, with a Provider
 * for each value, is what InjectingViewModelFactory's constructor receives. Dagger reports an
 * error when two entries use the same key.
 */
package ru.gartalor.di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap

import ru.gartalor.ui.auth.AuthViewModel
import ru.gartalor.ui.auth.login.LoginViewModel
import ru.gartalor.ui.event.EventDetailsViewModel
import ru.gartalor.ui.main.MainViewModel
import ru.gartalor.ui.profile.ProfileViewModel

/**
 * The view models that InjectingViewModelFactory creates, keyed by their exact class.
 */
@Module
abstract class ViewModelModule {

    @Binds
    abstract fun bindViewModelFactory(factory: InjectingViewModelFactory): ViewModelProvider.Factory

    @Binds
    @IntoMap
    @ViewModelKey(AuthViewModel::class)
    abstract fun bindAuthViewModel(viewModel: AuthViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(LoginViewModel::class)
    abstract fun bindLoginViewModel(viewModel: LoginViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(ProfileViewModel::class)
    abstract fun bindProfileViewModel(viewModel: ProfileViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(EventDetailsViewModel::class)
    abstract fun bindEventDetailsViewModel(viewModel: EventDetailsViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(MainViewModel::class)
    abstract fun bindMainViewModel(viewModel: MainViewModel): ViewModel
}
