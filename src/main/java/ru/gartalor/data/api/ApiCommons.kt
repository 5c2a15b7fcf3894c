/*
 * Holds a single shared string constant that API code can refer to.
 */
package ru.gartalor.data.api

object ApiCommons {
    val SERVER_ACCESS_TOKEN = "X-KEY"
}
