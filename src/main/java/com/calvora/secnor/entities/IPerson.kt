/*
 * Extends IEntity with person data: attendance flags, reporting lines, credential hash and tokens,
 * names, and official and personal contacts. It also covers current and permanent addresses, birth
 * and marriage dates split into integers, leave balances, access mode and a default schedule.
 */
package com.calvora.secnor.entities

import com.calvora.secnor.entities.enums.AccessModes
import com.calvora.secnor.entities.enums.person.Gender
import com.calvora.secnor.entities.enums.person.MaritalStatus
import com.calvora.secnor.entities.implementations.Persons

interface IPerson: IEntity {
    /**
     * These two flags are independent; nothing in this contract keeps them consistent with each
     * other.
     */
    var isInOffice: Boolean
    var isPunchedIn: Boolean
    var department: String
    var reportTo: String
    var hrReportLine: String
    var passHash: String
    var token1: String
    var token2: String
    var mobileAppToken: String
    var employeeID: String
    var firstName: String
    var middleName: String
    var lastName: String
    var cardNo: String
    var officialEmail: String
    var officialPhone: String
    var officialMobilePhone: String
    var personalEmail: String
    var personalPhone: String
    var personalMobilePhone: String
    var address1: String
    var address2: String
    var landMark: String
    var town: String
    var county: String
    var country: String
    var postalCode: String
    var residentialPhone: String
    var mobilePhone: String
    var permanent_address1: String
    var permanent_address2: String
    var permanent_landMark: String
    var permanent_town: String
    var permanent_county: String
    var permanent_contry: String
    var permanent_postalCode: String
    var permanent_residentialPhone: String
    var permanent_mobilePhone: String
    var gender: Gender
    var religion: String
    var designation: String
    var officialVehicle: String
    var personalVehicle: String
    /**
     * Uses the same split day/month/year integer pattern as IEntity's validity dates, so any
     * conversion to a real date must handle zero or impossible parts.
     */
    var dateOfBirthDay: Int
    var dateOfBirthMonth: Int
    var dateOfBirthYear: Int
    var maritalStatus: MaritalStatus
    var dateOfMarriageDay: Int
    var dateOfMarriageMonth: Int
    var dateOfMarriageYear: Int
    var cardID: String
    var previousOrganization: String
    var emergencyContact: String
    /**
     * Leave balances are Double, so fractional amounts such as 0.5 can be stored.
     */
    var leaveRemaining: Double
    var dayOffsRemaining: Double
    var sickLeavesRemaining: Double
    var paidLeaveRemaining: Double
    var emergencyLeaveRemaining: Double
    var earnedLeaveRemaining: Double
    var privilegeLeaveRemaining: Double
    var accessMode: AccessModes
    var remoteAccess: Boolean
    var defaultScheduleUuid: String
    var defaultScheduleName: String
    /**
     * Holds a concrete Persons object alongside the reportTo string; because it is nullable,
     * callers must handle its absence.
     */
    var reportingPerson: Persons?
}
