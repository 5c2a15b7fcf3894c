/*
 * Base class for dialog fragments: Dagger fills its injected fields on attach, the subclass layout
 * is inflated without a title bar, and each resume sizes and styles the dialog window. Subclasses
 * put Rx subscriptions into two containers; viewDisposables is cleared when the view is destroyed
 * and startStopDisposables when the fragment stops, so subscriptions made in onStart end at the
 * matching onStop.
 */
package ru.gartalor.ui.common

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.support.AndroidSupportInjection
import dagger.android.support.HasSupportFragmentInjector
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import ru.gartalor.EventBus
import ru.gartalor.ui.utils.dp2px

abstract class BaseMvvmDialogFragment : AppCompatDialogFragment(), BaseMvvmFragmentContract<Fragment>, HasSupportFragmentInjector, HasViewModelFactory<Fragment> {

    override val self: Fragment
        get() = this

    // 0 means no layout is inflated by this class
    @LayoutRes
    protected open val layoutRes: Int = 0

    override val viewDisposables = CompositeDisposable()
    override val startStopDisposables = CompositeDisposable()

    @Inject
    override lateinit var vmFactory: ViewModelProvider.Factory

    @Inject
    lateinit var childFragmentInjector: DispatchingAndroidInjector<Fragment>

    @Inject
    lateinit var eventBus: EventBus

    protected open val canceledOnTouchOutside = true

    override fun supportFragmentInjector(): AndroidInjector<Fragment> = childFragmentInjector

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach so vmFactory, childFragmentInjector and eventBus
        // are set before any later lifecycle call reads them; these lateinit fields throw if read
        // before injection.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The no-title feature is requested before any content is inflated, because window
        // features must be requested before content is added to the window.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        val view = if (layoutRes != 0) inflater.inflate(layoutRes, container, false) else super.onCreateView(inflater, container, savedInstanceState)
        dialog?.setCanceledOnTouchOutside(canceledOnTouchOutside)
        return view
    }

    override fun onResume() {
        val attributes: WindowManager.LayoutParams? = dialog?.window?.attributes
        // The width is the screen width minus 32.dp2px. If that is 96 px on a 1080 px screen,
        // the dialog is 984 px wide.
        attributes?.width = this.resources.displayMetrics.widthPixels - 32.dp2px
        attributes?.gravity = Gravity.CENTER
        // Assigning the attributes back to the window is what makes it apply the new width and
        // centre gravity.
        dialog?.window?.attributes = attributes
        dialog?.window?.setDimAmount(0.5f)
        // A transparent window background leaves only the inflated layout's own background visible
        // over the half-strength dim.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        super.onResume()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Cleared rather than disposed, so the container stays usable for the view that a later
        // onCreateView builds.
        viewDisposables.clear()
    }

    override fun onStop() {
        super.onStop()

        startStopDisposables.clear()
    }
}
