/*
 * Adds nothing to BaseMvvmFragment; all of its behaviour comes from that base class.
 */
package ru.gartalor.ui.common

class EmptyFragment : BaseMvvmFragment()
