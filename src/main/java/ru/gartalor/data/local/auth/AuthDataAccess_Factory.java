/*
 * Builds AuthDataAccess objects for Dagger from a SharedPreferences provider; get() asks the
 * provider afresh on each call and returns a new instance, while the static newInstance takes the
 * preferences directly.
 */
package ru.gartalor.data.local.auth;

import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AuthDataAccess_Factory implements Factory<AuthDataAccess> {
  private final Provider<SharedPreferences> prefsProvider;

  public AuthDataAccess_Factory(Provider<SharedPreferences> prefsProvider) {
    this.prefsProvider = prefsProvider;
  }

  @Override
  public AuthDataAccess get() {
    // No caching here: each call yields a separate AuthDataAccess object.
    return new AuthDataAccess(prefsProvider.get());
  }

  public static AuthDataAccess_Factory create(Provider<SharedPreferences> prefsProvider) {
    return new AuthDataAccess_Factory(prefsProvider);
  }

  public static AuthDataAccess newInstance(SharedPreferences prefs) {
    return new AuthDataAccess(prefs);
  }
}
