/*
 * Under Robolectric, checks that the manifest's application class is CCApplication and that
 * CCApplication.appInstance holds that same instance.
 */
package com.example.cca

import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ApplicationTest {
    @Test
    fun manifestApplicationIsCreated() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        assertTrue("app is ${app.javaClass}", app is CCApplication)
        assertSame(app, CCApplication.appInstance)
    }
}
