package com.kc.calculator.kilometre.bean

/** Feedback text and how to reach its writer. */
data class BLFeedbackBean(val content: String, val contact: String)
