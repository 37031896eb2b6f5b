/*
 * Each getInstance call builds a new AppManager without using the context; finishAll pops every
 * activity YIActivityUtil holds.
 */
package core.common.support

import android.content.Context
import com.talrevo.base.yuts.YIActivityUtil

/**
 * Closes the activities SYBaseActivity registers in YIActivityUtil.
 */
class AppManager private constructor() {

    fun finishAll() {
        YIActivityUtil.getInstance().popAllActivity()
    }

    companion object {
        @JvmStatic
        fun getInstance(context: Context) = AppManager()
    }
}
