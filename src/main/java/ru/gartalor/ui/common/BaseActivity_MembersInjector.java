/*
 * Sets the three injected fields of BaseActivity: a DispatchingAndroidInjector for support
 * fragments, a ViewModelProvider.Factory and AuthData. injectMembers takes one value from each
 * stored provider and writes it through a public static setter. The injectors of AuthActivity,
 * BaseSingleFragmentActivity and BaseToolbarActivity call these same setters, so all of them share
 * one field-writing path. Each setter assigns the field directly, so the fields must be visible
 * from this package.
 */
package ru.gartalor.ui.common;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

import ru.gartalor.data.local.auth.AuthData;

public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
  private final Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider;

  private final Provider<ViewModelProvider.Factory> vmFactoryProvider;

  private final Provider<AuthData> authDataProvider;

  public BaseActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider,
      Provider<ViewModelProvider.Factory> vmFactoryProvider,
      Provider<AuthData> authDataProvider) {
    this.supportFragmentInjectorProvider = supportFragmentInjectorProvider;
    this.vmFactoryProvider = vmFactoryProvider;
    this.authDataProvider = authDataProvider;
  }

  public static MembersInjector<BaseActivity> create(
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider,
      Provider<ViewModelProvider.Factory> vmFactoryProvider,
      Provider<AuthData> authDataProvider) {
    return new BaseActivity_MembersInjector(supportFragmentInjectorProvider, vmFactoryProvider, authDataProvider);
  }

  @Override
  public void injectMembers(BaseActivity instance) {
    // The providers are read here, once per injected instance, not when the injector is
    // constructed.
    injectSupportFragmentInjector(instance, supportFragmentInjectorProvider.get());
    injectVmFactory(instance, vmFactoryProvider.get());
    injectAuthData(instance, authDataProvider.get());
  }

  /**
   * Static, so subclass injectors can set the field on any BaseActivity without building a
   * BaseActivity_MembersInjector.
   */
  public static void injectSupportFragmentInjector(BaseActivity instance,
      DispatchingAndroidInjector<Fragment> supportFragmentInjector) {
    instance.supportFragmentInjector = supportFragmentInjector;
  }

  public static void injectVmFactory(BaseActivity instance, ViewModelProvider.Factory vmFactory) {
    instance.vmFactory = vmFactory;
  }

  /**
   * Assigns whatever is passed, including null; no check is made.
   */
  public static void injectAuthData(BaseActivity instance, AuthData authData) {
    instance.authData = authData;
  }
}
