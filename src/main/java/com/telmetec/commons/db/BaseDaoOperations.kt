/*
 * Declares generic DAO write operations and a clear-then-insert replacement helper.
 */
package com.telmetec.commons.db

interface BaseDaoOperations<T> {

    fun insertReplaceItem(item: T): Unit

    fun insertReplaceItems(items: List<T>): Unit

    fun insertReplaceItems(vararg items: T): Unit

    fun delete(item: T): Unit

}

/**
 * Starts no transaction itself, so the caller decides whether clear and insert run atomically.
 */
fun <T, DAO> DAO.rawReplaceNoTx(
    items: List<T>
) where DAO : BaseDaoOperations<T>, DAO : ClearDaoOperation {
    clear()
    insertReplaceItems(items)
}
