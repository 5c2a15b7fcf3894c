/*
 * Produces the ClaimApi by calling ApiModule.provideClaimApi with a Retrofit from its provider.
 * The module stays the same for the factory's lifetime, and each get fetches the Retrofit again
 * before calling it.
 */
package ru.gartalor.data.api;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiModule_ProvideClaimApiFactory implements Factory<ClaimApi> {
  private final ApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ApiModule_ProvideClaimApiFactory(ApiModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ClaimApi get() {
    return provideClaimApi(module, retrofitProvider.get());
  }

  public static ApiModule_ProvideClaimApiFactory create(ApiModule module,
      Provider<Retrofit> retrofitProvider) {
    return new ApiModule_ProvideClaimApiFactory(module, retrofitProvider);
  }

  public static ClaimApi provideClaimApi(ApiModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.provideClaimApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
