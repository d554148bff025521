/*
 * Has no members, so any JSON read into it keeps no data.
 */
package com.talnenia.connect.admin.model.assignment

class UserId
