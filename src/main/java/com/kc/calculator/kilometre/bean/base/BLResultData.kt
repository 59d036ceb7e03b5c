/*
 * The outcome of a call: Success holds its data, and Error holds the exception.
 */
package com.kc.calculator.kilometre.bean.base

sealed class BLResultData<out T : Any> {
    data class Success<out T : Any>(val data: T) : BLResultData<T>()
    data class Error(val exception: Exception) : BLResultData<Nothing>()
}
