/*
 * Injects the three fields declared by BaseMvvmFragment: a child-fragment
 * DispatchingAndroidInjector, a ViewModelProvider.Factory and an EventBus. injectMembers reads
 * each stored provider once and passes the value to a static setter that assigns the field.
 * LoginFragment_MembersInjector calls these same setters, so a change here also affects that
 * injector. Argument order is injector, factory, event bus, which differs from the dialog
 * injectors.
 */
package ru.gartalor.ui.common;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

import ru.gartalor.EventBus;

public final class BaseMvvmFragment_MembersInjector implements MembersInjector<BaseMvvmFragment> {
  private final Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider;

  private final Provider<ViewModelProvider.Factory> vmFactoryProvider;

  private final Provider<EventBus> eventBusProvider;

  public BaseMvvmFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      Provider<ViewModelProvider.Factory> vmFactoryProvider,
      Provider<EventBus> eventBusProvider) {
    this.childFragmentInjectorProvider = childFragmentInjectorProvider;
    this.vmFactoryProvider = vmFactoryProvider;
    this.eventBusProvider = eventBusProvider;
  }

  public static MembersInjector<BaseMvvmFragment> create(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      Provider<ViewModelProvider.Factory> vmFactoryProvider,
      Provider<EventBus> eventBusProvider) {
    return new BaseMvvmFragment_MembersInjector(childFragmentInjectorProvider, vmFactoryProvider, eventBusProvider);
  }

  @Override
  public void injectMembers(BaseMvvmFragment instance) {
    // The calls run in sequence, so a failing provider leaves the fields after it unassigned.
    injectChildFragmentInjector(instance, childFragmentInjectorProvider.get());
    injectVmFactory(instance, vmFactoryProvider.get());
    injectEventBus(instance, eventBusProvider.get());
  }

  /**
   * Overwrites the field even if it was set before. Injecting twice replaces all three references
   * with the providers' new results.
   */
  public static void injectChildFragmentInjector(BaseMvvmFragment instance,
      DispatchingAndroidInjector<Fragment> childFragmentInjector) {
    instance.childFragmentInjector = childFragmentInjector;
  }

  public static void injectVmFactory(BaseMvvmFragment instance,
      ViewModelProvider.Factory vmFactory) {
    instance.vmFactory = vmFactory;
  }

  public static void injectEventBus(BaseMvvmFragment instance, EventBus eventBus) {
    instance.eventBus = eventBus;
  }
}
