/*
 * Checks that text typed into MainActivity's fields is saved: a second launch shows it again, and
 * an emergency card opened afterwards greets with the typed device ID.
 */
package com.telvotor.tracker

import android.content.Intent
import android.widget.EditText
import android.widget.TextView

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private fun launch() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    @Test
    fun typedBackendUrlAndDeviceIdComeBackAndReachTheCardGreeting() {
        val main = launch()
        main.findViewById<EditText>(R.id.etBackendUrl).setText("http://localhost:9/")
        main.findViewById<EditText>(R.id.etDeviceId).setText("Leo")

        // A new activity instance can get the values only from the saved preferences.
        val again = launch()
        assertEquals("http://localhost:9/", again.findViewById<EditText>(R.id.etBackendUrl).text.toString())
        assertEquals("Leo", again.findViewById<EditText>(R.id.etDeviceId).text.toString())

        val card = Robolectric.buildActivity(EmergencyCardActivity::class.java,
            Intent(again, EmergencyCardActivity::class.java)).setup().get()
        awaitRefresh(card)
        assertEquals("Hola, me llamo Leo", card.findViewById<TextView>(R.id.tvChildGreeting).text.toString())
    }
}
