/*
 * Empty Dagger module that contributes nothing to the component.
 */
package ru.gartalor.di

import dagger.Module

@Module
abstract class ServiceModule
