/*
 * Supplies TextResourceResolver objects: get takes a Context from the held provider on every call
 * and builds a new resolver through newInstance, so no instance is kept here.
 */
package ru.gartalor.ui.common;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TextResourceResolver_Factory implements Factory<TextResourceResolver> {
  private final Provider<Context> contextProvider;

  public TextResourceResolver_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public TextResourceResolver get() {
    return newInstance(contextProvider.get());
  }

  public static TextResourceResolver_Factory create(Provider<Context> contextProvider) {
    return new TextResourceResolver_Factory(contextProvider);
  }

  /**
   * Builds a resolver straight from a ready Context, with no provider involved.
   */
  public static TextResourceResolver newInstance(Context context) {
    return new TextResourceResolver(context);
  }
}
