/*
 * Dagger module that provides the single Room database and its user DAO as singletons, with the
 * DAO taken from the database.
 */
package ru.gartalor.data.db

import android.content.Context
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class DbModule {

    @Singleton
    @Provides
    fun provideUserDao(db: PersistentDatabase): UserDao {
        return db.userDao()
    }

    @Singleton
    @Provides
    fun providePersistentDb(context: Context): PersistentDatabase {
        return PersistentDatabase.getPersistentDatabase(context)
    }
}
