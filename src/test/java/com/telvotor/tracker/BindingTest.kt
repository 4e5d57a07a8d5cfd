/*
 * Checks the generated view bindings of the main screen and the emergency card: each checked
 * binding field must be the very view that findViewById finds in the inflated layout, and bind on
 * a tree lacking a required view must throw a NullPointerException whose message names that view's
 * full resource ID.
 */
package com.telvotor.tracker

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.telvotor.tracker.databinding.ActivityEmergencyCardBinding
import com.telvotor.tracker.databinding.ActivityMainBinding

import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BindingTest {

    /**
     * Inflating through the application wrapped in a Material3 theme lets theme attributes used by
     * the layouts resolve outside an activity.
     */
    private val inflater = LayoutInflater.from(
        ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_Material3_DayNight_NoActionBar)
    )

    @Test
    fun emergencyCardBindingHoldsTheLayoutViewsAndNamesAMissingOne() {
        val binding = ActivityEmergencyCardBinding.inflate(inflater)
        assertSame(binding.root.findViewById<View>(R.id.btnCallParent), binding.btnCallParent)
        assertSame(binding.root.findViewById<View>(R.id.tvPhoneNumberDisplay), binding.tvPhoneNumberDisplay)

        // A fresh inflation is the one cut down, so the binding checked above keeps all its views.
        assertMissingViewNamed(ActivityEmergencyCardBinding.inflate(inflater).root, R.id.tvAutismNotice,
            "tvAutismNotice", ActivityEmergencyCardBinding::bind)
    }

    @Test
    fun mainBindingHoldsTheLayoutViewsAndNamesAMissingOne() {
        val binding = ActivityMainBinding.inflate(inflater)
        assertSame(binding.root.findViewById<View>(R.id.switchService), binding.switchService)
        assertSame(binding.root.findViewById<View>(R.id.etBackendUrl), binding.etBackendUrl)
        // The device ID field is reached through its wrapping layout, so the binding must hand out
        // that same inner view.
        assertSame(binding.tilDeviceId.editText, binding.etDeviceId)

        assertMissingViewNamed(ActivityMainBinding.inflate(inflater).root, R.id.cardConfig,
            "cardConfig", ActivityMainBinding::bind)
    }

    private fun assertMissingViewNamed(root: View, id: Int, name: String, bind: (View) -> Any) {
        // Detaching the view from its parent makes bind's lookup by ID come back empty.
        root.findViewById<View>(id).let { (it.parent as ViewGroup).removeView(it) }
        val error = assertThrows(NullPointerException::class.java) { bind(root) }
        assertEquals("Missing required view with ID: com.telvotor.tracker:id/$name", error.message)
    }
}
