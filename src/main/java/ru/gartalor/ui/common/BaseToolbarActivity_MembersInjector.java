/*
 * Sets the base-activity fields of a BaseToolbarActivity: a support-fragment injector, a
 * view-model factory and AuthData. The values come from three providers kept since construction.
 * injectMembers asks each provider once per call and writes the result through
 * BaseActivity_MembersInjector's static setters. The assignments therefore match those made by
 * every activity injector shown here.
 */
package ru.gartalor.ui.common;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

import ru.gartalor.data.local.auth.AuthData;

public final class BaseToolbarActivity_MembersInjector implements MembersInjector<BaseToolbarActivity> {
  private final Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider;

  private final Provider<ViewModelProvider.Factory> vmFactoryProvider;

  private final Provider<AuthData> authDataProvider;

  public BaseToolbarActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider,
      Provider<ViewModelProvider.Factory> vmFactoryProvider,
      Provider<AuthData> authDataProvider) {
    this.supportFragmentInjectorProvider = supportFragmentInjectorProvider;
    this.vmFactoryProvider = vmFactoryProvider;
    this.authDataProvider = authDataProvider;
  }

  public static MembersInjector<BaseToolbarActivity> create(
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider,
      Provider<ViewModelProvider.Factory> vmFactoryProvider,
      Provider<AuthData> authDataProvider) {
    // No caching: each call builds a new injector around the given providers.
    return new BaseToolbarActivity_MembersInjector(supportFragmentInjectorProvider, vmFactoryProvider, authDataProvider);
  }

  @Override
  public void injectMembers(BaseToolbarActivity instance) {
    // If a provider's get throws, the setters after it are skipped and those fields keep their
    // earlier values.
    BaseActivity_MembersInjector.injectSupportFragmentInjector(instance, supportFragmentInjectorProvider.get());
    BaseActivity_MembersInjector.injectVmFactory(instance, vmFactoryProvider.get());
    BaseActivity_MembersInjector.injectAuthData(instance, authDataProvider.get());
  }
}
