// Stand-in for Koin 1.0.x errors (see stubs/org/koin/Koin.kt).
package org.koin.error

class NoBeanDefFoundException(msg: String) : Exception(msg)

class BeanOverrideException(msg: String) : Exception(msg)
