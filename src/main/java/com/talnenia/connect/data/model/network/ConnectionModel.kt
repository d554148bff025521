/*
 * Holds one immutable flag saying whether a network connection is available.
 */
package com.talnenia.connect.data.model.network

class ConnectionModel constructor(val isConnected: Boolean) {
}
