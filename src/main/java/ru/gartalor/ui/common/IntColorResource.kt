/*
 * A ColorResource that holds a colour given as a plain Int value.
 */
package ru.gartalor.ui.common

class IntColorResource(val colorInt: Int) : ColorResource()
