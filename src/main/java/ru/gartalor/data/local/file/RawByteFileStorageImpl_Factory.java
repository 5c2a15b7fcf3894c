/*
 * Dagger factory for RawByteFileStorageImpl. It holds providers for the app Context and for
 * StoredFileIdManager, and on get() it asks each provider for a value and passes both to the
 * constructor. create builds the factory from providers; newInstance takes ready values.
 */
package ru.gartalor.data.local.file;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RawByteFileStorageImpl_Factory implements Factory<RawByteFileStorageImpl> {
  private final Provider<Context> appContextProvider;

  private final Provider<StoredFileIdManager> fileIdManagerProvider;

  public RawByteFileStorageImpl_Factory(Provider<Context> appContextProvider,
      Provider<StoredFileIdManager> fileIdManagerProvider) {
    this.appContextProvider = appContextProvider;
    this.fileIdManagerProvider = fileIdManagerProvider;
  }

  @Override
  public RawByteFileStorageImpl get() {
    // Returns a new object on every call; this factory does not cache it, despite the @Singleton
    // annotation on the class.
    return new RawByteFileStorageImpl(appContextProvider.get(), fileIdManagerProvider.get());
  }

  public static RawByteFileStorageImpl_Factory create(Provider<Context> appContextProvider,
      Provider<StoredFileIdManager> fileIdManagerProvider) {
    return new RawByteFileStorageImpl_Factory(appContextProvider, fileIdManagerProvider);
  }

  public static RawByteFileStorageImpl newInstance(Context appContext,
      StoredFileIdManager fileIdManager) {
    return new RawByteFileStorageImpl(appContext, fileIdManager);
  }
}
