package com.telvotor.tracker

import android.content.Context
import android.content.Intent

object EmergencyCardHelper {

    /** Cierra toda tarjeta de auxilio abierta con la acción que escucha su receptor, solo dentro de la app. */
    fun dismissEmergencyDisplay(context: Context) {
        context.sendBroadcast(
            Intent("com.telvotor.tracker.DISMISS_EMERGENCY_CARD").setPackage(context.packageName)
        )
    }
}
