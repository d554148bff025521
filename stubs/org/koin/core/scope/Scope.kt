// Stand-in for Koin 1.0.x scopes (see stubs/org/koin/Koin.kt): the app only passes them along.
package org.koin.core.scope

class Scope(val id: String = "")
