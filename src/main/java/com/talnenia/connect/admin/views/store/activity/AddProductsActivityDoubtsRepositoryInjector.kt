/*
 * Resolves DoubtsRepository from Koin on each invoke, passing the captured name, scope and
 * parameter definition in a single InstanceRequest.
 */
package com.talnenia.connect.admin.views.store.activity

import android.content.ComponentCallbacks
import com.talnenia.connect.data.repository.DoubtsRepository
import org.koin.android.ext.android.getKoin
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterDefinition
import org.koin.core.scope.Scope

class AddProductsActivityDoubtsRepositoryInjector(
    private val callbacks: ComponentCallbacks,
    private val name: String,
    private val scope: Scope?,
    private val parameters: ParameterDefinition
) : () -> DoubtsRepository {
    /**
     * No result is stored, so whether calls share one object depends on how DoubtsRepository is
     * registered.
     */
    override fun invoke(): DoubtsRepository =
        callbacks.getKoin().instanceRegistry
            .resolve(InstanceRequest(name, DoubtsRepository::class, scope, parameters))
}
