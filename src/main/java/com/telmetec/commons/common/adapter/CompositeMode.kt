/*
 * Presents several modes as one concatenated list. The item count is the sum of the sub-modes'
 * counts, and each positional call is routed to the sub-mode covering that global position, with
 * the position converted to a local index.
 */
package com.telmetec.commons.common.adapter

/**
 * Wraps other adapter modes into one mode.
 */
abstract class CompositeMode : Mode {

    abstract val subModes: List<Mode>

    /**
     * Walks the sub-modes in order and skips empty ones. For example, with counts [2, 0, 3],
     * position 3 falls in the third mode at local index 1.
     */
    protected inline fun <T> withSubmodeFor(globalPosition: Int,
                                   action: (mode: Mode, localPosition: Int) -> T): T {
        var globalModeStart = 0
        subModes.forEach {
            val modeCount = it.itemCount
            if (modeCount != 0) {
                if (globalModeStart <= globalPosition
                        && globalPosition <= (globalModeStart + modeCount - 1)) {
                    return action(it, globalPosition - globalModeStart)
                }
                globalModeStart += modeCount
            }
        }
        // Reached for negative positions or for positions at or past itemCount.
        throw IllegalStateException("Can't find submode for $globalPosition " +
                "when count is $itemCount")
    }

    override fun getItemCount(): Int
        = subModes.sumBy(Mode::getItemCount)

    override fun getRenderer(position: Int) = withSubmodeFor(position) {
        mode, localPosition ->
        mode.getRenderer(localPosition)
    }

    override fun getItem(position: Int) = withSubmodeFor(position) {
        mode, localPosition ->
        mode.getItem(localPosition)
    }

    override fun isFirstOfType(position: Int) = withSubmodeFor(position) {
        mode, localPosition ->
        mode.isFirstOfType(localPosition)
    }

    override fun getItemId(position: Int) = withSubmodeFor(position) {
        mode, localPosition ->
        mode.getItemId(localPosition)
    }
}
