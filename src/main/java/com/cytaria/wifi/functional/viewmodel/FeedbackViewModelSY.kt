/*
 * Submits feedback through the repository off the calling thread and publishes a successful
 * result's payload to observers through LiveData.
 */
package com.cytaria.wifi.functional.viewmodel

import androidx.lifecycle.MutableLiveData
import app.repository.FeedbackRepository
import com.cytaria.wifi.functional.bean.SYFeedbackBean
import com.cytaria.wifi.functional.bean.base.SYResultData
import com.cytaria.wifi.functional.util.ToastUtils
import com.cytaria.wifi.functional.viewmodel.base.SYBaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FeedbackViewModelSY(private val repository: FeedbackRepository) : SYBaseViewModel() {

    /**
     * Changes only on a successful submission, so observers never see a failure here.
     */
    val feedbackResult = MutableLiveData<String>()

    fun feedback(beanSY: SYFeedbackBean)= launch {
        // The repository call runs on the IO dispatcher; execution then returns to the launching
        // coroutine's context.
        val resultData = withContext(Dispatchers.IO) { repository.feedback(beanSY) }
        // Only a success publishes data; any other result tells the user the submission failed.
        when (resultData) {
            is SYResultData.Success -> {
                // LiveData's value setter must run on the main thread.
                feedbackResult.value = resultData.data
            }
            else -> ToastUtils.showShort("提交失败")
        }
    }

}
