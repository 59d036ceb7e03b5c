package com.kc.calculator.kilometre.http

/** A server's answer: code (200 app server, 0 translation server means success), message, data. */
data class BLApiResult<T : Any>(val code: Int, val message: String, val data: T)
