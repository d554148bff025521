/*
 * An empty class, so an object read into it keeps no fields.
 */
package com.talnenia.connect.admin.model.attendance

class Extras
