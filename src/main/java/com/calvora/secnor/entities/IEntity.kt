/*
 * Contract for the common record fields: identity, organization, access level, warning, status and
 * comments. Validity and creation dates are stored as separate day, month and year integers, and
 * two checks evaluate validity.
 */
package com.calvora.secnor.entities

import com.calvora.secnor.entities.enums.temporalAndEvents.ValidityStatus
import com.calvora.secnor.entities.enums.temporalAndEvents.Warnings

import java.util.ArrayList

interface IEntity {
    var entityType: EntityTypes
    var uuid: String
    var organization: String
    var name: String
    var note: String
    var status: ValidityStatus
    var accessLevel: Int
    var warning: Warnings
    var parentAuthority: String
    var pictureId: String
    var validFromDay: Int
    var validFromMonth: Int
    var validFromYear: Int
    var validToDay: Int
    var validToMonth: Int
    var validToYear: Int
    var dateOfCreationDay: Int
    var dateOfCreationMonth: Int
    var dateOfCreationYear: Int
    var comments: ArrayList<String>
    var internalStatusFlag: Boolean
    var associatedFileUuid: String
    /**
     * Entity's implementation combines the date-window check with a VALID status.
     */
    fun isValid(accessLimit: Int): Boolean
    fun isValidByDate(): Boolean
}
