/*
 * Populates a BaseMvvmDialogFragment with a child-fragment DispatchingAndroidInjector, an EventBus
 * and a ViewModelProvider.Factory. The providers passed to the constructor are kept and queried
 * only when injectMembers runs, once per provider per call. Each value is written by a public
 * static setter that does one field assignment. Argument order is injector, event bus, factory,
 * the same as the bottom-sheet injector.
 */
package ru.gartalor.ui.common;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

import ru.gartalor.EventBus;

public final class BaseMvvmDialogFragment_MembersInjector implements MembersInjector<BaseMvvmDialogFragment> {
  private final Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider;

  private final Provider<EventBus> eventBusProvider;

  private final Provider<ViewModelProvider.Factory> vmFactoryProvider;

  public BaseMvvmDialogFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      Provider<EventBus> eventBusProvider,
      Provider<ViewModelProvider.Factory> vmFactoryProvider) {
    this.childFragmentInjectorProvider = childFragmentInjectorProvider;
    this.eventBusProvider = eventBusProvider;
    this.vmFactoryProvider = vmFactoryProvider;
  }

  public static MembersInjector<BaseMvvmDialogFragment> create(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      Provider<EventBus> eventBusProvider,
      Provider<ViewModelProvider.Factory> vmFactoryProvider) {
    // Plain wrapper over the constructor with no caching, so two calls give two injectors holding
    // the same providers.
    return new BaseMvvmDialogFragment_MembersInjector(childFragmentInjectorProvider, eventBusProvider, vmFactoryProvider);
  }

  @Override
  public void injectMembers(BaseMvvmDialogFragment instance) {
    // The provider get calls run in sequence here. If one throws, the fields after it stay unset.
    injectChildFragmentInjector(instance, childFragmentInjectorProvider.get());
    injectEventBus(instance, eventBusProvider.get());
    injectVmFactory(instance, vmFactoryProvider.get());
  }

  public static void injectChildFragmentInjector(BaseMvvmDialogFragment instance,
      DispatchingAndroidInjector<Fragment> childFragmentInjector) {
    instance.childFragmentInjector = childFragmentInjector;
  }

  /**
   * Static and public, so a subclass injector can assign this field on any BaseMvvmDialogFragment
   * without an instance of this class.
   */
  public static void injectEventBus(BaseMvvmDialogFragment instance, EventBus eventBus) {
    instance.eventBus = eventBus;
  }

  public static void injectVmFactory(BaseMvvmDialogFragment instance,
      ViewModelProvider.Factory vmFactory) {
    instance.vmFactory = vmFactory;
  }
}
