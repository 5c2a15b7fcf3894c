/*
 * Produces a Retrofit.Builder by handing the module an OkHttpClient and a Moshi taken from two
 * providers, so it depends on both of those being resolvable. Every get() resolves both
 * dependencies again and calls the module once. The result is a builder, not a built Retrofit.
 */
package ru.gartalor.di;

import com.squareup.moshi.Moshi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class DataModule_ProvideRetrofitBuilderFactory implements Factory<Retrofit.Builder> {
  private final DataModule module;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<Moshi> moshiProvider;

  public DataModule_ProvideRetrofitBuilderFactory(DataModule module, Provider<OkHttpClient> okHttpClientProvider, Provider<Moshi> moshiProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
    this.moshiProvider = moshiProvider;
  }

  @Override
  public Retrofit.Builder get() {
    // Java evaluates arguments left to right, so the client is resolved before Moshi; if either
    // provider throws, the module method never runs.
    return provideRetrofitBuilder(module, okHttpClientProvider.get(), moshiProvider.get());
  }

  public static DataModule_ProvideRetrofitBuilderFactory create(DataModule module,
      Provider<OkHttpClient> okHttpClientProvider, Provider<Moshi> moshiProvider) {
    return new DataModule_ProvideRetrofitBuilderFactory(module, okHttpClientProvider, moshiProvider);
  }

  public static Retrofit.Builder provideRetrofitBuilder(DataModule instance,
      OkHttpClient okHttpClient, Moshi moshi) {
    // Null from the module is turned into a NullPointerException carrying this message.
    return Preconditions.checkNotNull(instance.provideRetrofitBuilder(okHttpClient, moshi), "Cannot return null from a non-@Nullable @Provides method");
  }
}
