/*
 * Declares no members, so its instances carry no data.
 */
package com.talnenia.connect.admin.model.batch

class OrganisationItem
