/*
 * Obtains the PersistentDatabase from DbModule.providePersistentDb, passing it a Context from its
 * provider. The module is captured once, and the Context is fetched again on each get.
 */
package ru.gartalor.data.db;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DbModule_ProvidePersistentDbFactory implements Factory<PersistentDatabase> {
  private final DbModule module;

  private final Provider<Context> contextProvider;

  public DbModule_ProvidePersistentDbFactory(DbModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public PersistentDatabase get() {
    return providePersistentDb(module, contextProvider.get());
  }

  public static DbModule_ProvidePersistentDbFactory create(DbModule module,
      Provider<Context> contextProvider) {
    return new DbModule_ProvidePersistentDbFactory(module, contextProvider);
  }

  /**
   * Fails with a NullPointerException carrying the given message if the module returns null, so a
   * missing database is reported where it is injected.
   */
  public static PersistentDatabase providePersistentDb(DbModule instance, Context context) {
    return Preconditions.checkNotNull(instance.providePersistentDb(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
