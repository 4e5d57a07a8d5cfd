package com.telvotor.tracker

import android.content.Context

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** Ajustes de la app, guardados en SharedPreferences para que sobrevivan a las actividades. */
class PrefsManager(context: Context) {

    private val prefs = context.getSharedPreferences("telvotor_prefs", Context.MODE_PRIVATE)

    var deviceId by text("device_id")
    var backendUrl by text("backend_url")
    var emergencyPhone by text("emergency_phone")
    var emergencyInstructions by text("emergency_instructions")

    var specialNeeds: Boolean
        get() = prefs.getBoolean("special_needs", false)
        set(value) = prefs.edit().putBoolean("special_needs", value).apply()

    /** Un texto guardado bajo [key], vacío mientras no se haya guardado ninguno. */
    private fun text(key: String) = object : ReadWriteProperty<PrefsManager, String> {
        override fun getValue(thisRef: PrefsManager, property: KProperty<*>) = prefs.getString(key, "") ?: ""

        override fun setValue(thisRef: PrefsManager, property: KProperty<*>, value: String) =
            prefs.edit().putString(key, value).apply()
    }
}
