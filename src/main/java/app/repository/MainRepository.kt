/*
 * Asks the remote data source for app update status inside a coroutine and returns the result,
 * whose payload may be null.
 */
package app.repository

import app.remote.datasource.RemoteDataSource
import com.cytaria.wifi.functional.bean.SYUpdateBean
import com.cytaria.wifi.functional.bean.SYUpdateRequest
import com.cytaria.wifi.functional.bean.base.SYResultData

class MainRepository(private val mainDatasource: RemoteDataSource) {



    suspend fun getUpdate(
        appUpgradeBo: SYUpdateRequest
    ): SYResultData<SYUpdateBean?> {
        val result = mainDatasource.getUpdateStatu(appUpgradeBo)
        // Failures are passed on as they came, neither mapped nor thrown.
        return if (result is SYResultData.Success) {
            result
        } else {
            result
        }
    }
}
