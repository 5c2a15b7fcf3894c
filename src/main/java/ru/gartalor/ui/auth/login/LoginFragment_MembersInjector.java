/*
 * Injects a LoginFragment with three values: a child-fragment injector, a view-model factory and
 * an EventBus. Each comes from its own provider and is written through the static setters of
 * BaseMvvmFragment_MembersInjector. The providers are kept from construction and are read only
 * when injectMembers runs. A new value is requested from each on every call.
 */
package ru.gartalor.ui.auth.login;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

import ru.gartalor.EventBus;
import ru.gartalor.ui.common.BaseMvvmFragment_MembersInjector;

public final class LoginFragment_MembersInjector implements MembersInjector<LoginFragment> {
  private final Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider;

  private final Provider<ViewModelProvider.Factory> vmFactoryProvider;

  private final Provider<EventBus> eventBusProvider;

  public LoginFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      Provider<ViewModelProvider.Factory> vmFactoryProvider,
      Provider<EventBus> eventBusProvider) {
    this.childFragmentInjectorProvider = childFragmentInjectorProvider;
    this.vmFactoryProvider = vmFactoryProvider;
    this.eventBusProvider = eventBusProvider;
  }

  /**
   * Static factory wrapping the constructor with the same argument order: child-fragment injector,
   * view-model factory, event bus.
   */
  public static MembersInjector<LoginFragment> create(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      Provider<ViewModelProvider.Factory> vmFactoryProvider,
      Provider<EventBus> eventBusProvider) {
    return new LoginFragment_MembersInjector(childFragmentInjectorProvider, vmFactoryProvider, eventBusProvider);
  }

  @Override
  public void injectMembers(LoginFragment instance) {
    // This order mirrors BaseMvvmFragment_MembersInjector.injectMembers; each setter assigns a
    // separate field, so the order does not change the result.
    BaseMvvmFragment_MembersInjector.injectChildFragmentInjector(instance, childFragmentInjectorProvider.get());
    BaseMvvmFragment_MembersInjector.injectVmFactory(instance, vmFactoryProvider.get());
    BaseMvvmFragment_MembersInjector.injectEventBus(instance, eventBusProvider.get());
  }
}
