/*
 * When invoked, requests a UserRepository from the Koin instance registry of the given
 * ComponentCallbacks, using the stored name, nullable scope and parameter supplier. Construction
 * does no lookup, so the registry is consulted only on call.
 */
package com.talnenia.connect.views.assignment.activity

import android.content.ComponentCallbacks
import com.talnenia.connect.data.repository.UserRepository
import kotlin.jvm.internal.Lambda
import org.koin.android.ext.android.getKoin
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.scope.Scope

class AssignmentDetailActivityUserRepositoryInjector(private val callbacks:ComponentCallbacks, private val name:String, private val scope:Scope?, private val parameters:Function0<ParameterList>) : Lambda<UserRepository>(0), Function0<UserRepository> { override fun invoke(): UserRepository{ return callbacks.getKoin().instanceRegistry.resolve(InstanceRequest(name, UserRepository::class, scope, parameters)) } }
