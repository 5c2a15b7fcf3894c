/*
 * Fills the dependency fields of a MainActivity instance after it has been created. Three
 * providers are stored at construction, either directly or through the static create method, and
 * nothing is read from them until injectMembers runs. That method then calls get on each provider
 * and hands each result to the base activity's injector helpers, so this injector sets no members
 * beyond those the base class declares.
 */
package ru.gartalor.ui.main;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

import ru.gartalor.data.local.auth.AuthData;
import ru.gartalor.ui.common.BaseActivity_MembersInjector;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider;

  private final Provider<ViewModelProvider.Factory> vmFactoryProvider;

  private final Provider<AuthData> authDataProvider;

  public MainActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider,
      Provider<ViewModelProvider.Factory> vmFactoryProvider,
      Provider<AuthData> authDataProvider) {
    this.supportFragmentInjectorProvider = supportFragmentInjectorProvider;
    this.vmFactoryProvider = vmFactoryProvider;
    this.authDataProvider = authDataProvider;
  }

  public static MembersInjector<MainActivity> create(
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider,
      Provider<ViewModelProvider.Factory> vmFactoryProvider,
      Provider<AuthData> authDataProvider) {
    return new MainActivity_MembersInjector(supportFragmentInjectorProvider, vmFactoryProvider, authDataProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // The values are fetched in a fixed order at call time: fragment injector, then view-model
    // factory, then auth data. A second injectMembers call asks the providers again rather than
    // reusing values from an earlier call.
    BaseActivity_MembersInjector.injectSupportFragmentInjector(instance, supportFragmentInjectorProvider.get());
    BaseActivity_MembersInjector.injectVmFactory(instance, vmFactoryProvider.get());
    BaseActivity_MembersInjector.injectAuthData(instance, authDataProvider.get());
  }
}
