/*
 * Builds ProfileRepository for Dagger from three providers: AuthApi, AuthData and the raw byte
 * file storage. Each get() pulls one value from every provider and passes them, in that order, to
 * a new repository. create builds the factory from providers, and newInstance takes the three
 * values directly.
 */
package ru.gartalor.data.local.profile;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.gartalor.data.api.AuthApi;
import ru.gartalor.data.local.auth.AuthData;
import ru.gartalor.data.local.file.RawByteFileStorage;

public final class ProfileRepository_Factory implements Factory<ProfileRepository> {
  private final Provider<AuthApi> authApiProvider;

  private final Provider<AuthData> authDataProvider;

  private final Provider<RawByteFileStorage> rawByteFileStorageProvider;

  public ProfileRepository_Factory(Provider<AuthApi> authApiProvider,
      Provider<AuthData> authDataProvider,
      Provider<RawByteFileStorage> rawByteFileStorageProvider) {
    this.authApiProvider = authApiProvider;
    this.authDataProvider = authDataProvider;
    this.rawByteFileStorageProvider = rawByteFileStorageProvider;
  }

  @Override
  public ProfileRepository get() {
    // The providers are resolved at each call, so each time a new ProfileRepository is built with
    // whatever instances the providers hand back then.
    return new ProfileRepository(authApiProvider.get(), authDataProvider.get(), rawByteFileStorageProvider.get());
  }

  public static ProfileRepository_Factory create(Provider<AuthApi> authApiProvider,
      Provider<AuthData> authDataProvider,
      Provider<RawByteFileStorage> rawByteFileStorageProvider) {
    return new ProfileRepository_Factory(authApiProvider, authDataProvider, rawByteFileStorageProvider);
  }

  public static ProfileRepository newInstance(AuthApi authApi, AuthData authData,
      RawByteFileStorage rawByteFileStorage) {
    return new ProfileRepository(authApi, authData, rawByteFileStorage);
  }
}
