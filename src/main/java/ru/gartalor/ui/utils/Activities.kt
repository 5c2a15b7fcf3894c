package ru.gartalor.ui.utils
