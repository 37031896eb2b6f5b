/*
 * Fetches update info through MainRepository and publishes it in updateLiveData for observers. A
 * failed result produces only a toast, so observers never see anything on failure.
 */
package com.cytaria.wifi.functional.viewmodel

import androidx.lifecycle.MutableLiveData
import app.repository.MainRepository
import com.cytaria.wifi.functional.bean.SYUpdateBean
import com.cytaria.wifi.functional.bean.SYUpdateRequest
import com.cytaria.wifi.functional.bean.base.SYResultData
import com.cytaria.wifi.functional.util.ToastUtils
import com.cytaria.wifi.functional.viewmodel.base.SYBaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MainViewModelSY(private val mainRepository: MainRepository): SYBaseViewModel() {
    val updateLiveData = MutableLiveData<SYUpdateBean>()

    // Posts the update info on success, otherwise tells the user the app is up to date
    fun getMainUpdate(body: SYUpdateRequest)= launch {
        // The repository call runs on Dispatchers.IO, and the code then resumes on launch's
        // context. Setting updateLiveData.value below requires the main thread, so that context
        // must be the main one.
        val result= withContext(Dispatchers.IO){
            mainRepository.getUpdate(body)
        }

        if (result is SYResultData.Success) {
            updateLiveData.value= result.data
        }else{
            ToastUtils.showShort("您已是最新版本")
        }

    }

}
