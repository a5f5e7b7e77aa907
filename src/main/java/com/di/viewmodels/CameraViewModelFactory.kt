package com.di.viewmodels

import com.app.main.CameraViewModel
import com.camera.CameraRepositor
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/** Koin view model definition: builds a [CameraViewModel] from the [CameraRepositor] held in the scope. */
object CameraViewModelFactory : Function2<Scope, DefinitionParameters, CameraViewModel> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): CameraViewModel {
        // Any values given in parameters are ignored; only the unnamed CameraRepositor definition
        // is used, and a missing one makes creation throw.
        return CameraViewModel(
            scope.get<CameraRepositor>(
                CameraRepositor::class,
                null,
                null
            )
        )
    }
}
