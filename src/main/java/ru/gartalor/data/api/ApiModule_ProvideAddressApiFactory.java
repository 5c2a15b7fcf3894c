/*
 * Produces the AddressApi by calling ApiModule.provideAddressApi with a Retrofit taken from its
 * provider. The module is fixed when the factory is constructed, but a Retrofit is requested on
 * every get.
 */
package ru.gartalor.data.api;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiModule_ProvideAddressApiFactory implements Factory<AddressApi> {
  private final ApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ApiModule_ProvideAddressApiFactory(ApiModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public AddressApi get() {
    return provideAddressApi(module, retrofitProvider.get());
  }

  public static ApiModule_ProvideAddressApiFactory create(ApiModule module,
      Provider<Retrofit> retrofitProvider) {
    return new ApiModule_ProvideAddressApiFactory(module, retrofitProvider);
  }

  /**
   * Dagger's Preconditions.checkNotNull throws a NullPointerException with the given message if
   * the module returns null, so the failure surfaces at injection time rather than at first use.
   */
  public static AddressApi provideAddressApi(ApiModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.provideAddressApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
