/*
 * Gson fills access_token by its JSON name; it stays null when absent.
 */
package com.kc.calculator.kilometre.ui.translate

data class BLTokenResponse(val access_token: String?)
