package com.telmetec.commons.db

/**
 * rawReplaceNoTx combines this contract with ClearDaoOperation.
 */
interface BaseDaoOperations<T> {

    fun insertReplaceItem(item: T): Unit

    fun insertReplaceItems(items: List<T>): Unit

    fun insertReplaceItems(vararg items: T): Unit

    fun delete(item: T): Unit

}
