/*
 * Resolves Utils from Koin on every invoke. The registry comes from the ComponentCallbacks, and
 * the name, optional scope and parameter supplier given at construction go into the
 * InstanceRequest as they are.
 */
package com.talnenia.connect.views.assignment.activity

import android.content.ComponentCallbacks
import com.talnenia.connect.utils.Utils
import kotlin.jvm.internal.Lambda
import org.koin.android.ext.android.getKoin
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.scope.Scope

class AssignmentDetailActivityUtilsInjector(private val callbacks:ComponentCallbacks, private val name:String, private val scope:Scope?, private val parameters:Function0<ParameterList>) : Lambda<Utils>(0), Function0<Utils> { override fun invoke(): Utils{ return callbacks.getKoin().instanceRegistry.resolve(InstanceRequest(name, Utils::class, scope, parameters)) } }
