/*
 * Creates RawByteFileStorage from a Context and a StoredFileIdManager, both taken from providers
 * at get() time and passed to the module's providesRawByteFileStorage. The constructor only stores
 * the module and the providers, so building the factory triggers no Context or manager lookup. The
 * static create and providesRawByteFileStorage methods offer the same two steps without needing an
 * existing factory.
 */
package ru.gartalor.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.gartalor.data.local.file.RawByteFileStorage;
import ru.gartalor.data.local.file.StoredFileIdManager;

public final class DataModule_ProvidesRawByteFileStorageFactory implements Factory<RawByteFileStorage> {
  private final DataModule module;

  private final Provider<Context> appContextProvider;

  private final Provider<StoredFileIdManager> storedFileIdManagerProvider;

  public DataModule_ProvidesRawByteFileStorageFactory(DataModule module,
      Provider<Context> appContextProvider,
      Provider<StoredFileIdManager> storedFileIdManagerProvider) {
    this.module = module;
    this.appContextProvider = appContextProvider;
    this.storedFileIdManagerProvider = storedFileIdManagerProvider;
  }

  @Override
  public RawByteFileStorage get() {
    // Context is resolved before the id manager, following argument order.
    return providesRawByteFileStorage(module, appContextProvider.get(), storedFileIdManagerProvider.get());
  }

  public static DataModule_ProvidesRawByteFileStorageFactory create(DataModule module,
      Provider<Context> appContextProvider, Provider<StoredFileIdManager> storedFileIdManagerProvider) {
    return new DataModule_ProvidesRawByteFileStorageFactory(module, appContextProvider, storedFileIdManagerProvider);
  }

  public static RawByteFileStorage providesRawByteFileStorage(DataModule instance,
      Context appContext, StoredFileIdManager storedFileIdManager) {
    // Null from the module causes NullPointerException with this message rather than handing out a
    // null storage.
    return Preconditions.checkNotNull(instance.providesRawByteFileStorage(appContext, storedFileIdManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
