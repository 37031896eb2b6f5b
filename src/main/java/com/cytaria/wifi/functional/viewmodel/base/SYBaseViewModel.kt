/*
 * Lets subclasses start coroutines in viewModelScope, which cancels them when the view model is
 * cleared.
 */
package com.cytaria.wifi.functional.viewmodel.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

open class SYBaseViewModel : ViewModel() {

    fun launch(block: suspend CoroutineScope.() -> Unit) = viewModelScope.launch { block() }
}
