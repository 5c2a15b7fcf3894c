/*
 * Launching ProfileFragment through SingleFragmentActivityLauncher must open a BaseToolbarActivity
 * that has an action bar and hosts the fragment, which shows the signed-in user's name.
 */
package ru.gartalor

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import ru.gartalor.ui.common.BaseToolbarActivity
import ru.gartalor.ui.common.SingleFragmentActivityLauncher
import ru.gartalor.ui.profile.ProfileFragment

class ScreensTest : AppTest() {

    @Test
    fun toolbarScreenHostsTheFragmentUnderItsActionBar() {
        val main = signIn()
        SingleFragmentActivityLauncher.launchFragmentActivity<ProfileFragment>(main)
        val screen = next<BaseToolbarActivity>()
        waitFor { screen.fragmentDelegate.fragment is ProfileFragment }
        assertNotNull(screen.supportActionBar)
        assertEquals("worker", screen.text(R.id.tvProfileFullname))
    }
}
