/*
 * Fills the dependency fields of a StartActivity after creation. The three providers are kept from
 * the constructor or from create, and injectMembers reads them only when it is called. It passes a
 * fragment injector, a view-model factory and auth data to the base activity's injector helpers,
 * and sets no members beyond those the base class declares.
 */
package ru.gartalor.ui.start;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

import ru.gartalor.data.local.auth.AuthData;
import ru.gartalor.ui.common.BaseActivity_MembersInjector;

public final class StartActivity_MembersInjector implements MembersInjector<StartActivity> {
  private final Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider;

  private final Provider<ViewModelProvider.Factory> vmFactoryProvider;

  private final Provider<AuthData> authDataProvider;

  public StartActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider,
      Provider<ViewModelProvider.Factory> vmFactoryProvider,
      Provider<AuthData> authDataProvider) {
    this.supportFragmentInjectorProvider = supportFragmentInjectorProvider;
    this.vmFactoryProvider = vmFactoryProvider;
    this.authDataProvider = authDataProvider;
  }

  public static MembersInjector<StartActivity> create(
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider,
      Provider<ViewModelProvider.Factory> vmFactoryProvider,
      Provider<AuthData> authDataProvider) {
    return new StartActivity_MembersInjector(supportFragmentInjectorProvider, vmFactoryProvider, authDataProvider);
  }

  @Override
  public void injectMembers(StartActivity instance) {
    // Every injectMembers call asks each provider for its value in the order written, so injecting
    // twice queries the providers again instead of reusing the first values.
    BaseActivity_MembersInjector.injectSupportFragmentInjector(instance, supportFragmentInjectorProvider.get());
    BaseActivity_MembersInjector.injectVmFactory(instance, vmFactoryProvider.get());
    BaseActivity_MembersInjector.injectAuthData(instance, authDataProvider.get());
  }
}
