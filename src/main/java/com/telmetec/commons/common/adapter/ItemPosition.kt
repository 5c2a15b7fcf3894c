package com.telmetec.commons.common.adapter

enum class ItemPosition {
    TOP,
    BOTTOM,
    MIDDLE,
    SINGLE;

    companion object {
        fun getPosition(index: Int, size: Int): ItemPosition =
            if(size==1)
                SINGLE
            else if(index==0)
                TOP
            else if (index==size-1)
                BOTTOM
            else MIDDLE
    }
}
