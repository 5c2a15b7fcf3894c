/*
 * Gets the UserDao from DbModule.provideUserDao, handing it a PersistentDatabase from its
 * provider. DbModule_ProvidePersistentDbFactory can serve that provider, which chains the DAO to
 * the database binding.
 */
package ru.gartalor.data.db;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DbModule_ProvideUserDaoFactory implements Factory<UserDao> {
  private final DbModule module;

  private final Provider<PersistentDatabase> dbProvider;

  public DbModule_ProvideUserDaoFactory(DbModule module, Provider<PersistentDatabase> dbProvider) {
    this.module = module;
    this.dbProvider = dbProvider;
  }

  @Override
  public UserDao get() {
    return provideUserDao(module, dbProvider.get());
  }

  public static DbModule_ProvideUserDaoFactory create(DbModule module,
      Provider<PersistentDatabase> dbProvider) {
    return new DbModule_ProvideUserDaoFactory(module, dbProvider);
  }

  /**
   * Throws a NullPointerException with the given message when the module returns null rather than
   * a DAO.
   */
  public static UserDao provideUserDao(DbModule instance, PersistentDatabase db) {
    return Preconditions.checkNotNull(instance.provideUserDao(db), "Cannot return null from a non-@Nullable @Provides method");
  }
}
