/*
 * Obtains SharedPreferences from the module's providesSharedPreferences, using the Context taken
 * from its provider. The Context is looked up only when get() runs, not when the factory is
 * constructed.
 */
package ru.gartalor.di;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataModule_ProvidesSharedPreferencesFactory implements Factory<SharedPreferences> {
  private final DataModule module;

  private final Provider<Context> appContextProvider;

  public DataModule_ProvidesSharedPreferencesFactory(DataModule module,
      Provider<Context> appContextProvider) {
    this.module = module;
    this.appContextProvider = appContextProvider;
  }

  @Override
  public SharedPreferences get() {
    // Each call goes back to the module; this class keeps no SharedPreferences instance of its
    // own.
    return providesSharedPreferences(module, appContextProvider.get());
  }

  public static DataModule_ProvidesSharedPreferencesFactory create(DataModule module,
      Provider<Context> appContextProvider) {
    return new DataModule_ProvidesSharedPreferencesFactory(module, appContextProvider);
  }

  public static SharedPreferences providesSharedPreferences(DataModule instance,
      Context appContext) {
    // A null from the module becomes a NullPointerException with the given message.
    return Preconditions.checkNotNull(instance.providesSharedPreferences(appContext), "Cannot return null from a non-@Nullable @Provides method");
  }
}
