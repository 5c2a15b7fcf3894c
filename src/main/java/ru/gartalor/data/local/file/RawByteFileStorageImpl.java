/*
 * Keeps each byte array in an app-private file named by its key, and records every written key
 * with StoredFileIdManager so that clearAll can find them later. The Rx methods and the blocking
 * ones share the same private helpers. put registers the key only after the write succeeds, and
 * clear unregisters the key before it deletes the file. The blocking read turns errors into None
 * and the blocking write turns them into false, while the Rx forms emit the error.
 */
package ru.gartalor.data.local.file;

import android.content.Context;

import com.gojuno.koptional.None;
import com.gojuno.koptional.Optional;
import com.gojuno.koptional.Some;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.commons.io.IOUtils;

import timber.log.Timber;

@Singleton
public class RawByteFileStorageImpl implements RawByteFileStorage {
  private final Context appContext;
  private final StoredFileIdManager fileIdManager;

  @Inject
  public RawByteFileStorageImpl(Context appContext, StoredFileIdManager fileIdManager) {
    this.appContext = appContext;
    this.fileIdManager = fileIdManager;
  }

  @Override
  public Completable clear(String key) {
    // fromAction defers the work until subscription, so calling clear without subscribing deletes
    // nothing.
    return Completable.fromAction(() -> doClearNow(key));
  }

  @Override
  public void clearNow(String key) {
    doClearNow(key);
  }

  private void doClearNow(String key) {
    Timber.d("Clearing storage for %s", key);
    fileIdManager.removeStorageFileId(key);
    // deleteFile reports a missing file through its return value and does not throw, so clearing
    // an unknown key only drops it from the id list.
    appContext.deleteFile(key);
    Timber.d("Storage cleared.");
  }

  @Override
  public Completable clearAll() {
    // defer reads the id list at subscription time rather than when clearAll is called, and each
    // key is then cleared through clear.
    return Completable.defer(() ->
        Observable.fromIterable(fileIdManager.getStorageFileIds())
            .flatMapCompletable(this::clear));
  }

  @Override
  public void clearAllNow() {
    for (String key : fileIdManager.getStorageFileIds()) {
      clearNow(key);
    }
  }

  @Override
  public Completable put(String key, byte[] value) {
    return Completable.create(emitter -> {
      try {
        doPut(key, value);
        // The key is registered only after the write succeeds, so a failed write adds no id.
        fileIdManager.addStorageFileId(key);
        emitter.onComplete();
      } catch (Throwable t) {
        Timber.e("Error while putting byte array into %s", key);
        emitter.onError(t);
      }
    });
  }

  @Override
  public boolean putNow(String key, byte[] value) {
    try {
      doPut(key, value);
      fileIdManager.addStorageFileId(key);
      return true;
    } catch (Throwable t) {
      Timber.e("Error while putting byte array into %s", key);
      return false;
    }
  }

  private void doPut(String key, byte[] data) throws IOException {
    // An existing file is overwritten, not appended to.
    try (final FileOutputStream fos = appContext.openFileOutput(key, Context.MODE_PRIVATE)) {
      IOUtils.write(data, fos);
    }
  }

  @Override
  public Single<Optional<byte[]>> get(String key) {
    return Single.create(emitter -> {
      try {
        final byte[] result = doGet(key);
        emitter.onSuccess(result == null ? None.INSTANCE : new Some<>(result));
      } catch (Throwable t) {
        Timber.e(t, "Error while getting bytes from %s", key);
        emitter.onError(t);
      }
    });
  }

  @Override
  public Optional<byte[]> getNow(String key) {
    try {
      final byte[] result = doGet(key);
      return result == null ? None.INSTANCE : new Some<>(result);
    } catch (Throwable t) {
      Timber.e(t, "Error while getting bytes from %s", key);
      return None.INSTANCE;
    }
  }

  private byte[] doGet(String key) throws IOException {
    // A missing file counts as no data rather than as an error, so callers get None instead of an
    // exception.
    if (!appContext.getFileStreamPath(key).exists()) {
      return null;
    }
    try (final FileInputStream fis = appContext.openFileInput(key)) {
      return IOUtils.toByteArray(fis);
    }
  }
}
