package ru.gartalor.ui.common
