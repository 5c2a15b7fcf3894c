/*
 * Wires DistrictsRepository for Dagger from two providers, the raw byte file storage and AuthApi,
 * and passes them to the constructor with storage first and the API second. get() resolves both
 * providers on every call; create wraps the providers, and newInstance takes the two values
 * directly.
 */
package ru.gartalor.data.local.profile;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.gartalor.data.api.AuthApi;
import ru.gartalor.data.local.file.RawByteFileStorage;

public final class DistrictsRepository_Factory implements Factory<DistrictsRepository> {
  private final Provider<RawByteFileStorage> rawByteFileStorageProvider;

  private final Provider<AuthApi> authApiProvider;

  public DistrictsRepository_Factory(Provider<RawByteFileStorage> rawByteFileStorageProvider,
      Provider<AuthApi> authApiProvider) {
    this.rawByteFileStorageProvider = rawByteFileStorageProvider;
    this.authApiProvider = authApiProvider;
  }

  @Override
  public DistrictsRepository get() {
    // The argument order must match the DistrictsRepository constructor: storage first, then
    // AuthApi.
    return new DistrictsRepository(rawByteFileStorageProvider.get(), authApiProvider.get());
  }

  public static DistrictsRepository_Factory create(
      Provider<RawByteFileStorage> rawByteFileStorageProvider,
      Provider<AuthApi> authApiProvider) {
    return new DistrictsRepository_Factory(rawByteFileStorageProvider, authApiProvider);
  }

  public static DistrictsRepository newInstance(RawByteFileStorage rawByteFileStorage,
      AuthApi authApi) {
    return new DistrictsRepository(rawByteFileStorage, authApi);
  }
}
