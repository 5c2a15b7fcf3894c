/*
 * Lets an argument wrapper expose the Bundle that backs it.
 */
package ru.gartalor.ui.utils

import android.os.Bundle

interface HasBundle {
    val bundle: Bundle
}
