/*
 * Builds an InjectingViewModelFactory from a map that links each ViewModel class to a Provider of
 * it. create and the constructor only store the provider of that map. Each get reads the map from
 * the provider again and passes it to newInstance, which just calls the constructor. Because the
 * map values are Providers, the factory can create view models on request.
 */
package ru.gartalor.di;

import androidx.lifecycle.ViewModel;

import dagger.internal.Factory;

import java.util.Map;

import javax.inject.Provider;

public final class InjectingViewModelFactory_Factory implements Factory<InjectingViewModelFactory> {
  private final Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> viewModelProvidersProvider;

  public InjectingViewModelFactory_Factory(
      Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> viewModelProvidersProvider) {
    this.viewModelProvidersProvider = viewModelProvidersProvider;
  }

  @Override
  public InjectingViewModelFactory get() {
    return newInstance(viewModelProvidersProvider.get());
  }

  public static InjectingViewModelFactory_Factory create(
      Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> viewModelProvidersProvider) {
    return new InjectingViewModelFactory_Factory(viewModelProvidersProvider);
  }

  public static InjectingViewModelFactory newInstance(
      Map<Class<? extends ViewModel>, Provider<ViewModel>> viewModelProviders) {
    return new InjectingViewModelFactory(viewModelProviders);
  }
}
