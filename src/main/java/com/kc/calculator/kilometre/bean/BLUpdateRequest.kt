package com.kc.calculator.kilometre.bean

/** The installed app's version, e.g. "1.0.0". */
data class BLUpdateRequest(val version: String)
