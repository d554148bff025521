/*
 * Builds QuizFetchViewModel instances for Koin from two repositories in the registry,
 * PracticeRepository and MarketPlaceRepository.
 */
package com.talnenia.connect.di

import com.talnenia.connect.data.repository.MarketPlaceRepository
import com.talnenia.connect.data.repository.PracticeRepository
import com.talnenia.connect.ui.parent.instructions.quiz.QuizFetchViewModel
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

internal class QuizFetchViewModelDefinition(
    private val module: ModuleDefinition
) : (ParameterList) -> QuizFetchViewModel {
    /**
     * Produces a new view model on each call and never reads the passed parameters.
     */
    override fun invoke(it: ParameterList): QuizFetchViewModel {
        // The repositories resolve in argument order, practice then marketplace. If
        // MarketPlaceRepositoryDefinition supplies the marketplace repository, its service comes
        // from outside the registry. Either cast throws on a wrong type.
        return QuizFetchViewModel(
            module.koinContext.instanceRegistry.resolve(
                InstanceRequest(
                    "", PracticeRepository::class, null, emptyParameterDefinition()
                )
            ) as PracticeRepository,

            module.koinContext.instanceRegistry.resolve(
                InstanceRequest(
                    "", MarketPlaceRepository::class, null, emptyParameterDefinition()
                )
            ) as MarketPlaceRepository
        )
    }
}
