/*
 * Supplies PublicStoreViewModel instances to Koin, each built on the registry's
 * MarketPlaceRepository.
 */
package com.talnenia.connect.di

import com.talnenia.connect.data.repository.MarketPlaceRepository
import com.talnenia.connect.views.homepage.marketplace.PublicStoreViewModel
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

internal class PublicStoreViewModelDefinition(private val module: ModuleDefinition): Function1<ParameterList, PublicStoreViewModel> {
  /**
   * Requests MarketPlaceRepository afresh on every call and ignores the parameters. If the
   * registry returns another type, the cast throws ClassCastException.
   */
  override fun invoke(it: ParameterList): PublicStoreViewModel = PublicStoreViewModel(module.koinContext.instanceRegistry.resolve(InstanceRequest("", MarketPlaceRepository::class, null, emptyParameterDefinition())) as MarketPlaceRepository)
  }
