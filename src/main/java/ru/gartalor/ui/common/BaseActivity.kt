/*
 * Supplies shared behaviour for the app's activities: dependency injection, view-model lookup
 * through an injected factory, toast and connectivity feedback, and back-press delegation.
 * onCreate injects fields before anything reads them, then subscribes to auth state changes so
 * that reaching ANONYMOUS tears down the whole task and opens StartActivity. Rx subscriptions
 * gathered in mainDisposables live until onDestroy. Resume and pause are forwarded to
 * stateAwareExecutor. Subclasses that override onCreate must call super, or injection and the auth
 * watch never happen.
 */
package ru.gartalor.ui.common

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.analytics.FirebaseAnalytics
import dagger.android.AndroidInjection
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.support.HasSupportFragmentInjector
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject
import ru.gartalor.R
import ru.gartalor.data.local.auth.AuthData
import ru.gartalor.data.local.auth.AuthState
import ru.gartalor.ui.start.StartActivity
import ru.gartalor.ui.utils.MessageUtil
import ru.gartalor.ui.utils.observeNonNull
import ru.gartalor.ui.utils.setFullscreen

abstract class BaseActivity : AppCompatActivity(), HasSupportFragmentInjector {

    @Inject
    lateinit var supportFragmentInjector: DispatchingAndroidInjector<Fragment>
    @Inject
    lateinit var vmFactory: ViewModelProvider.Factory
    protected var firebaseAnalytics: FirebaseAnalytics? = null
    @Inject
    lateinit var authData: AuthData

    /**
     * Receives each of this activity's resume and pause calls, after the framework's own handling.
     */
    val stateAwareExecutor = ActivityStateAwareExecutor()

    protected var mainDisposables: CompositeDisposable = CompositeDisposable()
    protected var connectivitySnackbar: Snackbar? = null

    open override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes before super.onCreate so that authData and the fragment injector are set
        // before the framework restores any fragments.
        AndroidInjection.inject(this)
        // Fullscreen applies only when the launching intent sets KEY_BASE_FULLSCREEN to true; a
        // missing extra defaults to false.
        if (intent.getBooleanExtra(KEY_BASE_FULLSCREEN, false)) {
            setFullscreen(true)
        }
        super.onCreate(savedInstanceState)

        firebaseAnalytics = FirebaseAnalytics.getInstance(this)

        // On logout, restart the app from the start screen in a fresh task
        mainDisposables.add(authData.authStateChanges
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ authState ->
                when (authState) {
                    AuthState.ANONYMOUS -> {
                        Intent(this, StartActivity::class.java)
                            .apply {
                                // Clearing the task and starting a new one leaves StartActivity as
                                // the only activity, so back cannot return to signed-in screens.
                                flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                                // Inside apply this call resolves to the activity, finishing it
                                // and the activities below it with the same affinity;
                                // startActivity then receives the intent as this.
                                finishAffinity()
                                startActivity(this)
                            }
                    }
                    else -> {}
                }
            }, {}))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing here ends the auth-state and toast subscriptions, so nothing reacts after
        // destruction.
        mainDisposables.clear()
    }

    override fun supportFragmentInjector(): AndroidInjector<Fragment> {
        return supportFragmentInjector
    }

    /**
     * ViewModelProviders returns the instance this activity already holds if there is one;
     * vmFactory is only used to build the first.
     */
    inline fun <reified VM : ViewModel> getActivityViewModel(): VM {
        return ViewModelProviders.of(this, vmFactory).get(VM::class.java)
    }

    /**
     * Like getActivityViewModel, but the factory is wrapped together with onVmCreated; when the
     * activity already holds a VM, the provider does not consult the factory.
     */
    inline fun <reified VM : ViewModel> getAndInitActivityViewModel(noinline onVmCreated: (VM) -> Unit): VM {
        return ViewModelProviders.of(
            this,
            OnCreatedViewModelFactoryWrapper(vmFactory, VM::class.java, onVmCreated)
        ).get(VM::class.java)
    }

    /**
     * Same as getAndInitActivityViewModel with the result discarded, for callers that only need
     * the instance to exist.
     */
    inline fun <reified VM : ViewModel> initActivityViewModel(noinline onVmCreated: (VM) -> Unit): Unit {
        ViewModelProviders.of(
            this,
            OnCreatedViewModelFactoryWrapper(vmFactory, VM::class.java, onVmCreated)
        ).get(VM::class.java)
    }

    /**
     * Each view model's message stream is shown as toasts until the activity is destroyed.
     */
    protected fun subscribeToToastMessages(vararg viewModels: BaseViewModel) {
        viewModels.forEach {
            MessageUtil.subscribeToToastMessages(it.messages, this).addTo(mainDisposables)
        }
    }

    override fun onBackPressed() {
        var lastFragment: BackButtonAware? = null
        // Only the top back-stack entry is considered, and its name is used as a fragment tag, so
        // this works only for fragments added under a tag equal to their back-stack name.
        val backStackCount = supportFragmentManager.backStackEntryCount
        if (backStackCount > 0) {
            val backStackId = supportFragmentManager.getBackStackEntryAt(backStackCount - 1).name
            if (backStackId != null) {
                val item = supportFragmentManager.findFragmentByTag(backStackId)
                if (item is BackButtonAware) lastFragment = item
            }
        }
        // A null lastFragment and a false result both fall through to the default; a fragment
        // returning true keeps the activity from popping or finishing.
        if (lastFragment?.onBackButton() != true) super.onBackPressed()
    }

    override fun onResume() {
        super.onResume()
        stateAwareExecutor.onResume()
    }

    override fun onPause() {
        super.onPause()
        stateAwareExecutor.onPause()
    }

    /**
     * Shows an indefinite snackbar while vm reports no connection and removes it once connected;
     * observation follows this activity's lifecycle.
     */
    protected fun observeConnectivity(vm: BaseViewModel) {
        vm.setupConnectivityListener()
        vm.connected.observeNonNull(this) { connected ->
            if (connected) {
                connectivitySnackbar?.dismiss()
                connectivitySnackbar = null
            } else {
                // The old snackbar is dismissed first, so repeated disconnected values never show
                // more than one.
                connectivitySnackbar?.dismiss()
                // Anchored to the content root so any activity layout can host it.
                val view = this.findViewById<View>(android.R.id.content)
                connectivitySnackbar = Snackbar.make(view, getString(R.string.common_networking_error), Snackbar.LENGTH_INDEFINITE)
                connectivitySnackbar?.show()
            }
        }
    }

    companion object {

        const val KEY_BASE_FULLSCREEN = "KEY_BASE_FULLSCREEN"

    }
}
