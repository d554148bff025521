/*
 * Supplies an ApplicationDao on demand: each invoke builds a Koin instance request from the stored
 * name, optional scope and parameter definition and returns what the registry resolves.
 */
package com.talnenia.connect.admin.views.main.activity

import android.content.ComponentCallbacks

import com.talnenia.connect.persistance.dao.ApplicationDao

import kotlin.jvm.functions.Function0

import org.koin.android.ext.android.getKoin
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterDefinition
import org.koin.core.scope.Scope

class AdminHomePageActivityApplicationDaoInjector (
    private val callbacks: ComponentCallbacks,
    private val name: String,
    private val scope: Scope?,
    private val parameters: ParameterDefinition
    ) : Function0<ApplicationDao?> {
    /**
     * The return type is nullable, so callers have to handle a null result before using the DAO.
     */
    override fun invoke(): ApplicationDao? {
        return callbacks.getKoin().instanceRegistry.resolve(
            InstanceRequest(name, ApplicationDao::class, scope, parameters)
        )
    }
    }
