package com.di.viewmodels

import com.app.main.FeedbackRepository
import com.camera.FeedbackRepository as CameraFeedbackRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/** Koin view model definition: builds a [FeedbackRepository] from the dependency held in the scope. */
object FeedbackRepositoryFactory : Function2<Scope, DefinitionParameters, FeedbackRepository> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): FeedbackRepository {
        // The alias matters: the dependency is the camera package's FeedbackRepository, not this
        // same-named class; the null qualifier selects its unnamed definition.
        return FeedbackRepository(
            scope.get<CameraFeedbackRepository>(
                CameraFeedbackRepository::class,
                null,
                null
            )
        )
    }
}
