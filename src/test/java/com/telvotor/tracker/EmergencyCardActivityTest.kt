/*
 * Drives EmergencyCardActivity under Robolectric against a MockWebServer. Each test stores
 * settings through PrefsManager, opens a card with phone and instruction extras and, where the
 * backend takes part, waits with awaitRefresh until the coroutines in the card's lifecycleScope
 * have ended before reading views, saved preferences or the requests the server took. The tests
 * pin down that extras win over saved values, how the request path is built, that the body is read
 * off the main thread, and when a card closes or stays as it was.
 */
package com.telvotor.tracker

import android.content.Intent
import android.os.Looper
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView

import androidx.lifecycle.lifecycleScope

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.job

import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Runs the main looper until the card's refresh from the backend has ended, for at most 5 s. */
fun awaitRefresh(card: EmergencyCardActivity) {
    // Coroutines launched in lifecycleScope are children of this job, so the refresh counts as
    // over once it has none.
    val refresh = card.lifecycleScope.coroutineContext.job
    // At most 500 rounds of 10 ms give the 5 s limit; idling first lets the main-thread steps of
    // the refresh run.
    for (i in 1..500) {
        shadowOf(Looper.getMainLooper()).idle()
        if (refresh.children.none()) break
        Thread.sleep(10)
    }
    // One more idle runs whatever the finished refresh posted to the main looper.
    shadowOf(Looper.getMainLooper()).idle()
}

@RunWith(RobolectricTestRunner::class)
class EmergencyCardActivityTest {

    /**
     * As a JUnit rule the server starts before each test and shuts down after it.
     */
    @get:Rule
    val server = MockWebServer()

    private val app = RuntimeEnvironment.getApplication()
    private val prefs = PrefsManager(app)

    /**
     * Empty extras by default make the card fall back to the saved phone and instructions.
     */
    private fun cardIntent(phone: String = "", instructions: String = "") =
        Intent(app, EmergencyCardActivity::class.java)
            .putExtra("emergency_phone", phone)
            .putExtra("emergency_instructions", instructions)

    private fun open(intent: Intent = cardIntent()) =
        Robolectric.buildActivity(EmergencyCardActivity::class.java, intent).setup().get()

    private fun openAndRefresh(intent: Intent = cardIntent()) = open(intent).also { awaitRefresh(it) }

    private fun EmergencyCardActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun assertShows(card: EmergencyCardActivity, phone: String, instructions: String) {
        assertEquals("Teléfono de emergencia: $phone", card.text(R.id.tvPhoneNumberDisplay))
        assertEquals(instructions, card.text(R.id.tvCustomInstructions))
    }

    @Test
    fun showsGreetingAndTheIntentDataElseTheSavedData() {
        prefs.deviceId = "Ana"
        val card = open(cardIntent("600111222", "Llamar a su madre"))
        assertEquals("Hola, me llamo Ana", card.text(R.id.tvChildGreeting))
        assertShows(card, "600111222", "Llamar a su madre")

        // With an empty device ID the greeting uses the fixed fallback name.
        prefs.deviceId = ""
        prefs.emergencyPhone = "600333444"
        prefs.emergencyInstructions = "Hablarle despacio"
        val saved = open()
        assertEquals("Hola, me llamo Persona asistida", saved.text(R.id.tvChildGreeting))
        assertShows(saved, "600333444", "Hablarle despacio")
    }

    @Test
    fun showsOverTheLockScreenAndTurnsTheScreenOn() {
        val flags = open().window.attributes.flags
        assertTrue(flags and WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED != 0)
        assertTrue(flags and WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON != 0)
    }

    @Test
    fun callDialsThePhoneOrToastsWithoutOneAndCloseFinishes() {
        // Surrounding spaces are trimmed before the number goes into the tel: URI.
        val card = open(cardIntent(" 600111222 "))
        card.findViewById<Button>(R.id.btnCallParent).performClick()
        val dial = shadowOf(card).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:600111222", dial.dataString)

        val empty = open()
        empty.findViewById<Button>(R.id.btnCallParent).performClick()
        assertEquals("No hay teléfono de emergencia configurado.", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(empty).nextStartedActivity)

        empty.findViewById<Button>(R.id.btnCloseCard).performClick()
        assertTrue(empty.isFinishing)
    }

