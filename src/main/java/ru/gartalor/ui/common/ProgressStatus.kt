/*
 * Task state: not started, in progress with a value, or done.
 */
package ru.gartalor.ui.common

sealed class ProgressStatus {
    object NotStarted : ProgressStatus()

    class InProgress(val progress : Int) : ProgressStatus()

    object Done : ProgressStatus()
}
