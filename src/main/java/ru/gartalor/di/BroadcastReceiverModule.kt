/*
 * Empty Dagger module; installing it adds no bindings to the component.
 */
package ru.gartalor.di

import dagger.Module

@Module
abstract class BroadcastReceiverModule
