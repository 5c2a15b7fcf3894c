/*
 * Supplies EventBus objects. get and newInstance each construct a new EventBus, while create
 * always returns the one shared factory held in INSTANCE.
 */
package ru.gartalor;

import dagger.internal.Factory;

public final class EventBus_Factory implements Factory<EventBus> {
  private static final EventBus_Factory INSTANCE = new EventBus_Factory();

  @Override
  public EventBus get() {
    return new EventBus();
  }

  public static EventBus_Factory create() {
    return INSTANCE;
  }

  public static EventBus newInstance() {
    return new EventBus();
  }
}
