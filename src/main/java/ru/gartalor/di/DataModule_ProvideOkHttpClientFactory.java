/*
 * Builds the OkHttpClient with the module's provideOkHttpClient, passing in the AuthData it first
 * pulls from its provider; each get() call repeats both the AuthData lookup and the module call.
 */
package ru.gartalor.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import ru.gartalor.data.local.auth.AuthData;

public final class DataModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final DataModule module;

  private final Provider<AuthData> authDataProvider;

  public DataModule_ProvideOkHttpClientFactory(DataModule module, Provider<AuthData> authDataProvider) {
    this.module = module;
    this.authDataProvider = authDataProvider;
  }

  @Override
  public OkHttpClient get() {
    // AuthData is resolved here rather than in the constructor, so the lookup waits until a client
    // is actually requested.
    return provideOkHttpClient(module, authDataProvider.get());
  }

  public static DataModule_ProvideOkHttpClientFactory create(DataModule module, Provider<AuthData> authDataProvider) {
    return new DataModule_ProvideOkHttpClientFactory(module, authDataProvider);
  }

  /**
   * Static entry point usable without a factory instance; a null result is rejected with
   * NullPointerException.
   */
  public static OkHttpClient provideOkHttpClient(DataModule instance, AuthData authData) {
    return Preconditions.checkNotNull(instance.provideOkHttpClient(authData), "Cannot return null from a non-@Nullable @Provides method");
  }
}
