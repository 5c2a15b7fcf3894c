/*
 * Each test builds shared pieces directly, without opening a screen, and checks one edge case of
 * each: list modes and holders, the main-thread transformer, small helpers, cookie scoping and a
 * failing paged load. Values from other threads come from a thread that is joined before the main
 * looper is idled. This way everything is already queued when the looper runs, and the expected
 * order is fixed.
 */
package ru.gartalor

import android.os.Looper
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.paging.PositionalDataSource
import com.telmetec.commons.common.adapter.ItemRenderer
import com.telmetec.commons.common.adapter.RendererByClassSelector
import com.telmetec.commons.common.adapter.holders.ContainerViewHolder
import com.telmetec.commons.common.adapter.toMode
import com.telmetec.commons.common.adapter.withFooter
import com.telmetec.commons.utils.RxUtil
import com.telmetec.commons.utils.threadLocalLazy
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.io.IOException
import java.lang.reflect.Proxy
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import okhttp3.Cookie
import okhttp3.HttpUrl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import ru.gartalor.data.api.ApiCookieJar
import ru.gartalor.data.api.Claim
import ru.gartalor.data.api.ClaimApi
import ru.gartalor.data.api.WorkerEvent
import ru.gartalor.data.local.MessagesDataSource
import ru.gartalor.ui.common.UiMessage
import ru.gartalor.ui.common.UiMessageHandler
import ru.gartalor.ui.main.MainEventsRenderer
import ru.gartalor.ui.utils.setVisibilityWithAlphaAnimation
import ru.gartalor.utils.MoshiUtils

/** The parts that the screens are built from, and those that no screen uses yet. */
class SharedPartsTest : AppTest() {

    @Test
    fun listModesAndRowHolders() {
        val renderer = MainEventsRenderer {}
        val footer = renderer.toMode().apply { objects = listOf(event(), event()) }.withFooter(renderer)
        // Two events plus a footer make three items. isFirstOfType holds at 0 (the first event)
        // and 2 (the footer), but not at 1, which follows an event of the same type.
        assertEquals(listOf(0, 2), (0 until footer.itemCount).filter { footer.isFirstOfType(it) })

        @Suppress("UNCHECKED_CAST")
        val anything = RendererByClassSelector<Any>().selectForClass(Any::class.java, renderer as ItemRenderer<ContainerViewHolder, Any>)
        // The renderer registered for Any is the fallback, so a String, whose class was never
        // registered, still selects it.
        assertSame(renderer, anything.apply("a row of no registered class"))

        // A row scrolled off and back without being recycled still feeds its observers.
        val holder = ContainerViewHolder(View(app))
        val rows = MutableLiveData<Int>()
        val seen = mutableListOf<Int>()
        holder.onViewAttachedToWindow()
        rows.observe(holder) { seen += it }
        holder.onViewDetachedFromWindow()
        holder.onViewAttachedToWindow()
        rows.value = 1
        assertEquals(listOf(1), seen)
    }

    @Test
    fun itemsSwitchedToTheMainThreadKeepTheirOrderEndOnceAndCanBeDisposed() {
        val got = mutableListOf<Any>()
        val source = PublishSubject.create<Int>()
        // An error is recorded as the string "error", so a single list shows both the items and
        // the termination in the order they arrived.
        source.compose(RxUtil.observeObservableOnMainScheduler<Int>()).subscribe({ got += it }, { got += "error" })
        // 1 and 2 are queued from another thread, and 3 is emitted on the main thread before the
        // looper runs. Expecting 1, 2, 3 shows that 3 is not delivered ahead of the items still
        // queued.
        offMainThread { source.onNext(1); source.onNext(2) }
        source.onNext(3)
        shadowOf(Looper.getMainLooper()).idle()
        // The error follows item 4, and nothing is recorded after it, so the stream ends once.
        offMainThread { source.onNext(4); source.onError(IOException()) }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(1, 2, 3, 4, "error"), got)

