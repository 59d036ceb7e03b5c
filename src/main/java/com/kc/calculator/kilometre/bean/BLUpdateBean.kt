package com.kc.calculator.kilometre.bean

/** The newest version, where to get it, and whether it is newer than the asking app's. */
data class BLUpdateBean(val version: String, val url: String, val update: Boolean)