    @Test
    fun newIntentReplacesThePhoneAndInstructionsShown() {
        val controller = Robolectric.buildActivity(EmergencyCardActivity::class.java, cardIntent("600111222", "Antes"))
        controller.setup().newIntent(cardIntent("600999888", "Después"))
        assertShows(controller.get(), "600999888", "Después")
    }

    @Test
    fun dismissEmergencyDisplayFinishesTheOpenCard() {
        val card = open()
        EmergencyCardHelper.dismissEmergencyDisplay(app)
        // The dismiss broadcast reaches the card's receiver only once the main looper runs.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(card.isFinishing)
    }

    @Test
    fun refreshFetchesTheEncodedDeviceFromTheBaseUrlAndShowsAndSavesTheCard() {
        // The stored URL carries the path /api/location, yet the request goes to
        // /api/routes/emergency-card/ on the same host, with the space in the device ID sent as
        // %20.
        prefs.backendUrl = server.url("/api/location").toString()
        prefs.deviceId = "ana b"
        server.enqueue(MockResponse().setBody(
            """{"is_special_needs":true,"emergency_phone":"600555666","emergency_instructions":"Es alérgica"}"""))
        val card = openAndRefresh(cardIntent("600111222", "Antes"))

        val request = server.takeRequest()
        assertEquals("/api/routes/emergency-card/ana%20b", request.path)
        assertEquals("YOUR_API_KEY", request.getHeader("X-Telvotor-Key"))
        assertFalse(card.isFinishing)
        assertShows(card, "600555666", "Es alérgica")
        assertEquals("600555666", prefs.emergencyPhone)
        assertEquals("Es alérgica", prefs.emergencyInstructions)
        assertTrue(prefs.specialNeeds)
    }

    @Test
    fun refreshReadsTheBodyOffTheMainThread() {
        prefs.backendUrl = server.url("/").toString()
        prefs.deviceId = "leo"
        // The body takes about 4 s to arrive; meanwhile the main looper must not wait for it.
        server.enqueue(MockResponse().throttleBody(20, 2, TimeUnit.SECONDS)
            .setBody("""{"has_card":true,"emergency_instructions":"Es alérgica"}"""))
        // Only create runs; the request the server then takes shows the refresh already starts
        // there.
        val card = Robolectric.buildActivity(EmergencyCardActivity::class.java).create().get()
        server.takeRequest()
        // After a second the body is still arriving; idling the main looper must still return
        // within a second, which holds only if the body is read on another thread.
        Thread.sleep(1000)
        val start = System.nanoTime()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(System.nanoTime() - start < TimeUnit.SECONDS.toNanos(1))
        awaitRefresh(card)
        assertEquals("Es alérgica", card.text(R.id.tvCustomInstructions))
    }

    @Test
    fun refreshClosesEveryCardWhenNeitherSpecialNeedsNorCard() {
        prefs.deviceId = "leo"
        // An explicit false for both flags and an empty object, where the flags are absent, must
        // both close the cards.
        for (body in listOf("""{"is_special_needs":false,"has_card":false}""", "{}")) {
            // A first card is opened with no backend URL and never awaited; the test expects the
            // second card's refresh to finish it too.
            prefs.backendUrl = ""
            val other = open()
            prefs.backendUrl = server.url("/").toString()
            server.enqueue(MockResponse().setBody(body))
            val card = openAndRefresh()
            assertTrue(body, card.isFinishing)
            assertTrue(body, other.isFinishing)
        }
    }

    @Test
    fun emptyValuesAnErrorOrAnUnknownDeviceLeaveTheCardAsItWas() {
        prefs.backendUrl = server.url("/").toString()
        prefs.deviceId = "leo"
        // Responses are taken in order, one per card: empty values, a 500 and a 404, and each
        // leaves the intent's phone and instructions shown.
        server.enqueue(MockResponse().setBody("""{"has_card":true,"emergency_phone":"","emergency_instructions":""}"""))
        server.enqueue(MockResponse().setResponseCode(500))
        server.enqueue(MockResponse().setResponseCode(404))
        repeat(3) {
            val card = openAndRefresh(cardIntent("600111222", "Antes"))
            assertFalse(card.isFinishing)
            assertShows(card, "600111222", "Antes")
        }
        // Three requests means each card asked the backend exactly once.
        assertEquals(3, server.requestCount)
    }
}
