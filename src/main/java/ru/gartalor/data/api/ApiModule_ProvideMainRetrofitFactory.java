/*
 * Turns a Retrofit.Builder into the main Retrofit by calling ApiModule.provideMainRetrofit. Any
 * Retrofit-based API factory, such as those for AddressApi and ClaimApi, can draw its Retrofit
 * from here.
 */
package ru.gartalor.data.api;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiModule_ProvideMainRetrofitFactory implements Factory<Retrofit> {
  private final ApiModule module;

  private final Provider<Retrofit.Builder> retrofitBuilderProvider;

  public ApiModule_ProvideMainRetrofitFactory(ApiModule module,
      Provider<Retrofit.Builder> retrofitBuilderProvider) {
    this.module = module;
    this.retrofitBuilderProvider = retrofitBuilderProvider;
  }

  @Override
  public Retrofit get() {
    // A builder is requested on every get, so whether repeated calls share one Retrofit depends on
    // how the builder and this factory are scoped.
    return provideMainRetrofit(module, retrofitBuilderProvider.get());
  }

  public static ApiModule_ProvideMainRetrofitFactory create(ApiModule module,
      Provider<Retrofit.Builder> retrofitBuilderProvider) {
    return new ApiModule_ProvideMainRetrofitFactory(module, retrofitBuilderProvider);
  }

  /**
   * The module's result is null-checked, and a null leads to a NullPointerException with the
   * stated message.
   */
  public static Retrofit provideMainRetrofit(ApiModule instance,
      Retrofit.Builder retrofitBuilder) {
    return Preconditions.checkNotNull(instance.provideMainRetrofit(retrofitBuilder), "Cannot return null from a non-@Nullable @Provides method");
  }
}
