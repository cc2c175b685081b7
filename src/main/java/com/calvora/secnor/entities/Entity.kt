/*
 * Base implementation of IEntity that keeps every shared record attribute as a mutable property
 * with a neutral default. Validity combines two checks: today's date must fall inside the stored
 * from/to window, and status must be VALID.
 */
package com.calvora.secnor.entities

import com.calvora.secnor.entities.enums.temporalAndEvents.ValidityStatus
import com.calvora.secnor.entities.enums.temporalAndEvents.Warnings

import java.time.LocalDate
import java.util.ArrayList

open class Entity : IEntity {
    override var entityType: EntityTypes =EntityTypes.DEFAULT
    override var validFromDay: Int=0
    override var validFromMonth: Int=0
    override var validFromYear: Int=0
    override var validToDay: Int=0
    override var validToMonth: Int=0
    override var validToYear: Int= 0
    override var dateOfCreationDay: Int=0
    override var dateOfCreationMonth: Int=0
    override var dateOfCreationYear: Int=0
    override var uuid: String=""
    override var name: String=""
    override var organization: String=""
    override var accessLevel: Int=0
    override var warning: Warnings
        = Warnings.WARNING_IMPORTANT
    override var parentAuthority: String = ""
    override var note: String= ""
    override var pictureId: String= ""
    override var comments: ArrayList<String>
        = ArrayList<String>()
    override var internalStatusFlag: Boolean=false

    override var associatedFileUuid: String=""
    /**
     * Starts as INVALID, so a freshly built entity fails isValid until a caller sets status to
     * VALID and fills in both date windows.
     */
    override var status: ValidityStatus
        = ValidityStatus.INVALID
    /**
     * Returns true only when the date check passes and status is VALID; the date check runs first.
     */
    override fun isValid(accessLimit: Int): Boolean {
        return isValidByDate() && ValidityStatus.VALID == status
    }

    override fun isValidByDate(): Boolean {
        var isValid = false
        try{
            val dn: LocalDate = LocalDate.now()
            // LocalDate.of throws for a month or day of zero, so the all-zero defaults fall into
            // the catch block and yield false rather than propagating.
            val df: LocalDate = LocalDate.of(validFromYear, validFromMonth, validFromDay)
            val dt: LocalDate = LocalDate.of(validToYear, validToMonth, validToDay)
            // Both bounds are exclusive: an entity whose from-date is today is not yet valid, and
            // one whose to-date is today is already invalid.
            isValid= (dt.isAfter(dn) && df.isBefore(dn))
        }catch (ex: Exception){
            isValid=false
        }
        return isValid
    }
}
