/*
 * Resolves a Utils instance from the Koin container reached through the given component. It uses
 * the stored qualifier name, optional scope and parameter definition every time invoke runs, so it
 * can act as a deferred provider of Utils.
 */
package com.talnenia.connect.admin.views.main.activity

import android.content.ComponentCallbacks

import com.talnenia.connect.utils.Utils

import kotlin.jvm.functions.Function0

import org.koin.android.ext.android.getKoin
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterDefinition
import org.koin.core.scope.Scope

class AdminHomePageActivityUtilsInjector (
    private val callbacks: ComponentCallbacks,
    private val name: String,
    private val scope: Scope?,
    private val parameters: ParameterDefinition
    ) : Function0<Utils?> {
    override fun invoke(): Utils? {
        return callbacks.getKoin().instanceRegistry.resolve(
            InstanceRequest(name, Utils::class, scope, parameters)
        )
    }
    }
