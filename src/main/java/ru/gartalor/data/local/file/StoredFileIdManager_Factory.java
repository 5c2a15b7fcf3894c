/*
 * Creates StoredFileIdManager objects for Dagger from a SharedPreferences provider; this is the id
 * tracker that RawByteFileStorageImpl uses to record stored keys.
 */
package ru.gartalor.data.local.file;

import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StoredFileIdManager_Factory implements Factory<StoredFileIdManager> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public StoredFileIdManager_Factory(Provider<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public StoredFileIdManager get() {
    // The preferences are fetched from the provider on each get(), so every call builds a fresh
    // manager over whatever preferences the provider returns.
    return new StoredFileIdManager(sharedPreferencesProvider.get());
  }

  public static StoredFileIdManager_Factory create(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new StoredFileIdManager_Factory(sharedPreferencesProvider);
  }

  public static StoredFileIdManager newInstance(SharedPreferences sharedPreferences) {
    return new StoredFileIdManager(sharedPreferences);
  }
}
