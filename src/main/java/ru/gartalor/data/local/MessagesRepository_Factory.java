/*
 * Builds MessagesRepository objects from a ClaimApi and a RawByteFileStorage. get fetches both
 * from their providers each time, so it constructs a new repository on every call.
 */
package ru.gartalor.data.local;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.gartalor.data.api.ClaimApi;
import ru.gartalor.data.local.file.RawByteFileStorage;

public final class MessagesRepository_Factory implements Factory<MessagesRepository> {
  private final Provider<ClaimApi> claimApiProvider;

  private final Provider<RawByteFileStorage> rawByteFileStorageProvider;

  public MessagesRepository_Factory(Provider<ClaimApi> claimApiProvider,
      Provider<RawByteFileStorage> rawByteFileStorageProvider) {
    this.claimApiProvider = claimApiProvider;
    this.rawByteFileStorageProvider = rawByteFileStorageProvider;
  }

  @Override
  public MessagesRepository get() {
    // The ClaimApi is fetched before the storage, matching the constructor's argument order.
    return new MessagesRepository(claimApiProvider.get(), rawByteFileStorageProvider.get());
  }

  public static MessagesRepository_Factory create(Provider<ClaimApi> claimApiProvider,
      Provider<RawByteFileStorage> rawByteFileStorageProvider) {
    return new MessagesRepository_Factory(claimApiProvider, rawByteFileStorageProvider);
  }

  /**
   * Skips the providers entirely and passes the given values straight to the constructor.
   */
  public static MessagesRepository newInstance(ClaimApi claimApi, RawByteFileStorage rawByteFileStorage) {
    return new MessagesRepository(claimApi, rawByteFileStorage);
  }
}
