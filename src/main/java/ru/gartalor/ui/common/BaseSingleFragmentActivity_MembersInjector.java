/*
 * Fills a BaseSingleFragmentActivity with the support-fragment injector, view-model factory and
 * AuthData declared on BaseActivity. It stores three providers. In injectMembers it takes one
 * value from each and passes it to the static setters of BaseActivity_MembersInjector, so the base
 * fields have a single assignment path.
 */
package ru.gartalor.ui.common;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

import ru.gartalor.data.local.auth.AuthData;

public final class BaseSingleFragmentActivity_MembersInjector implements MembersInjector<BaseSingleFragmentActivity> {
  private final Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider;

  private final Provider<ViewModelProvider.Factory> vmFactoryProvider;

  private final Provider<AuthData> authDataProvider;

  public BaseSingleFragmentActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider,
      Provider<ViewModelProvider.Factory> vmFactoryProvider,
      Provider<AuthData> authDataProvider) {
    this.supportFragmentInjectorProvider = supportFragmentInjectorProvider;
    this.vmFactoryProvider = vmFactoryProvider;
    this.authDataProvider = authDataProvider;
  }

  public static MembersInjector<BaseSingleFragmentActivity> create(
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider,
      Provider<ViewModelProvider.Factory> vmFactoryProvider,
      Provider<AuthData> authDataProvider) {
    // Returns a new injector each time. Arguments must come in the constructor's order: injector,
    // factory, AuthData.
    return new BaseSingleFragmentActivity_MembersInjector(supportFragmentInjectorProvider, vmFactoryProvider, authDataProvider);
  }

  @Override
  public void injectMembers(BaseSingleFragmentActivity instance) {
    // The instance is accepted where a BaseActivity is expected, so the base fields are set
    // directly on it.
    BaseActivity_MembersInjector.injectSupportFragmentInjector(instance, supportFragmentInjectorProvider.get());
    BaseActivity_MembersInjector.injectVmFactory(instance, vmFactoryProvider.get());
    BaseActivity_MembersInjector.injectAuthData(instance, authDataProvider.get());
  }
}
