/*
 * Supplies AuthData by passing an AuthDataAccess from its provider into the module's
 * providesAuthData. AuthData is also the type the OkHttpClient factory requires.
 */
package ru.gartalor.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.gartalor.data.local.auth.AuthData;
import ru.gartalor.data.local.auth.AuthDataAccess;

public final class DataModule_ProvidesAuthDataFactory implements Factory<AuthData> {
  private final DataModule module;

  private final Provider<AuthDataAccess> authDataAccessProvider;

  public DataModule_ProvidesAuthDataFactory(DataModule module,
      Provider<AuthDataAccess> authDataAccessProvider) {
    this.module = module;
    this.authDataAccessProvider = authDataAccessProvider;
  }

  @Override
  public AuthData get() {
    // The access object is fetched on every get(), so successive calls can receive different
    // instances if its provider does not reuse one.
    return providesAuthData(module, authDataAccessProvider.get());
  }

  public static DataModule_ProvidesAuthDataFactory create(DataModule module,
      Provider<AuthDataAccess> authDataAccessProvider) {
    return new DataModule_ProvidesAuthDataFactory(module, authDataAccessProvider);
  }

  public static AuthData providesAuthData(DataModule instance, AuthDataAccess authDataAccess) {
    return Preconditions.checkNotNull(instance.providesAuthData(authDataAccess), "Cannot return null from a non-@Nullable @Provides method");
  }
}
