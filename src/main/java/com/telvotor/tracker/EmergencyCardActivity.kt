/*
 * Shows a full-screen emergency card over the lock screen, with a greeting, instructions and a
 * phone number the user can dial. Values come first from the launching Intent extras, falling back
 * to stored preferences. A backend request then refreshes them asynchronously, and it may
 * overwrite and persist them or close the card. A broadcast registered in onCreate and
 * unregistered in onDestroy can also close the card remotely. emergencyPhone is the shared state:
 * the call button reads it, and both the intent path and the server path write it.
 */
package com.telvotor.tracker

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope

import java.net.URLEncoder
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import okhttp3.OkHttpClient
import okhttp3.Request

import org.json.JSONObject

class EmergencyCardActivity : AppCompatActivity() {

    private val TAG = "EmergencyCardActivity"
    private lateinit var prefs: PrefsManager

    // Vistas UI
    private lateinit var tvChildGreeting: TextView
    private lateinit var tvCustomInstructions: TextView
    private lateinit var tvPhoneNumberDisplay: TextView
    private lateinit var btnCallParent: Button
    private lateinit var btnCloseCard: Button

    /**
     * Empty means no number is known, and the call button then shows a toast instead of opening
     * the dialer.
     */
    private var emergencyPhone: String = ""

