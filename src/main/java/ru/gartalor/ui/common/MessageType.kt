/*
 * Three kinds a shown message can be marked with: error, warning or success.
 */
package ru.gartalor.ui.common

enum class MessageType {
    ERROR, WARNING, SUCCESS
}
