/*
 * Builds AuthViewModel instances, which need no dependencies, through a single shared factory
 * object that create returns.
 */
package ru.gartalor.ui.auth;

import dagger.internal.Factory;

public final class AuthViewModel_Factory implements Factory<AuthViewModel> {
  @Override
  public AuthViewModel get() {
    // Each get call returns a new view model; only the factory object itself is shared.
    return new AuthViewModel();
  }

  private static final AuthViewModel_Factory INSTANCE = new AuthViewModel_Factory();

  public static AuthViewModel_Factory create() {
    return INSTANCE;
  }

  public static AuthViewModel newInstance() {
    return new AuthViewModel();
  }
}
