/*
 * Base view model that also acts as its own lifecycle owner, holding RESUMED from construction
 * until onCleared marks it DESTROYED. UI messages go into a PublishSubject that UiMessageHandler
 * wraps and that is exposed both as an Observable and as LiveData. Subscriptions go into one of
 * two pools: disposables is cleared in onCleared, and startStopDisposables is cleared by stop().
 * Subclasses call start and stop around their visible phase, bind subscriptions with the extension
 * functions, and may merge other view models' messages or watch connectivity.
 */
package ru.gartalor.ui.common

import android.net.Uri
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork
import com.github.pwittchen.reactivenetwork.library.rx2.internet.observing.InternetObservingSettings
import com.github.pwittchen.reactivenetwork.library.rx2.internet.observing.strategy.SocketInternetObservingStrategy
import io.reactivex.BackpressureStrategy
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import ru.gartalor.ui.utils.toLiveData
import timber.log.Timber

/**
 * Базовая вьюмодель
 *
 */
abstract class BaseViewModel : ViewModel(), LifecycleOwner, BaseViewModelContract {

    private val lifecycleRegistry = LifecycleRegistry(this)
    /**
     * Declared before messages and messagesLiveData, because initializers run in declaration order
     * and messages reads this field.
     */
    protected val _messages = PublishSubject.create<UiMessage>()
    override val uiMessageHandler = UiMessageHandler(_messages)
    override val messages: Observable<UiMessage>
        get() = _messages
    /**
     * BUFFER keeps every message that arrives faster than the LiveData consumes it instead of
     * dropping any.
     */
    override val messagesLiveData: LiveData<UiMessage> = messages.toLiveData(BackpressureStrategy.BUFFER)
    override val disposables = CompositeDisposable()
    /**
     * Holds subscriptions that live only between start and stop.
     */
    protected val startStopDisposables = CompositeDisposable()
    val connected = MutableLiveData<Boolean>()

    /**
     * RESUMED at once, so observers registered against this owner receive values immediately.
     */
    init {
        lifecycleRegistry.markState(Lifecycle.State.RESUMED)
    }

    /**
     * Declared after the init block, so the registry it receives is already RESUMED.
     */
    val viewModelContext = ViewModelContext(
        uiMessageHandler, disposables, startStopDisposables, lifecycleRegistry
    )

    open fun start() {}

    /**
     * Subclasses that override stop must call super, or their start-to-stop subscriptions survive.
     */
    open fun stop() {
        startStopDisposables.clear()
    }

    /**
     * Each contract's message stream is handed to uiMessageHandler, which presumably feeds it into
     * this model's messages.
     */
    fun listenToMessagesFrom(vararg viewModels: BaseViewModelContract) {
        for (contract in viewModels) {
            uiMessageHandler.addMessageObservable(contract.messages)
        }
    }

    fun setupConnectivityListener() {
        // Connectivity means a socket to this host on port 443 can be opened, not only that a
        // network exists. The settings ru.gartalor.check_url and ru.gartalor.check_port point the
        // check elsewhere.
        val host = Uri.parse(System.getProperty("ru.gartalor.check_url", "https://yandex.ru/")).host
        // With the default settings the host becomes yandex.ru; the socket checks run on the io
        // scheduler, and a one-second debounce passes on a state only after it has held that long.
        // Each call adds one more subscription, which lasts until onCleared.
        ReactiveNetwork.observeInternetConnectivity(InternetObservingSettings.builder()
            .host(host)
            .port(Integer.getInteger("ru.gartalor.check_port", 443))
            .strategy(SocketInternetObservingStrategy())
            .build())
            .debounce(1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                Timber.d("Connectivity changed: $it")
                // postValue also works off the main thread, so the update lands even without the
                // observeOn step.
                connected.postValue(it)
            }.bindToMainLifecycle()
    }

    override val lifecycle: Lifecycle
        get() = lifecycleRegistry

    /**
     * Clearing disposes every bound subscription before the lifecycle reports DESTROYED.
     */
    override fun onCleared() {
        super.onCleared()
        disposables.clear()
        lifecycleRegistry.markState(Lifecycle.State.DESTROYED)
    }

    fun Disposable.bindToMainLifecycle() {
        disposables.add(this)
    }

    fun Disposable.bindToStartStopLifecycle() {
        startStopDisposables.add(this)
    }

    /**
     * On the main thread the block runs at once and synchronously; from any other thread it is
     * posted and runs later.
     */
    fun runOnUiThread(runnable: () -> Unit) {
        if (Looper.getMainLooper().thread == Thread.currentThread()) {
            runnable()
        } else {
            Handler(Looper.getMainLooper()).post { runnable() }
        }
    }

}

/**
 * Lets code outside a BaseViewModel bind a subscription to a contract's pool, which BaseViewModel
 * clears in onCleared.
 */
fun Disposable.bindToMainLifecycle(baseViewModel: BaseViewModelContract) {
    baseViewModel.disposables.add(this)

}
