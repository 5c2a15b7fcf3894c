/*
 * Supplies UiSingletonAccess objects: each get call reads a Context from the held provider and
 * constructs a new instance through newInstance, keeping no instance itself.
 */
package ru.gartalor.ui.common;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UiSingletonAccess_Factory implements Factory<UiSingletonAccess> {
  private final Provider<Context> contextProvider;

  public UiSingletonAccess_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public UiSingletonAccess get() {
    return newInstance(contextProvider.get());
  }

  public static UiSingletonAccess_Factory create(Provider<Context> contextProvider) {
    return new UiSingletonAccess_Factory(contextProvider);
  }

  /**
   * Builds an instance directly from an already resolved Context.
   */
  public static UiSingletonAccess newInstance(Context context) {
    return new UiSingletonAccess(context);
  }
}
