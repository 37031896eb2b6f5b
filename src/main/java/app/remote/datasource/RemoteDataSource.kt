/*
 * Sends user feedback and checks for updates, building a new client with argument 1 for each
 * request. Each request method turns a response code of 200 into Success with the response data,
 * and turns any other code into an Error wrapping an IOException. Each public wrapper passes its
 * request method to safeApiCall.
 */
package app.remote.datasource

import com.cytaria.wifi.functional.bean.SYFeedbackBean
import com.cytaria.wifi.functional.bean.SYUpdateBean
import com.cytaria.wifi.functional.bean.SYUpdateRequest
import com.cytaria.wifi.functional.bean.base.SYResultData
import com.cytaria.wifi.functional.net.SYRetrofitClientSY
import com.cytaria.wifi.functional.util.safeApiCall
import java.io.IOException

class RemoteDataSource {

    /**
     * 发送反馈
     */

    suspend fun requestFeedback(bean: SYFeedbackBean): SYResultData<String> {
        val response = SYRetrofitClientSY(1).service.getFeedResult(bean)
        // Only exactly 200 counts as success, so a 201 response still becomes an Error.
        return if (response.code == 200)
            SYResultData.Success(response.data)
        else
            SYResultData.Error(
                exception = IOException("Failed to get feedback${response.message}")
            )
    }

    suspend fun feedback(bean: SYFeedbackBean): SYResultData<String> =
        safeApiCall(call = { requestFeedback(bean) })


    /**
     * 检查更新
     */

    suspend fun updateStatu(request: SYUpdateRequest): SYResultData<SYUpdateBean?> {
        val response = SYRetrofitClientSY(1).service.getUpdate(request)
        return if (response.code == 200)
            // The result type allows null, so Success may carry a null update bean.
            SYResultData.Success(response.data)
        else
            SYResultData.Error(
                exception = IOException("Failed to ${response.message}")
            )
    }

    suspend fun getUpdateStatu(request: SYUpdateRequest): SYResultData<SYUpdateBean?> =
        safeApiCall(call = { updateStatu(request) })


}
