/*
 * A property delegate that keeps its value in a MutableLiveData, so assigning the property also
 * notifies observers.
 */
package ru.gartalor.ui.utils

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class LiveDataDelegate<T : Any>(
    initialState: T,
    private val liveData: MutableLiveData<T> = MutableLiveData()
) : ReadWriteProperty<Any, T> {

    init {
        // This overwrites any value the passed LiveData held, so the !! in getValue holds as long
        // as no null is written to it elsewhere.
        this.liveData.value = initialState
    }

    override fun getValue(thisRef: Any, property: KProperty<*>): T {
        return liveData.value!!
    }

    override fun setValue(thisRef: Any, property: KProperty<*>, value: T) {
        liveData.value = value
    }

    fun observe(owner: LifecycleOwner, observer: (T) -> Unit) {
        liveData.observe(owner) { observer(it!!) }
    }
}
