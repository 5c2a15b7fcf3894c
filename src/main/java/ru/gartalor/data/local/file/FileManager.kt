/*
 * Manages local files for upload: it sorts temp files into cache subdirectories by lifespan,
 * describes a file or content uri as a LocalFileDescriptor with a lazy stream, and turns a photo
 * uri into an upload body. A photo takes this path: getLocalFileData, then prepareImageFile, which
 * copies a content uri into cache, loads an optimized bitmap and saves it as a new file, then
 * preparePhotoBody. Upload progress is pushed as FileStatus.Changed events on a shared subject.
 * The url cache is cleared by reset, and temp directories are cleaned by
 * cleanupTempDirOnAppStartAsync.
 */
package ru.gartalor.data.local.file

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap
import com.gojuno.koptional.None
import com.gojuno.koptional.Optional
import com.gojuno.koptional.Some
import com.telmetec.commons.resettable.Resettable
import com.telmetec.commons.utils.SetUtils
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.InputStream
import java.util.Random
import java.util.concurrent.atomic.AtomicInteger
import javax.inject.Inject
import javax.inject.Provider
import javax.inject.Singleton
import kotlin.math.min
import org.apache.commons.io.FileUtils
import ru.gartalor.data.api.RetrofitUtils
import ru.gartalor.data.api.UploadRequestBody
import ru.gartalor.data.local.auth.AuthData
import ru.gartalor.data.local.auth.AuthState
import ru.gartalor.utils.ImageHelper
import timber.log.Timber

