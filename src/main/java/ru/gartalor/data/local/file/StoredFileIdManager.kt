/*
 * Keeps the set of persisted file ids in SharedPreferences under a single key. Each add or remove
 * rewrites the whole set.
 */
package ru.gartalor.data.local.file

import android.content.SharedPreferences
import com.telmetec.commons.utils.stringSetProperty
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class StoredFileIdManager @Inject constructor(sharedPreferences: SharedPreferences) {

    /**
     * Identifiers of persisted files.
     * */
    var storageFileIds: Set<String> by sharedPreferences.stringSetProperty("STORED_FILES_IDS")
        private set

    fun addStorageFileId(fileId: String) {
        // Works on a copy and then reassigns it, so the change goes through the property setter
        // and is stored. Adding an id already present changes nothing.
        val mutableFileIds = storageFileIds.toMutableSet()
        mutableFileIds.add(fileId)
        storageFileIds = mutableFileIds
    }

    fun removeStorageFileId(fileId: String) {
        val mutableFileIds = storageFileIds.toMutableSet()
        mutableFileIds.remove(fileId)
        storageFileIds = mutableFileIds
    }
}
