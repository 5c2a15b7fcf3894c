package ru.gartalor.ui.common

class MutableLiveDataList<E, T : MutableList<E>>(initial: T? = null) :
    MutableLiveDataCollection<E, T>() {
    init {
        value = initial
    }

    fun delete(index: Int) = update {
        it.removeAt(index)
    }

    /**
     * Throws if the value is null or the index is out of range.
     */
    operator fun get(index: Int): E = value!![index]
}
