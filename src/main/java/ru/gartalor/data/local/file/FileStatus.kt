/*
 * Models the states a file moves through (not ready, in progress with a percent and direction,
 * ready with a local uri) and passes each state to a Callback through visit. Changed pairs a file
 * id with its new state for status events.
 */
package ru.gartalor.data.local.file

import android.net.Uri
import com.telmetec.commons.utils.Visitable

interface FileStatus : Visitable<FileStatus.Callback> {

    enum class Direction {
        DOWNLOAD,
        UPLOAD
    }

    class NotReady : FileStatus {
        override fun visit(callback: Callback) {
            callback.notReady()
        }
    }

    class InProgress(val progress: Int, val direction: Direction) : FileStatus {
        override fun visit(callback: Callback) {
            // Only the percent reaches the callback; the direction stays on the object.
            callback.inProgress(progress)
        }
    }

    class Ready(val localFile: Uri) : FileStatus {
        override fun visit(callback: Callback) {
            callback.ready(localFile)
        }
    }

    class Changed(val fileId: String, val newStatus: FileStatus)

    interface Callback {
        fun notReady()
        fun inProgress(progress: Int)
        fun ready(localFile: Uri)
    }
}
