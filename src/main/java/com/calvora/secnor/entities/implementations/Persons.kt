package com.calvora.secnor.entities.implementations

import com.calvora.secnor.entities.Entity
import com.calvora.secnor.entities.EntityTypes
import com.calvora.secnor.entities.IPerson
import com.calvora.secnor.entities.enums.AccessModes
import com.calvora.secnor.entities.enums.person.Gender
import com.calvora.secnor.entities.enums.person.MaritalStatus

/**
 * Entity of type PERSON; every property is non-null except reportingPerson, so all of them must be
 * assigned in init before the object is used.
 */
class Persons : Entity(), IPerson {
    /**
     * Person's Id from Organization.
     * Example: Employee ID
     */
    override var employeeID: String
    /**
     * person's first name.
     */
    override var firstName: String
    /**
     * Person's middle name.
     */
    override var middleName: String
    /**
     * Person's surname.
     */
    override var lastName: String
    /**
     * Card No.
     */
    override var cardNo:String

    /**
     * Person's Official email address.
     */
    override var officialEmail:String
    /**
     * Person's Official phone number
     */
    override var officialPhone:String
    /**
     * Person's official mobile phone
     */
    override var officialMobilePhone:String
    /**
     * Person's personal email
     */
    override var personalEmail:String
    /**
     * Person's personal phone
     */
    override var personalPhone:String
    /**
     * Person's personal mobile phone
     */
    override var personalMobilePhone:String
    /**
     * Person's emergency contact information.
     */
    override var emergencyContact:String
    /**
     * Person's remaining leave.
     */
    override var leaveRemaining:Double
    /**
     * Person's remaining day offs.
     */
    override var dayOffsRemaining:Double
    /**
     * Person's remaining sick leaves.
     */
    override var sickLeavesRemaining:Double
    /**
     * Person's remaining paid leave.
     */
    override var paidLeaveRemaining:Double
    /**
     * Person's remaining Emergency leave.
     */
    override var emergencyLeaveRemaining:Double
    /**
     * Person's remaining Earned leave.
     */
    override var earnedLeaveRemaining:Double
    /**
     * Person's remaining Privilege Leave.
     */
    override var privilegeLeaveRemaining:Double
    /**
     * Person's address 1st line.
     */
    override var address1:String
    /**
     * Person's address 2nd line.
     */
    override var address2:String

    /**
     * Person's landmark.
     */
    override var landMark:String
    /**
     * Person's town.
     */
    override var town:String
    /**
     * Person's county.
     */
    override var county:String
    /**
     * Person's country.
     */
    override var country:String

    /**
     * Person's postal code.
     */
    override var postalCode:String

    /**
     * Person's residential phone.
     */
    override var residentialPhone:String
    /**
     * Person's mobile phone.
     */
    override var mobilePhone:String

    /**
     * person's Permanent address 1st line.
     */
    override var permanent_address1:String
    /**
     * Person's permanent address 2nd line.
     */
    override var permanent_address2:String

    /**
     * Person's permanent address landmark.
     */
    override var permanent_landMark:String
    /**
     * Person's permanent address town.
     */
    override var permanent_town:String
    /**
     * Person's permanent address county.
     */
    override var permanent_county:String
    /**
     * Person's permanent address country.
     */
    override var permanent_contry:String

    /**
     * Person's permanent address postal code.
     */
    override var permanent_postalCode:String

    /**
     * Person's permanent address landline number.
     */
    override var permanent_residentialPhone:String
    /**
     * Person's permanent address mobile number.
     */
    override var permanent_mobilePhone:String


    /**
     * Person's gender.
     */
    override var gender: Gender
    /**
     * Person's religion.
     */
    override var religion:String
    /**
     * Person's designation in organization.
     */
    override var designation:String

    /**
     * Person's official vehicle.
     * Example: Carrier No, License plate no., etc.
     */
    override var officialVehicle:String

    /**
     * Person's personal vehicle.
     * Example: Carrier No, License plate no., etc.
     */
    override var personalVehicle:String

    /**
     * Person's Date if Birth
     */
    override var dateOfBirthDay:Int
    /**
     * Person's Month of Birth
     */
    override var dateOfBirthMonth:Int
    /**
     * Person's Year of Birth
     */
    override var dateOfBirthYear:Int
    /**
     * Person's Marital Status
     */
    override var maritalStatus:MaritalStatus
    /**
     * Person's date of marriage
     */
    override var dateOfMarriageDay:Int
    /**
     * Person's month of marriage
     */
    override var dateOfMarriageMonth:Int
    /**
     * Person's marriage's year.
     */
    override var dateOfMarriageYear:Int
    /**
     * Person's card id.
     */
    override var cardID:String
    /**
     * Person's work department.
     */
    override var department:String


    /**
     * Person's Higher Authority.
     */
    override var reportTo:String
    /**
     * Person's HR report line.
     */
    override var hrReportLine:String

    /**
     * Person's Password Hash.
     */
    override var passHash:String
    /**
     * Person's Token 1
     */
    override var token1:String
    /**
     * Person's Token 2
     */
    override var token2: String

