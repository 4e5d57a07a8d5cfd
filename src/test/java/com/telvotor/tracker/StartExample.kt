package com.telvotor.tracker

import android.content.Intent
import android.view.ViewGroup
import android.widget.EditText

import com.telvotor.tracker.databinding.ActivityEmergencyCardBinding

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * README's start, not part of the test run: Robolectric hosts the app. The backend URL and device
 * ID given as -Dbackend and -Ddevice are typed into MainActivity, then the emergency card opens with
 * -Dphone and -Dinstructions, refreshes from the backend and is printed.
 */
@RunWith(RobolectricTestRunner::class)
class StartExample {

    @Test
    fun start() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<EditText>(R.id.etBackendUrl).setText(System.getProperty("backend", ""))
        main.findViewById<EditText>(R.id.etDeviceId).setText(System.getProperty("device", ""))

        val intent = Intent(main, EmergencyCardActivity::class.java)
            .putExtra("emergency_phone", System.getProperty("phone", ""))
            .putExtra("emergency_instructions", System.getProperty("instructions", ""))
        val card = Robolectric.buildActivity(EmergencyCardActivity::class.java, intent).setup().get()
        awaitRefresh(card)

        if (card.isFinishing) {
            println("La tarjeta de auxilio se cerró.")
            return
        }
        with(ActivityEmergencyCardBinding.bind(card.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))) {
            for (view in listOf(tvEmergencyTitle, tvChildGreeting, tvAutismNotice, tvInstructionsHeader,
                    tvCustomInstructions, tvPhoneNumberDisplay)) {
                println(view.text)
            }
        }
    }
}
