/*
 * Extends SYBaseViewModel with no members, and its SplashRepository parameter is not kept as a
 * property.
 */
package com.cytaria.wifi.functional.viewmodel

import app.repository.SplashRepository
import com.cytaria.wifi.functional.viewmodel.base.SYBaseViewModel

class SplashViewModelSY(splashRepository: SplashRepository): SYBaseViewModel() {
}
