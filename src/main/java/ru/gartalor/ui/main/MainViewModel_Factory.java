/*
 * Builds MainViewModel instances from four dependencies: an auth API, auth data, a Moshi JSON
 * instance and raw byte file storage. The providers are captured once. Each get call pulls one
 * value from every provider and passes them to newInstance, which calls the constructor directly,
 * so code that already holds the four values can skip the providers.
 */
package ru.gartalor.ui.main;

import com.squareup.moshi.Moshi;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.gartalor.data.api.AuthApi;
import ru.gartalor.data.local.auth.AuthData;
import ru.gartalor.data.local.file.RawByteFileStorage;

public final class MainViewModel_Factory implements Factory<MainViewModel> {
  private final Provider<AuthApi> authApiProvider;

  private final Provider<AuthData> authDataProvider;

  private final Provider<Moshi> moshiProvider;

  private final Provider<RawByteFileStorage> rawByteFileStorageProvider;

  public MainViewModel_Factory(Provider<AuthApi> authApiProvider,
      Provider<AuthData> authDataProvider, Provider<Moshi> moshiProvider,
      Provider<RawByteFileStorage> rawByteFileStorageProvider) {
    this.authApiProvider = authApiProvider;
    this.authDataProvider = authDataProvider;
    this.moshiProvider = moshiProvider;
    this.rawByteFileStorageProvider = rawByteFileStorageProvider;
  }

  @Override
  public MainViewModel get() {
    // The argument order here must match newInstance and the MainViewModel constructor. The four
    // values all have different types, so a mismatch fails to compile instead of silently swapping
    // arguments.
    return newInstance(authApiProvider.get(), authDataProvider.get(), moshiProvider.get(), rawByteFileStorageProvider.get());
  }

  public static MainViewModel_Factory create(Provider<AuthApi> authApiProvider,
      Provider<AuthData> authDataProvider, Provider<Moshi> moshiProvider,
      Provider<RawByteFileStorage> rawByteFileStorageProvider) {
    return new MainViewModel_Factory(authApiProvider, authDataProvider, moshiProvider, rawByteFileStorageProvider);
  }

  public static MainViewModel newInstance(AuthApi authApi, AuthData authData, Moshi moshi,
      RawByteFileStorage rawByteFileStorage) {
    return new MainViewModel(authApi, authData, moshi, rawByteFileStorage);
  }
}