@Singleton
class FileManager @Inject constructor(
    private val context: Context,
    private val authData: AuthData
) : Resettable.RxBase() {

    /**
     * Only the url cache is cleared here; temp files on disk and the set of downloads in progress
     * stay as they are.
     */
    override fun reset(): Completable {
        return Completable.fromAction {
            storeUrlCacheByFileId.clear()
        }
    }

    /**
     * Holds one pending Single per file id, in a concurrent map so it can be reached from several
     * threads.
     */
    private val fileIdDownloadInProgress = SetUtils.newConcurrentHashMap<String, Single<String>>()

    // This subject only:
    // - reports changes to currently active files,
    // - doesn't replay any of events.
    private val fileStatusChangesRelay =
        PublishSubject.create<FileStatus.Changed>()

    /**
     * Creates a temporary file in the temp dir of the given strategy.
     */
    fun createTempFile(
        strategy: TempFileLifespan,
        prefix: String = "",
        fileExt: String = "tmp",
    ): File {
        // The name joins the common prefix, the caller's prefix and the current time, and the file
        // is created in the directory of the chosen lifespan.
        return createTempFile(
            "$COMMON_PREFIX${prefix}_${System.currentTimeMillis()}",
            ".$fileExt",
            getTempDir(strategy)
        ).also {
            // PROCESS files are also wiped at the next app start by cleanupTempDirOnAppStartAsync,
            // so deleteOnExit is a second cleanup path.
            if (strategy == TempFileLifespan.PROCESS) it.deleteOnExit()
        }
    }

    /**
     * Returns a temporary subdir under the selected strategy's temp dir.
     */
    fun getTempSubDir(strategy: TempFileLifespan, directoryName: String): File {
        // mkdir only creates the last level and ignores a directory that already exists; the
        // parent is created by getTempDir.
        return File(getTempDir(strategy), directoryName).also { it.mkdir() }
    }

    /**
     * Each lifespan gets its own directory under the cache dir, so cleanup can delete a whole
     * lifespan at once.
     */
    fun getTempDir(strategy: TempFileLifespan): File {
        return File(
            context.cacheDir,
            strategy.directory +
                when (strategy) {
                    // For example, user id 42 gives the lifespan's directory name plus "-42",
                    // which keeps each user's temp files apart.
                    TempFileLifespan.USER -> "-${authData.userId}"
                    else -> ""
                }
        ).also { it.mkdir() }
    }

    /**
     * Values are stamped with the time they were stored, and their age is checked against
     * CACHE_TTL by CacheEntry.valid.
     */
    private val storeUrlCacheByFileId: MutableMap<String, CacheEntry> = SetUtils.newConcurrentHashMap()

    /**
     * The work runs on the io scheduler, so the caller is not blocked; failures are only logged.
     */
    fun cleanupTempDirOnAppStartAsync() {
        Completable
                .fromAction {
                    // Wipe everything inside "process" directory
                    FileUtils.deleteDirectory(getTempDir(TempFileLifespan.PROCESS))

                    // Only an authorized user keeps a temp directory; when logged out,
                    // currentUserTemp is null and no name is excluded.
                    val iAmLoggedIn = authData.authState == AuthState.AUTHORIZED
                    // getTempDir also creates this directory, but only its name is needed for the
                    // filter below.
                    val currentUserTemp = if (iAmLoggedIn) getTempDir(TempFileLifespan.USER) else null

                    // Now, clean "user" directories belonging to other users (or if we are logged out - all such directories)
                    // Don't wipe current user's temp cache
                    context.cacheDir.listFiles { file ->
                        file.isDirectory && file.name.startsWith(TempFileLifespan.USER.directory) && file.name != currentUserTemp?.name
                    }.forEach { FileUtils.deleteDirectory(it) }
                }
                .subscribeOn(Schedulers.io())
                .subscribe(
                    { Timber.d("Temp files deleted") },
                    { e -> Timber.e(e, "Couldn't clean temp dirs") }
                ).forever()
    }

    private data class CacheEntry(val url: String, val timestamp: Long) {
        /**
         * Valid while the entry is younger than CACHE_TTL (600000 ms, ten minutes) measured from
         * its timestamp.
         */
        val valid get() = (System.currentTimeMillis() - timestamp) < CACHE_TTL
    }

    /**
     * Each get opens a new stream on the file, and the caller must close it.
     */
    class FileInputStreamProvider(private val file: File) : Provider<InputStream> {
        override fun get(): InputStream =
            try {
                FileInputStream(file)
            } catch (e: FileNotFoundException) {
                // The file name is kept in the message so a failed open can be traced.
                throw RuntimeException("Couldn't open file $file", e)
            }
    }

    /**
     * Turns byte counts into percent events for one file on the status subject.
     */
    private inner class FileProgressCallback(
        private val fileId: String,
        private val totalSize: Long,
        private val direction: FileStatus.Direction,
    ) : (Long) -> Unit {

        /**
         * Counter used when the total size is unknown; it rises by one on each callback.
         */
        private val fakeProgress = AtomicInteger()

        override fun invoke(progressBytes: Long) {
            // With totalSize 200 and progressBytes 50 this gives 25; with totalSize 0 the fifth
            // callback reports 5, and the value never goes past 100.
            val progressPercents =
                if (totalSize > 0) (progressBytes.toDouble() / totalSize * 100).toInt()
                else {
                    // The user has no idea of what's happening if nothing happens to the progress view. Let him see the
                    // progress, except it's fake one
                    min(100, fakeProgress.incrementAndGet())
                }
            fileStatusChangesRelay.onNext(FileStatus.Changed(
                fileId, FileStatus.InProgress(progressPercents, direction)
            ))
        }
    }

    fun getLocalFileData(uri: Uri?): LocalFileDescriptor {
        return getLocalFileData(context, uri)
    }

    /**
     * A content uri is read through the resolver; any other uri is taken as a file path, with mime
     * guessed from the extension.
     */
    fun getLocalFileData(context: Context, uri: Uri?): LocalFileDescriptor {
        if (uri == null) return LocalFileDescriptor.NO_DATA

        if (isContent(uri)) {
            val resolver = context.contentResolver
            return getContentFileData(uri, resolver)
        } else {
            val path = uri.path!!
            val file = File(path)
            val size = file.length()
            // "/a/photo.jpg" gives "jpg"; a path ending in "." or with no dot gives an empty
            // extension and so an empty mime.
            val i = path.lastIndexOf(".")
            val extension = if (i > 0 && i < path.length - 1) {
                path.substring(i + 1)
            } else ""
            val mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension) ?: ""
            val name = file.name
            val inputStreamSupplier = FileInputStreamProvider(file)
            return LocalFileDescriptor(uri, mime, size, name, inputStreamSupplier)
        }
    }

    /**
     * Copies a content uri into a PROCESS temp file so later reads no longer go through the
     * content provider; file uris are returned as they are.
     */
    fun copyToTempFileIfContent(localFileDescriptor: LocalFileDescriptor): LocalFileDescriptor {
        return if (isContent(localFileDescriptor.uri)) {
            val targetFile = createTempFile(TempFileLifespan.PROCESS, "content_file_copy")

            FileUtils.copyInputStreamToFile(localFileDescriptor.inputStreamProvider.get(), targetFile)
            getLocalFileData(Uri.fromFile(targetFile))
        } else {
            localFileDescriptor
        }
    }

    /**
     * Saves the bytes to a process-lifespan temp file and returns its descriptor.
     */
    fun saveBytesToTempFile(bytes: ByteArray, prefix: String): LocalFileDescriptor {
        // Uses the process lifespan, so the file is deleted on exit and again at the next start.
        val file = createTempFile(TempFileLifespan.PROCESS, prefix)
        FileUtils.copyInputStreamToFile(bytes.inputStream(), file)
        return getLocalFileData(Uri.fromFile(file))
    }

    private fun getContentFileData(uri: Uri, contentResolver: ContentResolver): LocalFileDescriptor {
        val cursor = contentResolver.query(uri, null, null, null, null)
            ?: return LocalFileDescriptor.NO_DATA
        try {
            val nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
            val sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE)
            // Name and size are read from the first row only.
            cursor.moveToFirst()
            val name = cursor.getString(nameIndex)
            val size = cursor.getLong(sizeIndex)
            val mime = contentResolver.getType(uri)

            // Each get opens a new stream through the resolver, so the descriptor can be read more
            // than once.
            val inputStreamSupplier = Provider<InputStream> {
                try {
                    // The stream is opened lazily, only when it is requested
                    contentResolver.openInputStream(uri)
                } catch (e: FileNotFoundException) {
                    throw RuntimeException("Couldn't open file $uri", e)
                }
            }
            return LocalFileDescriptor(
                uri,
                mime,
                size,
                name,
                inputStreamSupplier
            )
        } finally {
            // The cursor is closed even when reading a column throws.
            cursor.close()
        }
    }

    fun isContent(uri: Uri): Boolean {
        return (uri.scheme == "content")
    }

    /**
     * fromCallable defers all file work until subscription, and it runs on the subscriber's
     * scheduler.
     */
    fun preparePhotoBody(uri: Uri): Single<Optional<UploadRequestBody>> {
        return Single
            .fromCallable { getLocalFileData(uri) }
            .map { prepareImageFile(it) }
            .map { preparePhotoBody(it) }
    }

    /**
     * Content uris are copied to a new cache file so the image loader gets a real path; the caller
     * deletes that copy.
     */
    private fun uriToFilePath(uri: Uri): String  {
        return if (isContent(uri)) {
            val fileDescriptor = getLocalFileData(uri)
            val tmpFile = createTempFile(fileDescriptor.fileExtension)
            FileUtils.copyInputStreamToFile(
                fileDescriptor.inputStreamProvider.get(),
                tmpFile
            )
            tmpFile.path
        } else {
            uri.path ?: ""
        }
    }

    /**
     * Unlike the lifespan variant, the file goes straight into the cache dir with no timestamp and
     * no delete-on-exit.
     */
    fun createTempFile(fileExtension: String): File {
        val outDir = context.cacheDir
        return File.createTempFile(COMMON_PREFIX, ".$fileExtension", outDir)
    }

    fun preparePhotoBody(localFileDescriptor: LocalFileDescriptor): Optional<UploadRequestBody> {
        // NO_DATA gives None, so a failed lookup does not produce an upload.
        return if (localFileDescriptor == LocalFileDescriptor.NO_DATA) None
        else {
            // The content type is always JPEG, whatever the file's mime; the stream is opened
            // through the descriptor's provider when the body is written.
            val body = UploadRequestBody(
                RetrofitUtils.JPEG,
                localFileDescriptor.size,
                localFileDescriptor.inputStreamProvider::get,
                {
                    Timber.d("Upload progress is $it of ${localFileDescriptor.size}")
                },
                {
                    // do nothing
                }
            )
            Some(body)
        }
    }

    private fun prepareImageFile(localFileDescriptor: LocalFileDescriptor): LocalFileDescriptor {
        val fileUri = localFileDescriptor.uri
        // If the image cannot be loaded for optimization, the original descriptor is uploaded
        // unchanged. The cache copy of a content uri is only read here, so it is deleted at once.
        val filePath = uriToFilePath(fileUri)
        // The temp copy is deleted before the null check, so it is removed whether or not loading
        // worked; a null bitmap returns the original descriptor.
        val bitmap = ImageHelper.loadOptimizedHQ(filePath).also { if (isContent(fileUri)) File(filePath).delete() } ?: return localFileDescriptor

        // A random long in the name keeps saved pictures from overwriting each other; the original
        // extension is kept.
        val path = File(context.cacheDir, "picture_${Random().nextLong()}.${localFileDescriptor.fileExtension}")
        ImageHelper.save(bitmap, path.absolutePath)
        // Size is read after saving, so it is the size of the optimized file.
        return LocalFileDescriptor(
            Uri.fromFile(path),
            localFileDescriptor.plainMime,
            path.length(),
            path.name,
            FileInputStreamProvider(path)
        )
    }

    companion object {
        private const val COMMON_PREFIX = "file_manager_tmp_"
        private const val CACHE_TTL = 600_000L
        // To use as an internal file authority
        const val FILE_PROVIDER_AUTHORITY = "ru.gartalor.provider"
    }
}
