/*
 * Declares the Retrofit endpoints as suspend functions, each a POST whose reply is wrapped in
 * SYApiResult, so callers get the payload through apiData. Paths are relative and resolve against
 * the host the client is built with.
 */
package com.cytaria.wifi.functional.net

import com.cytaria.wifi.functional.bean.SYAgreeConfig
import com.cytaria.wifi.functional.bean.SYFeedbackBean
import com.cytaria.wifi.functional.bean.SYUpdateBean
import com.cytaria.wifi.functional.bean.SYUpdateRequest

import retrofit2.http.Body
import retrofit2.http.POST

interface SYApiService {
    /**
     * Sends no body; the reply is a list of agreement configs.
     */
    @POST(value = "ntyyap/agmbrv/protocol/config/getConfig.json")
    suspend fun getAgreementConfig(): SYApiResult<List<SYAgreeConfig>>

    //获取更新配置信息
    @POST(value = "ntyyap/agmbrv/configInfo/list.json")
    suspend fun getUpdate(@Body bean: SYUpdateRequest): SYApiResult<SYUpdateBean>

    //上传反馈信息
    @POST(value = "ntyyap/agmbrv/feedback/add.json")
    suspend fun getFeedResult(@Body bean: SYFeedbackBean): SYApiResult<String>


}
