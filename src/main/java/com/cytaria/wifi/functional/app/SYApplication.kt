/*
 * Builds the app's Koin dependency graph and exposes the running Application as
 * SYApplication.instance. appModule creates one RemoteDataSource that the three repositories
 * share, and each ViewModel factory receives its repository.
 */
package com.cytaria.wifi.functional.app

import android.app.Application
import app.remote.datasource.RemoteDataSource
import app.repository.FeedbackRepository
import app.repository.MainRepository
import app.repository.SplashRepository
import com.cytaria.wifi.functional.viewmodel.FeedbackViewModelSY
import com.cytaria.wifi.functional.viewmodel.MainViewModelSY
import com.cytaria.wifi.functional.viewmodel.SplashViewModelSY
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module

val appModule = module {
    single { RemoteDataSource() }
    single { MainRepository(get()) }
    single { FeedbackRepository(get()) }
    single { SplashRepository(get()) }
    viewModel { MainViewModelSY(get()) }
    viewModel { FeedbackViewModelSY(get()) }
    viewModel { SplashViewModelSY(get()) }
}

class SYApplication : Application() {

    companion object {
        /**
         * Set first thing in onCreate. Reading it earlier throws
         * UninitializedPropertyAccessException, and NetworkUtils and SPUtils both read it.
         */
        lateinit var instance: SYApplication
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        // A new Application may be created in the same process (tests): drop the previous Koin first
        stopKoin()
        startKoin {
            androidContext(this@SYApplication)
            modules(appModule)
        }
    }
}
