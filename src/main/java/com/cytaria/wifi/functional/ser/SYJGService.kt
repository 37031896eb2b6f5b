/*
 * Subclasses JPush's JCommonService without adding any behavior, giving the app its own service
 * class.
 */
package com.cytaria.wifi.functional.ser

import cn.jpush.android.service.JCommonService

class SYJGService : JCommonService() {

}
