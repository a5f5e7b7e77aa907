package com.di.viewmodels

import app.data.repository.SplashRepository
import com.camera.CameraRepositor
import com.camera.FeedbackRepository
import com.camera.UpdateRepository
import com.camera.WeatherRepository
import com.camera.app.repository.ApiClient
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

/** The data layer: one ApiClient (over HostClientConfig) and the repositories built on it. */
val dataModule = module {
    single { ApiClient() }
    single { CameraRepositor(get()) }
    single { FeedbackRepository(get()) }
    single { UpdateRepository(get()) }
    single { WeatherRepository(get()) }
    single { SplashRepository(get()) }
}

/** The view models, each made by its factory in this package. */
val viewModelModule = module {
    viewModel(definition = CameraViewModelFactory)
    viewModel(definition = FeedbackRepositoryFactory)
    viewModel(definition = MainRepositoryFactory)
    viewModel(definition = SplashRepositoryImplFactory)
    viewModel(definition = WeatherRepositoryFactory)
}

/** Every Koin module of the app: StartupApplication starts Koin with this list. */
val appModules: List<Module> = listOf(dataModule, viewModelModule)
