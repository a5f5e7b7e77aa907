package com.di.viewmodels

import com.app.main.MainRepository
import com.camera.UpdateRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/** Koin view model definition: builds a [MainRepository] from the [UpdateRepository] held in the scope. */
object MainRepositoryFactory : Function2<Scope, DefinitionParameters, MainRepository> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): MainRepository {
        // An UpdateRepository registered only under a named qualifier won't match this lookup,
        // which passes no qualifier and no parameters.
        return MainRepository(
            scope.get<UpdateRepository>(
                UpdateRepository::class,
                null,
                null
            )
        )
    }
}
