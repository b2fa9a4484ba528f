/*
 * Inflates the home activity layout through its generated binding under the app theme on
 * Robolectric and checks that the binding's fields match the views found by id.
 */
package com.zaltador.mrtomato

import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.appcompat.view.ContextThemeWrapper
import com.zaltador.mrtomato.databinding.ActivityHomeBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AppResourcesTest {

    @Test
    fun activityHomeInflatesThroughItsBindingOnTheAppTheme() {
        // Wraps the application context in AppTheme so theme attributes used by the layout resolve
        // during inflation.
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
        val binding = ActivityHomeBinding.inflate(LayoutInflater.from(context))

        assertEquals(R.id.container, binding.container.id)
        assertTrue(binding.container is FrameLayout)
        // Identity check that the binding field is the very view found by id, not just one with an
        // equal id.
        assertTrue(binding.root.findViewById<android.view.View>(R.id.connection_text) === binding.connectionText)
    }
}
