/*
 * Sends feedback and update-status requests to a remote service and turns each reply into a
 * BLResultData: code 200 becomes Success with the reply's data, and any other code becomes Error.
 * The feedback and getUpdateStatus methods run these requests inside safeApiCall.
 */
package kilometre.repository.remote

import com.kc.calculator.kilometre.bean.BLFeedbackBean
import com.kc.calculator.kilometre.bean.BLUpdateBean
import com.kc.calculator.kilometre.bean.BLUpdateRequest
import com.kc.calculator.kilometre.bean.base.BLResultData
import com.kc.calculator.kilometre.http.RetrofitClientBL
import com.kc.calculator.kilometre.util.safeApiCall
import java.io.IOException

class BLRemoteDataSource {

    suspend fun requestFeedback(feedbackRequest: BLFeedbackBean): BLResultData<String> {
        // The class holds no fields, so each call builds its own client and service.
        val service = RetrofitClientBL(1).getService()
        val response = service.getFeedResult(feedbackRequest)

        // Only code 200 counts as success; a 404 gives an Error that carries the server's message.
        if (response.code == 200) {
            return BLResultData.Success(response.data)
        } else {
            return BLResultData.Error(IOException("Failed to get feedback" + response.message))
        }
    }

    suspend fun feedback(feedbackRequest: BLFeedbackBean): BLResultData<String> =
        safeApiCall { requestFeedback(feedbackRequest) }

    /**
     * Uses the same code-to-result mapping as requestFeedback, here for update checks.
     */
    suspend fun requestUpdateStatus(updateRequest: BLUpdateRequest): BLResultData<BLUpdateBean> {
        val service = RetrofitClientBL(1).getService()
        val response = service.getUpdate(updateRequest)

        if (response.code == 200) {
            return BLResultData.Success(response.data)
        } else {
            return BLResultData.Error(IOException("Failed to " + response.message))
        }
    }

    suspend fun getUpdateStatus(updateRequest: BLUpdateRequest): BLResultData<BLUpdateBean> =
        safeApiCall { requestUpdateStatus(updateRequest) }
}
