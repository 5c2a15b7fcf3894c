/*
 * Base class for screen fragments with the same injection, layout inflation and disposable
 * handling as the dialog base, plus helpers that read or change the hosting activity's support
 * action bar. The property accessors resolve to null when the host is not an AppCompatActivity or
 * has no action bar, so reads give null and writes are skipped. The extension function at the end
 * installs a fragment's own toolbar as the activity's action bar and sets its title and up button.
 */
package ru.gartalor.ui.common

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.support.AndroidSupportInjection
import dagger.android.support.HasSupportFragmentInjector
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import ru.gartalor.EventBus

abstract class BaseMvvmFragment : Fragment(), HasSupportFragmentInjector, BackButtonAware, HasViewModelFactory<Fragment>,
    BaseMvvmFragmentContract<Fragment> {

    override val self: Fragment
        get() = this

    // 0 means no layout is inflated by this class
    @LayoutRes
    protected open fun getLayoutRes(): Int = 0

    val appCompatActivity get() = activity as? AppCompatActivity
    val activitySupportActionBar get() = appCompatActivity?.supportActionBar
    /**
     * Reading gives null and writing does nothing when there is no AppCompatActivity host or no
     * action bar.
     */
    var activityToolbarTitle: CharSequence?
        get() = activitySupportActionBar?.title
        set(value) {
            activitySupportActionBar?.title = value
        }

    /**
     * Null unless the hosting activity implements HasToolbarDelegate.
     */
    val activityToolbarDelegate get() = (activity as? HasToolbarDelegate)?.toolbarDelegate

    override val viewDisposables = CompositeDisposable()
    override val startStopDisposables = CompositeDisposable()

    @Inject
    override lateinit var vmFactory: ViewModelProvider.Factory

    @Inject
    lateinit var childFragmentInjector: DispatchingAndroidInjector<Fragment>

    @Inject
    lateinit var eventBus: EventBus

    override fun supportFragmentInjector(): AndroidInjector<Fragment> = childFragmentInjector

    override fun onAttach(context: Context) {
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        if (getLayoutRes() != 0) inflater.inflate(getLayoutRes(), container, false) else super.onCreateView(inflater, container, savedInstanceState)

    @CallSuper
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    @CallSuper
    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing instead of disposing keeps the container open, so a fragment that gets a new
        // view, for example when it returns from the back stack, can add subscriptions again.
        viewDisposables.clear()
    }

    @CallSuper
    override fun onStart() {
        super.onStart()
    }

    @CallSuper
    override fun onStop() {
        super.onStop()
        // Subscriptions that subclasses add in onStart end here, and the cleared container is
        // reused on the next start.
        startStopDisposables.clear()
    }

    protected fun setActionBarVisible(flag: Boolean) {
        supportActionBar()?.apply {
            if (flag) show() else hide()
        }
    }

    protected fun supportActionBar(): ActionBar? {
        return (activity as AppCompatActivity).supportActionBar
    }

    protected fun withActionBar(block: ActionBar.() -> Unit) {
        supportActionBar()?.apply(block)
    }

    override fun onBackButton() = false
}

fun BaseMvvmFragment.setupFragmentToolbar(
        toolbar: Toolbar?,
        @StringRes titleRes: Int
) {
    // The toolbar is installed first so that the title and up-button calls below act on the action
    // bar that wraps it.
    appCompatActivity?.setSupportActionBar(toolbar)
    activitySupportActionBar?.setTitle(titleRes)
    activitySupportActionBar?.setDisplayHomeAsUpEnabled(true)
    activitySupportActionBar?.setDisplayShowHomeEnabled(true)
}
