// Stand-in for Koin 1.0.x instance resolution (see stubs/org/koin/Koin.kt).
package org.koin.core.instance

import org.koin.core.KoinContext
import org.koin.core.parameter.ParameterList
import org.koin.core.parameter.emptyParameterDefinition
import org.koin.core.scope.Scope
import org.koin.dsl.definition.Kind
import org.koin.error.NoBeanDefFoundException
import kotlin.reflect.KClass

class InstanceRequest(
    name: String? = "",
    val clazz: KClass<*>,
    val scope: Scope? = null,
    parameters: Function0<*>? = emptyParameterDefinition()
) {
    // the inject resolvers (the *Injector classes) pass a nullable name and parameter definition
    val name: String = name ?: ""
    val parameters: Function0<*> = parameters ?: emptyParameterDefinition()
}

class InstanceRegistry(private val context: KoinContext) {
    private val singles = HashMap<Pair<String, KClass<*>>, Any>()

    @Suppress("UNCHECKED_CAST")
    fun <T> resolve(request: InstanceRequest): T {
        val key = (request.name) to request.clazz
        val definition = context.definitions[key]
            ?: throw NoBeanDefFoundException("No definition found for ${request.clazz.java.name} named '${request.name}'")
        synchronized(this) {
            // Only Single definitions are cached, keyed by name and type; request.scope is
            // ignored, unlike Koin 1.0, which keeps scoped instances per scope.
            if (definition.kind == Kind.Single) singles[key]?.let { return it as T }
            val parameters = request.parameters() as? ParameterList ?: ParameterList()
            val instance = definition.definition(parameters) as Any
            if (definition.kind == Kind.Single) singles[key] = instance
            return instance as T
        }
    }

    fun forget(key: Pair<String, KClass<*>>) {
        singles.remove(key)
    }
}
