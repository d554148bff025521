/*
 * Resolves DoubtsRepository through the receiver component's Koin instance registry whenever
 * invoked, using the name, optional scope and parameter supplier captured at construction.
 */
package com.talnenia.connect.admin.views.store.activity

import android.content.ComponentCallbacks
import com.talnenia.connect.data.repository.DoubtsRepository
import org.koin.android.ext.android.getKoin
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.scope.Scope

class EditAdminProductActivityDoubtsRepositoryInjector(
    private val receiver: ComponentCallbacks,
    private val name: String,
    private val scope: Scope?,
    private val parameters: Function0<ParameterList>
) : Function0<DoubtsRepository> {
    override fun invoke(): DoubtsRepository {
        // The explicit type argument and DoubtsRepository::class fix the result type. Whether
        // calls share one object depends on how the type is registered.
        return receiver.getKoin().instanceRegistry
            .resolve<DoubtsRepository>(
                InstanceRequest(
                    name,
                    DoubtsRepository::class,
                    scope,
                    parameters
                )
            )
    }
}
