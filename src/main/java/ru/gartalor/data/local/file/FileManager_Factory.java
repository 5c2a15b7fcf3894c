/*
 * Supplies FileManager instances for Dagger by taking an Android Context and an AuthData from
 * their providers and passing both to the constructor in that order. create wraps the two
 * providers, and newInstance skips them and takes the values directly.
 */
package ru.gartalor.data.local.file;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.gartalor.data.local.auth.AuthData;

public final class FileManager_Factory implements Factory<FileManager> {
  private final Provider<Context> contextProvider;

  private final Provider<AuthData> authDataProvider;

  public FileManager_Factory(Provider<Context> contextProvider,
      Provider<AuthData> authDataProvider) {
    this.contextProvider = contextProvider;
    this.authDataProvider = authDataProvider;
  }

  @Override
  public FileManager get() {
    // Both providers are queried on every call, so each FileManager gets whatever the providers
    // return at that moment.
    return new FileManager(contextProvider.get(), authDataProvider.get());
  }

  public static FileManager_Factory create(Provider<Context> contextProvider,
      Provider<AuthData> authDataProvider) {
    return new FileManager_Factory(contextProvider, authDataProvider);
  }

  public static FileManager newInstance(Context context, AuthData authData) {
    return new FileManager(context, authData);
  }
}
