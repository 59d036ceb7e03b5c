package com.kc.calculator.kilometre.ui.translate

/** pasteImg: the translated picture, Base64. */
data class TranslationResponse(val pasteImg: String?)