        val endless = PublishSubject.create<Int>()
        val subscription = endless.compose(RxUtil.observeObservableOnMainScheduler<Int>()).subscribe { got += it }
        offMainThread { endless.onNext(5) }
        // Dispose happens before the looper runs, yet it must still reach the subject, which is
        // then left with no observers.
        subscription.dispose()
        assertFalse(endless.hasObservers())
    }

    @Test
    fun smallHelpers() {
        // A lazy value that computes null must read back as null rather than fail.
        val nothing: String? by threadLocalLazy<String?> { null }
        assertNull(nothing)

        // Messages keep coming after a forwarded stream ends.
        val subject = PublishSubject.create<UiMessage>()
        val messages = subject.test()
        UiMessageHandler(subject).apply {
            addMessageObservable(Observable.just<UiMessage>(UiMessage.success("Сохранено")))
            addMessageObservable(Observable.error<UiMessage>(IOException()))
            postError("Ошибка")
        }
        // The two values are the success and the postError message. The failing stream adds none,
        // and the subject stays open.
        messages.assertValueCount(2).assertNotTerminated()

        // Shown again while its hide still runs, a view stays shown.
        val view = View(app)
        view.setVisibilityWithAlphaAnimation(false)
        view.setVisibilityWithAlphaAnimation(true)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, view.visibility)
    }

    @Test
    fun storedCookiesGoOnlyWhereTheyBelong() {
        val jar = ApiCookieJar(app, MoshiUtils.moshi)
        val site = HttpUrl.get("https://app.backend.example/auth")
        // The cookie is Secure, with Path=/, on app.backend.example. It comes back for another
        // path on that host over https, but not for another host or for plain http.
        jar.saveFromResponse(site, listOf(Cookie.parse(site, "session=abc; Secure; Path=/")!!))
        assertEquals(listOf("session"), jar.loadForRequest(HttpUrl.get("https://app.backend.example/events")).map { it.name() })
        assertEquals(emptyList<Cookie>(), jar.loadForRequest(HttpUrl.get("https://elsewhere.example/")))
        assertEquals(emptyList<Cookie>(), jar.loadForRequest(HttpUrl.get("http://app.backend.example/events")))
    }

    @Test
    fun aFailedClaimsLoadDoesNotCrashTheApp() {
        val asked = CountDownLatch(1)
        // Every ClaimApi method on this proxy counts down the latch and then throws, like an API
        // with no network.
        val offline = Proxy.newProxyInstance(ClaimApi::class.java.classLoader, arrayOf(ClaimApi::class.java)) { _, _, _ ->
            asked.countDown()
            throw IllegalStateException("offline")
        } as ClaimApi
        val crashes = mutableListOf<Throwable>()
        val before = Thread.getDefaultUncaughtExceptionHandler()
        // Collecting uncaught exceptions through the default handler catches failures on
        // background threads, which never reach the test thread. The finally block restores the
        // previous handler for later tests.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crashes += e }
        try {
            MessagesDataSource(offline, null).loadInitial(PositionalDataSource.LoadInitialParams(0, 10, 10, false),
                object : PositionalDataSource.LoadInitialCallback<Claim>() {
                    override fun onResult(data: List<Claim>, position: Int, totalCount: Int) {}
                    override fun onResult(data: List<Claim>, position: Int) {}
                })
            asked.await(5, TimeUnit.SECONDS)
            // await only ensures the API was called. The extra half second lets a failure on
            // another thread reach the handler before the list is checked.
            Thread.sleep(500)
            assertEquals(emptyList<Throwable>(), crashes)
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before)
        }
    }

    /**
     * start and then join runs the block to the end on another thread before returning, so its
     * emissions are off the main thread but already complete.
     */
    private fun offMainThread(block: () -> Unit) = Thread(block).apply { start(); join() }

    private fun event() = WorkerEvent("1", null, "x", null, null, null, null, null, null, null, null, "event")
}
