/*
 * Finds every generated binding class by listing the directory of one known binding class on the
 * test classpath, inflates each through reflection and collects a message for each failure. The
 * test fails with all the failures listed at once, not only the first one.
 */
package com.example.cca

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.test.core.app.ApplicationProvider
import androidx.viewbinding.ViewBinding
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/** Every layout inflates through its binding class, so each binding finds the views it looks up. */
@RunWith(RobolectricTestRunner::class)
class BindingInflateTest {
    @Test
    fun everyBindingInflatesItsLayout() {
        val context = ContextThemeWrapper(ApplicationProvider.getApplicationContext(), R.style.Theme_ChatAI)
        val inflater = LayoutInflater.from(context)
        val dir = File(javaClass.classLoader!!.getResource("com/example/cca/databinding/BannerSaleIapViewBinding.class")!!.toURI()).parentFile
        val names = dir.list()!!.filter { it.endsWith("Binding.class") }.map { it.removeSuffix(".class") }.sorted()
        val failures = names.mapNotNull { name ->
            val cls = Class.forName("com.example.cca.databinding.$name")
            runCatching {
                // The one-argument inflate is tried first; a binding without it, as generated for
                // a merge root, is inflated with an explicit FrameLayout parent.
                val binding = cls.methods.firstOrNull { it.name == "inflate" && it.parameterTypes.size == 1 }
                    ?.invoke(null, inflater)
                    ?: cls.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java)
                        .invoke(null, inflater, FrameLayout(context))
                (binding as ViewBinding).root
            }.exceptionOrNull()?.let { "$name: ${(it.cause ?: it)}" }
        }
        // Guards against a listing that found few or no classes and would pass with no failures.
        assertTrue(names.size > 200)
        assertTrue("${names.size} bindings, ${failures.size} failed:\n" + failures.joinToString("\n"), failures.isEmpty())
    }
}
