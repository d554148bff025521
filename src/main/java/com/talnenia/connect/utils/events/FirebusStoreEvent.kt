/*
 * Has only the implicit no-argument constructor and no stored data.
 */
package com.talnenia.connect.utils.events

class FirebusStoreEvent {
}
