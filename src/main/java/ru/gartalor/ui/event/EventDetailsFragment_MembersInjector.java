/*
 * Fills an EventDetailsFragment after creation. The three stored providers are resolved on each
 * injectMembers call, and their values go to the static setters of
 * BaseMvvmFragment_MembersInjector: child fragment injector, view model factory and event bus.
 * Nothing specific to EventDetailsFragment is injected here.
 */
package ru.gartalor.ui.event;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

import ru.gartalor.EventBus;
import ru.gartalor.ui.common.BaseMvvmFragment_MembersInjector;

public final class EventDetailsFragment_MembersInjector implements MembersInjector<EventDetailsFragment> {
  private final Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider;

  private final Provider<ViewModelProvider.Factory> vmFactoryProvider;

  private final Provider<EventBus> eventBusProvider;

  public EventDetailsFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      Provider<ViewModelProvider.Factory> vmFactoryProvider,
      Provider<EventBus> eventBusProvider) {
    this.childFragmentInjectorProvider = childFragmentInjectorProvider;
    this.vmFactoryProvider = vmFactoryProvider;
    this.eventBusProvider = eventBusProvider;
  }

  /**
   * Same as the constructor; providers are kept unresolved until injectMembers.
   */
  public static MembersInjector<EventDetailsFragment> create(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      Provider<ViewModelProvider.Factory> vmFactoryProvider,
      Provider<EventBus> eventBusProvider) {
    return new EventDetailsFragment_MembersInjector(
        childFragmentInjectorProvider, vmFactoryProvider, eventBusProvider);
  }

  @Override
  public void injectMembers(EventDetailsFragment instance) {
    // Injections run in a fixed order, each resolving its provider just before use, so a failure
    // midway leaves earlier values set.
    BaseMvvmFragment_MembersInjector.injectChildFragmentInjector(
        instance, childFragmentInjectorProvider.get());
    BaseMvvmFragment_MembersInjector.injectVmFactory(instance, vmFactoryProvider.get());
    BaseMvvmFragment_MembersInjector.injectEventBus(instance, eventBusProvider.get());
  }
}
