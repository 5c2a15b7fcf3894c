/*
 * Fills the dependency fields of a ProfileFragment: a child-fragment injector, a view-model
 * factory and an event bus. Values are fetched from the providers only when injectMembers runs.
 * They are then handed to the static helpers of the base MVVM fragment's injector, so this
 * injector sets only members declared by that base class and none of the fragment's own.
 */
package ru.gartalor.ui.profile;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

import ru.gartalor.EventBus;
import ru.gartalor.ui.common.BaseMvvmFragment_MembersInjector;

public final class ProfileFragment_MembersInjector implements MembersInjector<ProfileFragment> {
  private final Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider;

  private final Provider<ViewModelProvider.Factory> vmFactoryProvider;

  private final Provider<EventBus> eventBusProvider;

  public ProfileFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      Provider<ViewModelProvider.Factory> vmFactoryProvider, Provider<EventBus> eventBusProvider) {
    this.childFragmentInjectorProvider = childFragmentInjectorProvider;
    this.vmFactoryProvider = vmFactoryProvider;
    this.eventBusProvider = eventBusProvider;
  }

  public static MembersInjector<ProfileFragment> create(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      Provider<ViewModelProvider.Factory> vmFactoryProvider,
      Provider<EventBus> eventBusProvider) {
    return new ProfileFragment_MembersInjector(childFragmentInjectorProvider, vmFactoryProvider, eventBusProvider);
  }

  @Override
  public void injectMembers(ProfileFragment instance) {
    // The activity injectors receive a support fragment injector, but this fragment receives one
    // meant for its child fragments. Each provider is queried once per call, in the order shown.
    BaseMvvmFragment_MembersInjector.injectChildFragmentInjector(instance, childFragmentInjectorProvider.get());
    BaseMvvmFragment_MembersInjector.injectVmFactory(instance, vmFactoryProvider.get());
    BaseMvvmFragment_MembersInjector.injectEventBus(instance, eventBusProvider.get());
  }
}
