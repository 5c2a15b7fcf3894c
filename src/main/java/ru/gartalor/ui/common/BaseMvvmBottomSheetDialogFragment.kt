/*
 * Gives bottom-sheet dialogs the same injection and Rx lifecycle plumbing as other MVVM fragments.
 * onAttach injects the view-model factory, child-fragment injector and event bus, and child
 * fragments are injected through childFragmentInjector. A view is inflated from layoutRes when it
 * is set. Subscriptions in viewDisposables end with the view, and those in startStopDisposables
 * end at each stop.
 */
package ru.gartalor.ui.common

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.support.AndroidSupportInjection
import dagger.android.support.HasSupportFragmentInjector
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import ru.gartalor.EventBus

abstract class BaseMvvmBottomSheetDialogFragment
    : BottomSheetDialogFragment(), BaseMvvmFragmentContract<Fragment>, HasSupportFragmentInjector, HasViewModelFactory<Fragment> {

    // Zero means no layout, so onCreateView defers to the dialog fragment's default.
    protected open val layoutRes: Int = 0

    @Inject
    override lateinit var vmFactory: ViewModelProvider.Factory

    @Inject
    lateinit var childFragmentInjector: DispatchingAndroidInjector<Fragment>

    @Inject
    lateinit var eventBus: EventBus

    override val self: Fragment
        get() = this

    override val viewDisposables: CompositeDisposable = CompositeDisposable()
    // Cleared but not disposed, so it keeps accepting new subscriptions on the next start.
    override val startStopDisposables: CompositeDisposable = CompositeDisposable()


    override fun supportFragmentInjector(): AndroidInjector<Fragment> {
        return childFragmentInjector
    }

    override fun onAttach(context: Context) {
        // Injected before super.onAttach so the fields are set before any lifecycle code reads
        // them.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return if (layoutRes != 0) {
            inflater.inflate(layoutRes, container, false)
        }
        else {
            super.onCreateView(inflater, container, savedInstanceState)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewDisposables.clear()
    }

    override fun onStop() {
        super.onStop()
        startStopDisposables.clear()
    }
}
