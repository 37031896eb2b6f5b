/*
 * Sends a user feedback bean through the remote data source inside a coroutine and returns its
 * string result.
 */
package app.repository

import app.remote.datasource.RemoteDataSource
import com.cytaria.wifi.functional.bean.SYFeedbackBean
import com.cytaria.wifi.functional.bean.base.SYResultData

class FeedbackRepository(private val feedbackSYRemoteDataSource: RemoteDataSource) {

    suspend fun feedback(
        bean: SYFeedbackBean
    ): SYResultData<String> {
        val result = feedbackSYRemoteDataSource.feedback(bean)
        // Success and non-success results both reach the caller unchanged, so callers must check
        // the type.
        return if (result is SYResultData.Success) {

            result
        } else {
            result
        }
    }
}
