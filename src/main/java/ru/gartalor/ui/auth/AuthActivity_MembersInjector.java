/*
 * Fills the injected fields of an AuthActivity. It stores three providers: a support-fragment
 * injector, a view-model factory and AuthData. injectMembers reads one value from each provider
 * and hands it to a static setter of BaseActivity_MembersInjector. The activity's fields are
 * therefore written the same way as for the other activity injectors. The providers are only read
 * inside injectMembers, so each injection gets new results from them.
 */
package ru.gartalor.ui.auth;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

import ru.gartalor.data.local.auth.AuthData;
import ru.gartalor.ui.common.BaseActivity_MembersInjector;

public final class AuthActivity_MembersInjector implements MembersInjector<AuthActivity> {
  private final Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider;

  private final Provider<ViewModelProvider.Factory> vmFactoryProvider;

  private final Provider<AuthData> authDataProvider;

  public AuthActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider,
      Provider<ViewModelProvider.Factory> vmFactoryProvider,
      Provider<AuthData> authDataProvider) {
    this.supportFragmentInjectorProvider = supportFragmentInjectorProvider;
    this.vmFactoryProvider = vmFactoryProvider;
    this.authDataProvider = authDataProvider;
  }

  /**
   * Static factory that just wraps the constructor; it keeps no cache, so each call yields a
   * separate injector.
   */
  public static MembersInjector<AuthActivity> create(
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider,
      Provider<ViewModelProvider.Factory> vmFactoryProvider,
      Provider<AuthData> authDataProvider) {
    return new AuthActivity_MembersInjector(supportFragmentInjectorProvider, vmFactoryProvider, authDataProvider);
  }

  @Override
  public void injectMembers(AuthActivity instance) {
    // These three fields belong to BaseActivity, so the base type's setters are reused rather than
    // assigning here.
    BaseActivity_MembersInjector.injectSupportFragmentInjector(instance, supportFragmentInjectorProvider.get());
    BaseActivity_MembersInjector.injectVmFactory(instance, vmFactoryProvider.get());
    BaseActivity_MembersInjector.injectAuthData(instance, authDataProvider.get());
  }
}
