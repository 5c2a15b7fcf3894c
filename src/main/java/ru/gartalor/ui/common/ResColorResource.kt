package ru.gartalor.ui.common

import androidx.annotation.ColorRes

/**
 * Can be used for colors defined through the resources (res/colors) folder
 */
class ResColorResource(@ColorRes val colorRes: Int) : ColorResource()
