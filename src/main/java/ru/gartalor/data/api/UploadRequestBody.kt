/*
 * Streams a request body from an input stream in 8192-byte chunks, reporting the running byte
 * total after each chunk and calling onCompleted once the stream ends. Each writeTo call opens a
 * new stream through getInputStream and always closes it afterwards.
 */
package ru.gartalor.data.api

import java.io.InputStream

import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.internal.Util

import okio.BufferedSink

class UploadRequestBody(private val contentType: MediaType,
                        private val size: Long,
                        private val getInputStream: () -> InputStream,
                        private val onByteProgress: (uploadedBytes: Long) -> Unit,
                        private val onCompleted: () -> Unit) : RequestBody() {

    override fun contentType(): MediaType {
        return contentType
    }

    override fun contentLength(): Long {
        // -1 tells OkHttp the length is unknown, so none is declared in advance.
        return -1
    }

    override fun writeTo(sink: BufferedSink) {
        val source = getInputStream()
        var uploaded = 0L
        try {
            val buffer = ByteArray(8192)
            var read: Int
            while (true) {
                read = source.read(buffer)
                if (read == -1) {
                    break
                }
                sink.write(buffer, 0, read)
                uploaded += read
                onByteProgress(uploaded)
            }
            // Skipped if a read or write throws; the stream is still closed below.
            onCompleted()
        } finally {
            Util.closeQuietly(source)
        }
    }
}
