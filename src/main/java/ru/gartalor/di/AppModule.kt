/*
 * Joins the API, database, data, navigation and view model modules under one entry for the
 * component.
 */
package ru.gartalor.di

import dagger.Module

import ru.gartalor.data.api.ApiModule
import ru.gartalor.data.db.DbModule

@Module(
    includes = [
        ApiModule::class,
        DbModule::class,
        DataModule::class,
        NavigationModule::class,
        ViewModelModule::class
    ]
)
class AppModule
