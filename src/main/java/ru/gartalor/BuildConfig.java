package ru.gartalor;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "ru.gartalor";

  public static final String BUILD_TYPE = "release";

  public static final int VERSION_CODE = 56;

  public static final String VERSION_NAME = "1.0.34";

  public static final String API_URL = "https://backend.example/";
}
