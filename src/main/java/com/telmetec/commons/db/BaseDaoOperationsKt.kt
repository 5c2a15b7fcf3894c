@file:JvmName("BaseDaoOperationsKt")

package com.telmetec.commons.db

fun <T, DAO> DAO.rawReplaceNoTx(
    items: List<T>
) where DAO : BaseDaoOperations<T>, DAO : ClearDaoOperation {
    // There is no transaction, so readers can see an empty table between these steps. A failing
    // insert leaves it cleared. An empty list just clears.
    clear()
    insertReplaceItems(items)
}
