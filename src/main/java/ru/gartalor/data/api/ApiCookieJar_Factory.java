/*
 * Builds ApiCookieJar objects from a Context and a Moshi. get takes both from their providers at
 * call time and constructs a new jar on every call. newInstance skips the providers for callers
 * that already hold both values.
 */
package ru.gartalor.data.api;

import android.content.Context;

import com.squareup.moshi.Moshi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApiCookieJar_Factory implements Factory<ApiCookieJar> {
  private final Provider<Context> contextProvider;

  private final Provider<Moshi> moshiProvider;

  public ApiCookieJar_Factory(Provider<Context> contextProvider, Provider<Moshi> moshiProvider) {
    this.contextProvider = contextProvider;
    this.moshiProvider = moshiProvider;
  }

  @Override
  public ApiCookieJar get() {
    // The Context is fetched first and the Moshi second, in constructor argument order.
    return new ApiCookieJar(contextProvider.get(), moshiProvider.get());
  }

  public static ApiCookieJar_Factory create(Provider<Context> contextProvider,
      Provider<Moshi> moshiProvider) {
    return new ApiCookieJar_Factory(contextProvider, moshiProvider);
  }

  public static ApiCookieJar newInstance(Context context, Moshi moshi) {
    return new ApiCookieJar(context, moshi);
  }
}
