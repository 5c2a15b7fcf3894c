/*
 * Provides RxJava schedulers that each run their work serially on a single normal-priority thread
 * named from the given prefix; every factory call creates a new scheduler, while the two fields
 * are shared.
 */
package com.telmetec.commons.utils

import io.reactivex.Scheduler
import io.reactivex.internal.schedulers.RxThreadFactory
import io.reactivex.internal.schedulers.SingleScheduler

object OurRxSchedulers {
    val dataModificationThread: Scheduler = newSingleThreadScheduler("dataModification")
    val contactImportThread: Scheduler = newSingleThreadScheduler("ContactBookImport")

    fun newSingleThreadScheduler(name: String): SingleScheduler =
        SingleScheduler(RxThreadFactory(name, Thread.NORM_PRIORITY, true))
}
