/*
 * Shows the saved backend URL and device ID in two fields on creation and writes each later edit
 * straight back to PrefsManager.
 */
package com.telvotor.tracker

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.doAfterTextChanged

import com.telvotor.tracker.databinding.ActivityMainBinding

class MainActivity : AppCompatActivity() {

    private lateinit var binding: ActivityMainBinding
    private lateinit var prefs: PrefsManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        prefs = PrefsManager(this)

        // Configuración del servidor y del dispositivo: se muestra la guardada y se guarda lo escrito
        binding.etBackendUrl.setText(prefs.backendUrl)
        binding.etDeviceId.setText(prefs.deviceId)
        // Listeners go on after setText, so filling the fields does not save again; an emptied
        // field stores an empty string.
        binding.etBackendUrl.doAfterTextChanged { prefs.backendUrl = it.toString() }
        binding.etDeviceId.doAfterTextChanged { prefs.deviceId = it.toString() }
    }
}
