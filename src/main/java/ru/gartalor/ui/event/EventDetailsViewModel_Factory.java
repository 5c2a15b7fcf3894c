/*
 * Builds EventDetailsViewModel from five dependencies: the auth API, auth data, raw byte file
 * storage, a Moshi instance and the file manager. The constructor and create only store providers;
 * get resolves all five in a fixed order on every call and hands them to newInstance, which calls
 * the view model constructor with the same argument order.
 */
package ru.gartalor.ui.event;

import com.squareup.moshi.Moshi;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.gartalor.data.api.AuthApi;
import ru.gartalor.data.local.auth.AuthData;
import ru.gartalor.data.local.file.FileManager;
import ru.gartalor.data.local.file.RawByteFileStorage;

public final class EventDetailsViewModel_Factory implements Factory<EventDetailsViewModel> {
  private final Provider<AuthApi> authApiProvider;

  private final Provider<AuthData> authDataProvider;

  private final Provider<RawByteFileStorage> rawByteFileStorageProvider;

  private final Provider<Moshi> moshiProvider;

  private final Provider<FileManager> fileManagerProvider;

  public EventDetailsViewModel_Factory(
      Provider<AuthApi> authApiProvider,
      Provider<AuthData> authDataProvider,
      Provider<RawByteFileStorage> rawByteFileStorageProvider,
      Provider<Moshi> moshiProvider,
      Provider<FileManager> fileManagerProvider) {
    this.authApiProvider = authApiProvider;
    this.authDataProvider = authDataProvider;
    this.rawByteFileStorageProvider = rawByteFileStorageProvider;
    this.moshiProvider = moshiProvider;
    this.fileManagerProvider = fileManagerProvider;
  }

  @Override
  public EventDetailsViewModel get() {
    // No instance is cached, so each call yields a new view model and resolves every provider
    // again, in the order the arguments are listed.
    return newInstance(
        authApiProvider.get(),
        authDataProvider.get(),
        rawByteFileStorageProvider.get(),
        moshiProvider.get(),
        fileManagerProvider.get());
  }

  public static EventDetailsViewModel_Factory create(
      Provider<AuthApi> authApiProvider,
      Provider<AuthData> authDataProvider,
      Provider<RawByteFileStorage> rawByteFileStorageProvider,
      Provider<Moshi> moshiProvider,
      Provider<FileManager> fileManagerProvider) {
    return new EventDetailsViewModel_Factory(
        authApiProvider,
        authDataProvider,
        rawByteFileStorageProvider,
        moshiProvider,
        fileManagerProvider);
  }

  /**
   * Bypasses providers entirely for callers that already hold all five dependencies; the parameter
   * order mirrors the view model constructor.
   */
  public static EventDetailsViewModel newInstance(
      AuthApi authApi,
      AuthData authData,
      RawByteFileStorage rawByteFileStorage,
      Moshi moshi,
      FileManager fileManager) {
    return new EventDetailsViewModel(
        authApi, authData, rawByteFileStorage, moshi, fileManager);
  }
}
