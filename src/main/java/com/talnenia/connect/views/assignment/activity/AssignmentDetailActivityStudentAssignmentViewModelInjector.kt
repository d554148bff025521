/*
 * Each invoke asks the Koin instance registry, reached through the given ComponentCallbacks, for a
 * StudentAssignmentViewModel. It passes the stored name, nullable scope and parameter supplier
 * unchanged. Construction does no lookup; each call makes its own request.
 */
package com.talnenia.connect.views.assignment.activity

import android.content.ComponentCallbacks
import com.talnenia.connect.views.assignment.viewmodel.StudentAssignmentViewModel
import kotlin.jvm.internal.Lambda
import org.koin.android.ext.android.getKoin
import org.koin.core.instance.InstanceRequest
import org.koin.core.parameter.ParameterList
import org.koin.core.scope.Scope

class AssignmentDetailActivityStudentAssignmentViewModelInjector(private val callbacks:ComponentCallbacks, private val name:String, private val scope:Scope?, private val parameters:Function0<ParameterList>) : Lambda<StudentAssignmentViewModel>(0), Function0<StudentAssignmentViewModel> { override fun invoke(): StudentAssignmentViewModel{ return callbacks.getKoin().instanceRegistry.resolve(InstanceRequest(name, StudentAssignmentViewModel::class, scope, parameters)) } }
