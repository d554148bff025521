/*
 * Koin definition for AddressDao. It resolves the Database from the module's Koin context and
 * returns that database's addressDao, so the DAO comes from whichever Database the registry hands
 * out.
 */
package com.talnenia.connect.di

import com.talnenia.connect.persistance.dao.AddressDao
import com.talnenia.connect.persistance.local.Database
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

internal class AddressDaoDefinition(
    private val module: ModuleDefinition
) : (ParameterList) -> AddressDao {
    /**
     * The incoming ParameterList is not read, and Database is requested with an empty parameter
     * definition.
     */
    override fun invoke(it: ParameterList): AddressDao {
        return (module.koinContext.instanceRegistry.resolve(
            InstanceRequest(
                "",
                Database::class,
                null,
                emptyParameterDefinition()
            )
        ) as Database).addressDao
    }
}
