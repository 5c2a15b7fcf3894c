package ru.gartalor

import java.lang.reflect.Method
import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.bytecode.Sandbox

/**
 * Robolectric keeps one sandbox for many tests, and App.onCreate locks RxJavaPlugins after setting
 * its hooks: each test's App must find them open again, as a new process would.
 */
class AppTestRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    override fun beforeTest(sandbox: Sandbox, method: FrameworkMethod, bootstrappedMethod: Method) {
        val plugins = sandbox.robolectricClassLoader.loadClass("io.reactivex.plugins.RxJavaPlugins")
        plugins.getDeclaredMethod("unlock").apply { isAccessible = true }.invoke(null)
        plugins.getMethod("reset").invoke(null)
        super.beforeTest(sandbox, method, bootstrappedMethod)
    }
}
