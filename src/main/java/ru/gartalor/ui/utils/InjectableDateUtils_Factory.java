/*
 * Creates InjectableDateUtils objects from an Android Context. Each call to get takes the context
 * from the stored provider and passes it to newInstance, which calls the constructor directly.
 */
package ru.gartalor.ui.utils;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InjectableDateUtils_Factory implements Factory<InjectableDateUtils> {
  private final Provider<Context> contextProvider;

  public InjectableDateUtils_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public InjectableDateUtils get() {
    return newInstance(contextProvider.get());
  }

  public static InjectableDateUtils_Factory create(Provider<Context> contextProvider) {
    return new InjectableDateUtils_Factory(contextProvider);
  }

  public static InjectableDateUtils newInstance(Context context) {
    return new InjectableDateUtils(context);
  }
}
