/*
 * Cancellation is rethrown so a cancelled coroutine still stops. Any other Exception is returned
 * as BLResultData.Error instead of being thrown.
 */
package com.kc.calculator.kilometre.util

import com.kc.calculator.kilometre.bean.base.BLResultData
import kotlinx.coroutines.CancellationException

/** Runs call; anything it throws (but cancellation) becomes Error. */
suspend fun <T : Any> safeApiCall(call: suspend () -> BLResultData<T>): BLResultData<T> =
    try {
        call()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        BLResultData.Error(e)
    }
