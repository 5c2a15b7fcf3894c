/*
 * Supplies LoginViewModel instances built from an AuthApi, an AuthData and a Moshi instance. get
 * draws one value from each provider per call and passes them to the constructor. newInstance
 * takes the three dependencies directly, for callers that already hold them.
 */
package ru.gartalor.ui.auth.login;

import com.squareup.moshi.Moshi;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.gartalor.data.api.AuthApi;
import ru.gartalor.data.local.auth.AuthData;

public final class LoginViewModel_Factory implements Factory<LoginViewModel> {
  private final Provider<AuthApi> authApiProvider;

  private final Provider<AuthData> authDataProvider;

  private final Provider<Moshi> moshiProvider;

  public LoginViewModel_Factory(Provider<AuthApi> authApiProvider,
      Provider<AuthData> authDataProvider, Provider<Moshi> moshiProvider) {
    this.authApiProvider = authApiProvider;
    this.authDataProvider = authDataProvider;
    this.moshiProvider = moshiProvider;
  }

  @Override
  public LoginViewModel get() {
    // Arguments go in constructor order: AuthApi, AuthData, then Moshi. The providers are read on
    // every call, so each view model gets what they return at that moment.
    return new LoginViewModel(authApiProvider.get(), authDataProvider.get(), moshiProvider.get());
  }

  public static LoginViewModel_Factory create(Provider<AuthApi> authApiProvider,
      Provider<AuthData> authDataProvider, Provider<Moshi> moshiProvider) {
    return new LoginViewModel_Factory(authApiProvider, authDataProvider, moshiProvider);
  }

  public static LoginViewModel newInstance(AuthApi authApi, AuthData authData, Moshi moshi) {
    return new LoginViewModel(authApi, authData, moshi);
  }
}
