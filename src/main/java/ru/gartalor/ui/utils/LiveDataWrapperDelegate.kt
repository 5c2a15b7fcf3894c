package ru.gartalor.ui.utils

import androidx.lifecycle.MutableLiveData
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Reads from the delegate; a write goes to the delegate and then to the LiveData.
 */
class LiveDataWrapperDelegate<T>(
    private val delegate: ReadWriteProperty<Any, T>,
    private val liveData: MutableLiveData<T>
) : ReadWriteProperty<Any, T> {

    override fun getValue(thisRef: Any, property: KProperty<*>): T = delegate.getValue(thisRef, property)

    override fun setValue(thisRef: Any, property: KProperty<*>, value: T) {
        delegate.setValue(thisRef, property, value)
        liveData.value = value
    }
}
