/*
 * Empty Dagger module; installing it adds no bindings.
 */
package ru.gartalor.di

import dagger.Module

@Module
class NavigationModule
