/*
 * Declares clear, which rawReplaceNoTx calls before reinserting items.
 */
package com.telmetec.commons.db

interface ClearDaoOperation {

    fun clear(): Unit

}
