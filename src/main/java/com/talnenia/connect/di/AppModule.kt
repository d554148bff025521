/*
 * Wraps definitions into Koin module factories: a fixed app module and a network module built for
 * each base URL.
 */
package com.talnenia.connect.di

import org.koin.core.KoinContext
import org.koin.dsl.context.ModuleDefinition
import org.koin.dsl.module.module

class AppModule {

    val appModules: (KoinContext) -> ModuleDefinition = module(definition = AppModulesDefinition)

    /**
     * Each call builds a new module for the given baseUrl.
     */
    fun getNetModule(baseUrl: String): (KoinContext) -> ModuleDefinition = module(definition = NetModuleDefinition(baseUrl))

}
