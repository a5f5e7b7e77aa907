package com.di.viewmodels

import app.data.repository.SplashRepository as DataSource
import com.app.main.SplashRepositoryImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/** Koin view model definition: builds a [SplashRepositoryImpl] from the [DataSource] held in the scope. */
object SplashRepositoryImplFactory : Function2<Scope, DefinitionParameters, SplashRepositoryImpl> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): SplashRepositoryImpl {
        // Passed parameters are never read; the null qualifier resolves only an unnamed DataSource
        // definition, and retrieval throws if none exists.
        return SplashRepositoryImpl(
            scope.get<DataSource>(
                DataSource::class,
                null,
                null
            )
        )
    }
}
