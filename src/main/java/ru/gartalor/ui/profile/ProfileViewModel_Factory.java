/*
 * Creates ProfileViewModel instances from auth data, an auth API and raw byte file storage. Each
 * call to get pulls one value from every stored provider and delegates to newInstance, which calls
 * the constructor directly, so the view model can also be built from values already in hand.
 */
package ru.gartalor.ui.profile;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.gartalor.data.api.AuthApi;
import ru.gartalor.data.local.auth.AuthData;
import ru.gartalor.data.local.file.RawByteFileStorage;

public final class ProfileViewModel_Factory implements Factory<ProfileViewModel> {
  private final Provider<AuthData> authDataProvider;

  private final Provider<AuthApi> authApiProvider;

  private final Provider<RawByteFileStorage> rawByteFileStorageProvider;

  public ProfileViewModel_Factory(Provider<AuthData> authDataProvider,
      Provider<AuthApi> authApiProvider,
      Provider<RawByteFileStorage> rawByteFileStorageProvider) {
    this.authDataProvider = authDataProvider;
    this.authApiProvider = authApiProvider;
    this.rawByteFileStorageProvider = rawByteFileStorageProvider;
  }

  @Override
  public ProfileViewModel get() {
    // The order here is auth data, then API, then storage, which differs from
    // MainViewModel_Factory where the API comes first. Keep this order matched to the
    // ProfileViewModel constructor.
    return newInstance(authDataProvider.get(), authApiProvider.get(), rawByteFileStorageProvider.get());
  }

  public static ProfileViewModel_Factory create(Provider<AuthData> authDataProvider,
      Provider<AuthApi> authApiProvider,
      Provider<RawByteFileStorage> rawByteFileStorageProvider) {
    return new ProfileViewModel_Factory(authDataProvider, authApiProvider, rawByteFileStorageProvider);
  }

  public static ProfileViewModel newInstance(AuthData authData, AuthApi authApi,
      RawByteFileStorage rawByteFileStorage) {
    return new ProfileViewModel(authData, authApi, rawByteFileStorage);
  }
}
