/*
 * Describes a local file by its Uri, plain MIME string, size, display name and a lazy input-stream
 * source, and derives a file extension and a coarse media category from these.
 */
package ru.gartalor.data.local.file;

import android.net.Uri;
import android.text.TextUtils;

import java.io.InputStream;

import javax.inject.Provider;

import org.apache.commons.io.FilenameUtils;

public class LocalFileDescriptor {
  /**
   * Placeholder for "no file": null Uri, empty MIME and name, size 0, and a stream provider that
   * returns null, so its extension is "" and its category is OTHER.
   */
  public static final LocalFileDescriptor NO_DATA = new LocalFileDescriptor(null, "", 0, "", () -> null);
  public final Uri uri;
  public final String plainMime;
  public final long size;
  public final String name;
  public final Provider<InputStream> inputStreamProvider;

  public LocalFileDescriptor(Uri uri, String plainMime, long size, String name, Provider<InputStream> inputStreamProvider) {
    this.uri = uri;
    this.plainMime = plainMime;
    this.size = size;
    this.name = name;
    this.inputStreamProvider = inputStreamProvider;
  }

  public String getFileExtension() {
    if (uri == null) return "";
    // Takes the extension from the Uri path, keeping its case, so a path of /docs/clip.MP4 gives
    // MP4; the null check after this also covers a Uri whose path is null.
    final String extension = FilenameUtils.getExtension(uri.getPath());
    return extension != null ? extension : "";
  }

  public MimeCategory getMimeCategory() {
    if (!TextUtils.isEmpty(plainMime)) {
      final String lowerCaseMime = plainMime.toLowerCase();
      // Matches by substring after lowercasing, with video tested before image, so "video/mp4"
      // gives VIDEO and "IMAGE/PNG" gives IMAGE; any other MIME, or an empty or null one, falls
      // through to OTHER.
      if (lowerCaseMime.contains("video")) {
        return MimeCategory.VIDEO;
      } else if (lowerCaseMime.contains("image")) {
        return MimeCategory.IMAGE;
      }
    }
    return MimeCategory.OTHER;
  }

  public enum MimeCategory {
    VIDEO,
    IMAGE,
    OTHER
  }
}
