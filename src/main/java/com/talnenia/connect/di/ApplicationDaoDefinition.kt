/*
 * Supplies the ApplicationDao to Koin by resolving the Database from the module's registry and
 * returning its applicationDao property, rather than constructing a DAO itself.
 */
package com.talnenia.connect.di

import com.talnenia.connect.persistance.dao.ApplicationDao
import com.talnenia.connect.persistance.local.Database
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

internal class ApplicationDaoDefinition(
    private val module: ModuleDefinition
) : (ParameterList) -> ApplicationDao {
    override fun invoke(it: ParameterList): ApplicationDao {
        // Database is a Single, so this reads the DAO from the one shared database. The cast
        // throws if the registry returns something other than a Database.
        return (module.koinContext.instanceRegistry.resolve(
            InstanceRequest(
                "",
                Database::class,
                null,
                emptyParameterDefinition()
            )
        ) as Database).applicationDao
    }
}