    /**
     * Person's Mobile App Token.
     */

    override var mobileAppToken:String
    /**
     * Person's isInOffice Status
     */
    override var isInOffice:Boolean
    /**
     * Person's punch-in Status
     */
    override var isPunchedIn:Boolean

    /**
     * Person's previous organization detail.
     */
    override var previousOrganization:String
    /**
     * Person's Allowed Access mode.
     */

    override var accessMode:AccessModes
    /**
     * Person's Allowed Remote access status.
     */

    override var remoteAccess: Boolean
    /**
     * Person's assigned default schedule's Identification name
     */
    override var defaultScheduleUuid:String
    override var defaultScheduleName:String

    /**
     * Nullable, unlike every other property; null means no reporting person is linked, while
     * reportTo is a separate string field.
     */
    override var reportingPerson: Persons?
    companion object{
        // Builds a new Persons from any IPerson. Only name, employeeID, department,
        // reportingPerson, the three name parts, designation and hrReportLine are copied; every
        // other field keeps the default set in init (empty strings, zeros, false, the enum
        // defaults).
        fun getPersonFromIPerson(p:IPerson):Persons{
            val tmp = Persons()

            tmp.name = p.name
            tmp.employeeID = p.employeeID
            tmp.department = p.department
            // The reference is shared, not cloned, so the new object and p point at the same
            // reporting Persons, or both hold null.
            tmp.reportingPerson = p.reportingPerson
            tmp.firstName = p.firstName
            tmp.middleName = p.middleName
            tmp.lastName = p.lastName
            tmp.designation = p.designation
            tmp.hrReportLine = p.hrReportLine
            return tmp
        }

    }
    /**
     * Kotlin runs initializers in declaration order, so this block must assign every non-null
     * property declared above; removing an assignment here is a compile error, since none has an
     * initializer of its own.
     */
    init{
        // Tags the instance as a person on the Entity base so code that branches on entity type
        // treats it as one.
        entityType = EntityTypes.PERSON

        // Empty string is the "not set" value for text fields; callers cannot tell an unset field
        // from one deliberately left blank.
        employeeID = ""
        firstName = ""
        middleName = ""
        lastName = ""
        isInOffice = false
        isPunchedIn = false
        cardNo = ""
        officialEmail = ""
        officialPhone = ""
        officialMobilePhone = ""
        personalEmail = ""
        personalPhone = ""
        personalMobilePhone = ""
        emergencyContact = ""

        // Leave balances start at 0.0, so a new person has no leave until a balance is assigned.
        leaveRemaining = 0.0
        dayOffsRemaining = 0.0
        sickLeavesRemaining = 0.0
        paidLeaveRemaining = 0.0
        emergencyLeaveRemaining = 0.0
        earnedLeaveRemaining = 0.0
        privilegeLeaveRemaining = 0.0

        address1 = ""
        address2 = ""
        landMark = ""
        town = ""
        county = ""
        country = ""
        postalCode = ""
        residentialPhone = ""
        mobilePhone = ""

        permanent_address1 = ""
        permanent_address2 = ""
        permanent_landMark = ""
        permanent_town = ""
        permanent_county = ""
        permanent_contry = ""
        permanent_postalCode = ""
        permanent_residentialPhone = ""
        permanent_mobilePhone = ""

        // Both gender and marital status default to the non-disclosure value rather than guessing
        // one.
        gender = Gender.DOES_NOT_WANT_TO_DISCLOSE
        religion = ""
        designation = ""
        officialVehicle = ""
        personalVehicle = ""

        // A zero day, month and year mark an unset date of birth; 0 is outside the valid day and
        // month ranges, so it cannot be mistaken for a real date.
        dateOfBirthDay = 0
        dateOfBirthMonth = 0
        dateOfBirthYear = 0

        maritalStatus = MaritalStatus.DOES_NOT_WANT_TO_DISCLOSE
        // The marriage date follows the same rule: all three parts stay 0 unless set, which is
        // also the value when maritalStatus gives no marriage.
        dateOfMarriageDay = 0
        dateOfMarriageMonth = 0
        dateOfMarriageYear = 0
        cardID = ""
        department = ""
        reportTo = ""
        hrReportLine = ""
        // Credentials and tokens start empty; code that checks them must treat an empty value as
        // "none issued".
        passHash = ""
        token1 = ""
        token2 = ""
        mobileAppToken = ""
        previousOrganization = ""
        // New persons get scheduled access and no remote access until changed.
        accessMode = AccessModes.SCHEDULED_ACCESS
        remoteAccess = false
        // The schedule is referenced by both uuid and name; both start empty and are separate
        // fields, so when a schedule is assigned both should be set together.
        defaultScheduleUuid = ""
        defaultScheduleName = ""
        reportingPerson = null
    }
    /**
     * Returns a fixed text for every instance, so log or debug output does not reveal any personal
     * field, password hash or token.
     */
    override fun toString(): String {
        return "Overridden to string methoddddd"
    }

}