    // Receptor para cierre remoto de la tarjeta
    private val dismissReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.action == "com.telvotor.tracker.DISMISS_EMERGENCY_CARD") {
                Log.i(TAG, "Cierre remoto de tarjeta de auxilio recibido. Finalizando actividad...")
                finish()
            }
        }
    }

    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called before the layout is inflated, and again on new intents, on attach and on resume,
        // so the lock-screen flags are in place whenever the card comes to the front.
        setupLockscreenDisplay()
        setContentView(R.layout.activity_emergency_card)

        prefs = PrefsManager(this)

        // Vistas
        tvChildGreeting = findViewById(R.id.tvChildGreeting)
        tvCustomInstructions = findViewById(R.id.tvCustomInstructions)
        tvPhoneNumberDisplay = findViewById(R.id.tvPhoneNumberDisplay)
        btnCallParent = findViewById(R.id.btnCallParent)
        btnCloseCard = findViewById(R.id.btnCloseCard)

        // Personalizar saludo con el Device ID si está disponible
        val childName = prefs.deviceId
        // An empty device id gives the fallback label, so "" shows "Hola, me llamo Persona
        // asistida".
        tvChildGreeting.text = "Hola, me llamo ${if (childName.isEmpty()) "Persona asistida" else childName}"

        // Cargar datos iniciales desde SharedPreferences o Intent
        applyIntentData(intent)

        // Configurar botones
        setupClickListeners()

        // Registrar receptor de cierre remoto
        val filter = IntentFilter("com.telvotor.tracker.DISMISS_EMERGENCY_CARD")
        // From Android 13 the receiver is registered as not exported, so other apps cannot deliver
        // the dismiss action to it on those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(dismissReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            @Suppress("UnspecifiedRegisterReceiverFlag")
            registerReceiver(dismissReceiver, filter)
        }

        // Refrescar de manera asíncrona con los datos del servidor
        fetchEmergencyCardFromServer()
    }

    /**
     * Reuses the running card when it is launched again. setIntent keeps getIntent current, and
     * the new extras replace the shown values. The server fetch is not repeated here.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        setupLockscreenDisplay()
        applyIntentData(intent)
    }

    private fun applyIntentData(intent: Intent?) {
        val phoneFromIntent = intent?.getStringExtra("emergency_phone") ?: ""
        val instructionsFromIntent = intent?.getStringExtra("emergency_instructions") ?: ""

        // Priorizar datos del Intent o Prefs
        emergencyPhone = phoneFromIntent.ifEmpty { prefs.emergencyPhone }
        val instructions = instructionsFromIntent.ifEmpty { prefs.emergencyInstructions }

        // Views change only for non-empty values, so an empty result keeps whatever the layout or
        // an earlier call showed.
        if (emergencyPhone.isNotEmpty()) {
            tvPhoneNumberDisplay.text = "Teléfono de emergencia: $emergencyPhone"
        }

        if (instructions.isNotEmpty()) {
            tvCustomInstructions.text = instructions
        }
    }

    private fun setupClickListeners() {
        btnCallParent.setOnClickListener {
            if (emergencyPhone.isNotEmpty()) {
                val intent = Intent(Intent.ACTION_DIAL).apply {
                    // Trimmed so surrounding spaces stay out of the tel: URI. ACTION_DIAL opens
                    // the dialer with the number filled in; it does not place the call.
                    data = Uri.parse("tel:${emergencyPhone.trim()}")
                }
                startActivity(intent)
            } else {
                Toast.makeText(this, "No hay teléfono de emergencia configurado.", Toast.LENGTH_SHORT).show()
            }
        }

        btnCloseCard.setOnClickListener {
            finish()
        }
    }

    private fun fetchEmergencyCardFromServer() {
        val backendUrl = prefs.backendUrl.trim()
        val deviceId = prefs.deviceId.trim()
        // Without both a backend URL and a device id no request is made, and the card keeps the
        // intent or stored data.
        if (backendUrl.isEmpty() || deviceId.isEmpty()) return

        lifecycleScope.launch {
            try {
                val client = OkHttpClient.Builder()
                    .connectTimeout(5, TimeUnit.SECONDS)
                    .readTimeout(5, TimeUnit.SECONDS)
                    .build()
                // A URL ending in /api/location loses that suffix; otherwise only trailing slashes
                // are dropped, so host/ becomes host.
                val baseUrl = if (backendUrl.endsWith("/api/location")) {
                    backendUrl.removeSuffix("/api/location")
                } else backendUrl.trimEnd('/')
                // URLEncoder encodes for form data and turns spaces into +. Swapping + for %20
                // suits a path segment, so "my tab" becomes my%20tab. A literal + in the id is
                // already %2B and is unaffected.
                val encodedId = URLEncoder.encode(deviceId, "UTF-8").replace("+", "%20")
                val url = "$baseUrl/api/routes/emergency-card/$encodedId"

                // The blocking call runs on the IO dispatcher. use closes the response once the
                // body is read, so afterwards only its status and the body string are used.
                val (response, body) = withContext(Dispatchers.IO) {
                    client.newCall(
                        Request.Builder()
                            .url(url)
                            .addHeader("X-Telvotor-Key", "YOUR_API_KEY")
                            .build()
                    ).execute().use { it to it.body?.string() }
                }

                // A non-success status or an empty body changes nothing. Parse and network errors
                // reach the catch and only log a warning.
                if (response.isSuccessful) {
                    if (!body.isNullOrEmpty()) {
                        val json = JSONObject(body)
                        val isSpecialNeeds = json.optBoolean("is_special_needs", false)
                        prefs.specialNeeds = isSpecialNeeds

                        // When the device is neither special needs nor has a card, the card is
                        // dismissed and the activity ends, and the return skips the view updates.
                        if (!isSpecialNeeds && !json.optBoolean("has_card", false)) {
                            EmergencyCardHelper.dismissEmergencyDisplay(this@EmergencyCardActivity)
                            finish()
                            return@launch
                        }

                        val phone = json.optString("emergency_phone", "")
                        val instructions = json.optString("emergency_instructions", "")

                        // Only non-empty server values overwrite the field, the preferences and
                        // the view, so a missing key keeps the current value.
                        if (phone.isNotEmpty()) {
                            emergencyPhone = phone
                            prefs.emergencyPhone = phone
                            tvPhoneNumberDisplay.text = "Teléfono de emergencia: $phone"
                        }
                        if (instructions.isNotEmpty()) {
                            prefs.emergencyInstructions = instructions
                            tvCustomInstructions.text = instructions
                        }
                    }
                }
            } catch (e: Exception) {
                Log.w(TAG, "No se pudo actualizar tarjeta desde servidor: ${e.message}")
            }
        }
    }

    @Suppress("DEPRECATION")
    private fun setupLockscreenDisplay() {
        // These activity methods exist from API 27. The window flags are added on every version as
        // well.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true)
            setTurnScreenOn(true)
        }
        window.addFlags(
            WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
            WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON or
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON or
            WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON
        )
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        setupLockscreenDisplay()
    }

    override fun onResume() {
        super.onResume()
        setupLockscreenDisplay()
    }

    override fun onDestroy() {
        super.onDestroy()
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered. It is swallowed so destruction always completes.
        try {
            unregisterReceiver(dismissReceiver)
        } catch (e: Exception) {
            // ignorar si ya fue removido
        }
    }
}
