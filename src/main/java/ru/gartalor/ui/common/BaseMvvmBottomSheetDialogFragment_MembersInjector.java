/*
 * Writes the child-fragment injector, EventBus and ViewModelProvider.Factory into a
 * BaseMvvmBottomSheetDialogFragment. injectMembers reads each stored provider once per call and
 * passes the value to the matching static setter. Each setter does a single field assignment. The
 * constructor and create take the event bus before the view-model factory, unlike
 * BaseMvvmFragment_MembersInjector, so positional arguments must follow this class's order.
 */
package ru.gartalor.ui.common;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

import ru.gartalor.EventBus;

public final class BaseMvvmBottomSheetDialogFragment_MembersInjector implements MembersInjector<BaseMvvmBottomSheetDialogFragment> {
  private final Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider;

  private final Provider<EventBus> eventBusProvider;

  private final Provider<ViewModelProvider.Factory> vmFactoryProvider;

  public BaseMvvmBottomSheetDialogFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      Provider<EventBus> eventBusProvider,
      Provider<ViewModelProvider.Factory> vmFactoryProvider) {
    this.childFragmentInjectorProvider = childFragmentInjectorProvider;
    this.eventBusProvider = eventBusProvider;
    this.vmFactoryProvider = vmFactoryProvider;
  }

  /**
   * Returns a new injector on every call. Swapping the second and third arguments fails to
   * compile, because Provider<EventBus> and Provider<ViewModelProvider.Factory> are distinct
   * types.
   */
  public static MembersInjector<BaseMvvmBottomSheetDialogFragment> create(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      Provider<EventBus> eventBusProvider,
      Provider<ViewModelProvider.Factory> vmFactoryProvider) {
    return new BaseMvvmBottomSheetDialogFragment_MembersInjector(
        childFragmentInjectorProvider, eventBusProvider, vmFactoryProvider);
  }

  @Override
  public void injectMembers(BaseMvvmBottomSheetDialogFragment instance) {
    // The three assignments touch separate fields, so the order of these calls does not change the
    // outcome.
    injectChildFragmentInjector(instance, childFragmentInjectorProvider.get());
    injectEventBus(instance, eventBusProvider.get());
    injectVmFactory(instance, vmFactoryProvider.get());
  }

  /**
   * Static, so other injectors can set the field directly; it overwrites any earlier value.
   */
  public static void injectChildFragmentInjector(BaseMvvmBottomSheetDialogFragment instance,
      DispatchingAndroidInjector<Fragment> childFragmentInjector) {
    instance.childFragmentInjector = childFragmentInjector;
  }

  public static void injectEventBus(BaseMvvmBottomSheetDialogFragment instance, EventBus eventBus) {
    instance.eventBus = eventBus;
  }

  public static void injectVmFactory(BaseMvvmBottomSheetDialogFragment instance,
      ViewModelProvider.Factory vmFactory) {
    instance.vmFactory = vmFactory;
  }
}
