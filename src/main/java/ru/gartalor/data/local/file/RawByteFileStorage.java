/*
 * Contract for storing byte arrays under string keys, with each operation offered as a deferred
 * RxJava form and as a blocking "Now" form; reads return an Optional.
 */
package ru.gartalor.data.local.file;

import com.gojuno.koptional.Optional;

import io.reactivex.Completable;
import io.reactivex.Single;

public interface RawByteFileStorage {
  Completable clear(String key);
  Completable clearAll();

  void clearNow(String key);
  void clearAllNow();

  Completable put(String key, byte[] value);

  boolean putNow(String key, byte[] value);

  Single<Optional<byte[]>> get(String key);

  Optional<byte[]> getNow(String key);
}
