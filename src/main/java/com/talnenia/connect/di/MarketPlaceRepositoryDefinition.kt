/*
 * Builds a MarketPlaceRepository from a service obtained from ApiUtils and the registry's Utils
 * bean.
 */
package com.talnenia.connect.di

import com.talnenia.connect.data.repository.MarketPlaceRepository
import com.talnenia.connect.retrofit.ApiUtils
import com.talnenia.connect.utils.Utils
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

internal class MarketPlaceRepositoryDefinition(private val module: ModuleDefinition): Function1<ParameterList, MarketPlaceRepository> {
  /**
   * Only Utils goes through the Koin registry. The service comes from the static
   * ApiUtils.getMarketPlaceService call, so Koin definitions do not control it. Parameters are
   * ignored.
   */
  override fun invoke(it: ParameterList): MarketPlaceRepository = MarketPlaceRepository(ApiUtils.getMarketPlaceService(), module.koinContext.instanceRegistry.resolve(InstanceRequest("", Utils::class, null, emptyParameterDefinition())) as Utils)
  }
