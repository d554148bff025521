// Stand-in for Koin 1.0.x (org.koin:koin-core, koin-android, koin-android-viewmodel), which the registry
// does not serve: a small working container under the names this app uses. Definitions are registered
// by type and name; singles are created once, factories on every request.
package org.koin.core

import org.koin.core.instance.InstanceRegistry
import org.koin.dsl.definition.BeanDefinition
import kotlin.reflect.KClass

class KoinContext {
    val definitions = LinkedHashMap<Pair<String, KClass<*>>, BeanDefinition<*>>()
    val instanceRegistry = InstanceRegistry(this)
}

class Koin(val koinContext: KoinContext)
