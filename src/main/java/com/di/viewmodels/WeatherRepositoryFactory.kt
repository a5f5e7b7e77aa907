package com.di.viewmodels

import com.app.main.WeatherRepository
import com.camera.WeatherRepository as CameraWeatherRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/** Koin view model definition: builds a [WeatherRepository] from the dependency held in the scope. */
object WeatherRepositoryFactory : Function2<Scope, DefinitionParameters, WeatherRepository> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): WeatherRepository {
        // The alias keeps the two WeatherRepository classes apart: the camera package's one is
        // resolved from the scope and passed into this one.
        return WeatherRepository(
            scope.get<CameraWeatherRepository>(
                CameraWeatherRepository::class,
                null,
                null
            )
        )
    }
}
