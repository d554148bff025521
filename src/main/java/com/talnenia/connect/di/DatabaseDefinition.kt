/*
 * Creates a Room database from the registered Context and stores it in a file named talnenia.db.
 */
package com.talnenia.connect.di

import android.content.Context
import androidx.room.Room
import com.talnenia.connect.persistance.local.Database
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.dsl.context.ModuleDefinition

internal class DatabaseDefinition(
    private val module: ModuleDefinition
) : (ParameterList) -> Database {
    /**
     * Each call builds a new Database object and ignores the passed parameters.
     */
    override fun invoke(it: ParameterList): Database {
        // allowMainThreadQueries turns off Room's check that rejects queries on the main thread.
        // fallbackToDestructiveMigration makes Room drop and recreate tables, losing their rows,
        // when no migration covers a schema version change.
        return Room.databaseBuilder(
            module.koinContext.instanceRegistry.resolve(
                InstanceRequest(
                    "",
                    Context::class,
                    null,
                    emptyParameterDefinition()
                )
            ) as Context,
            Database::class.java,
            "talnenia.db"
        ).allowMainThreadQueries().fallbackToDestructiveMigration().build()
    }
}
