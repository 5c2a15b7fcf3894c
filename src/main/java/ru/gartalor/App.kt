/*
 * Application entry point that builds the Dagger component, injects its own dispatching injectors,
 * then configures app-wide libraries. onCreate injects the three DispatchingAndroidInjector fields
 * that the Has*Injector overrides return and calls the component's ensureLoadedUiSingletonAccess.
 * It then installs RxJava scheduler and error hooks, a Timber tree that reports errors to
 * Crashlytics, and Glide's OkHttp loader. The injector fields are lateinit, so the overrides throw
 * if they are called before inject runs.
 */
package ru.gartalor

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Service
import android.content.BroadcastReceiver
import android.util.Log
import androidx.appcompat.app.AppCompatDelegate
import androidx.multidex.MultiDexApplication
import com.bumptech.glide.Glide
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.model.GlideUrl
import com.google.firebase.crashlytics.FirebaseCrashlytics
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasActivityInjector
import dagger.android.HasBroadcastReceiverInjector
import dagger.android.HasServiceInjector
import io.reactivex.internal.schedulers.ComputationScheduler
import io.reactivex.internal.schedulers.IoScheduler
import io.reactivex.internal.schedulers.RxThreadFactory
import io.reactivex.plugins.RxJavaPlugins
import java.io.InputStream
import javax.inject.Inject
import ru.gartalor.di.AppComponent
import ru.gartalor.di.DaggerAppComponent

import timber.log.Timber

class App : MultiDexApplication(), HasActivityInjector, HasServiceInjector,
    HasBroadcastReceiverInjector {

    @Inject
    lateinit var activityInjector: DispatchingAndroidInjector<Activity>

    @Inject
    lateinit var serviceInjector: DispatchingAndroidInjector<Service>

    @Inject
    lateinit var broadcastReceiverInjector: DispatchingAndroidInjector<BroadcastReceiver>

    override fun activityInjector(): AndroidInjector<Activity> = activityInjector

    override fun serviceInjector(): AndroidInjector<Service> = serviceInjector

    override fun broadcastReceiverInjector(): AndroidInjector<BroadcastReceiver> = broadcastReceiverInjector

    override fun onCreate() {
        super.onCreate()

        (DaggerAppComponent.builder()
            .appContext(this)
            .create(this) as AppComponent).run {
            // Fills the lateinit injector fields, so it must run before anything asks this
            // Application for an injector.
            inject(this@App)
            ensureLoaded(this)
        }

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)

        setupRxBase()
        initTimber()
        initFcm()
        configureGlide()
    }

    private fun configureGlide() {
        // Replaces Glide's default loader for GlideUrl so image streams are fetched through
        // OkHttp.
        Glide.get(this)
            .registry
            .replace(GlideUrl::class.java, InputStream::class.java,
                OkHttpUrlLoader.Factory())
    }

    fun ensureLoaded(component: AppComponent) {
        component.ensureLoadedUiSingletonAccess()
    }

    private fun initTimber() {
        Timber.plant(CrashlyticsTree())
    }

    @SuppressLint("CheckResult")
    private fun setupRxBase() {
        // Init handlers only affect RxJava's Schedulers if they are set before that class first
        // initializes, so this runs early in onCreate.
        RxJavaPlugins.setInitIoSchedulerHandler {
            IoScheduler(RxThreadFactory("rx-io", Thread.NORM_PRIORITY))
        }

        RxJavaPlugins.setInitComputationSchedulerHandler {
            ComputationScheduler(RxThreadFactory("rx-computation", Thread.NORM_PRIORITY))
        }

        // Errors reaching the global handler are sent to Crashlytics instead of being rethrown. A
        // null throwable produces only the log line.
        RxJavaPlugins.setErrorHandler { throwable: Throwable? ->
            FirebaseCrashlytics.getInstance().let {
                it.log("RX exception caught")
                throwable?.let { throwable -> it.recordException(throwable) }
            }
        }
        // Freezes every RxJavaPlugins hook, so any later setter call throws IllegalStateException,
        // and all hooks must be registered above this line.
        RxJavaPlugins.lockdown()
    }

    private fun initFcm() {

    }

    private class TimberDebugTree : Timber.DebugTree() {
        override fun log(
            priority: Int,
            tag: String?,
            message: String,
            t: Throwable?,
        ) {
            super.log(priority, tag, Thread.currentThread().name + " | " + message, t)
        }
    }

    private class CrashlyticsTree : Timber.Tree() {
        override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
            // Only ERROR and ASSERT priorities pass; this tree drops lower levels entirely.
            if (priority >= Log.ERROR) {
                FirebaseCrashlytics.getInstance().apply {
                    log("NON_FATAL $message")
                    // A call without a throwable still records an exception. For example,
                    // Timber.e("x") logs "NON_FATAL x" and records the shared NonFatalException.
                    recordException(t ?: NonFatalException)
                }
            }
        }
    }

    /**
     * Single shared instance, so its stack trace is the one captured at first use, not at each log
     * call.
     */
    private object NonFatalException : RuntimeException()
}
