/*
 * Declares the contract for one dated attendance record: the assigned schedule and status, a list
 * of punch events with their in and out methods, computed productive, overtime, late, early and
 * out minutes, penalty time, audit identities, a time-range remark and task comments.
 * Implementations keep all of this as mutable properties and expose operations that stamp punches
 * at the current time and report totals as minutes or strings.
 */
package com.calvora.secnor.entities.temporal

import com.calvora.secnor.entities.temporal.enums.AttendanceMethods
import com.calvora.secnor.entities.temporal.enums.AttendanceStatus
import com.calvora.secnor.entities.temporal.implementations.CommentNor
import com.calvora.secnor.entities.temporal.implementations.PunchEvent

import java.util.ArrayList

interface IAttendanceEdge {

    // Simple
    var dd: Int
    var mm: Int
    var yyyy: Int


    // Basic
    var assignedScheduleUuid: String
    var assignedScheduleName: String
    var attendance: AttendanceStatus


    // Calculatables
    var productiveMinutes: Int
    var overTime: Int


    // Audits
    var byUuid: String
    var byName: String
    var fromUuid: String


    // Remarks
    var fromTimeHour: Int
    var toTimeHour: Int
    var fromTimeMinute: Int
    var toTimeMinute: Int
    var remarks: String


    // Punching Element
    var punchEvents: ArrayList<PunchEvent>
    /**
     * Held apart from punchEvents; nothing in this contract ties it to the list's size.
     */
    var punchCount: Int
    var isPunchedIn: Boolean
    var punchInMethod: AttendanceMethods
    var punchOutMethod: AttendanceMethods


    // Penalties
    var penaltyHour: Int
    var penaltyMinute: Int
    var totalLateArrivalMinutes: Long

    var totalEarlyLeftMinutes: Long



    // Comments
    var taskComments: ArrayList<CommentNor>
    /**
     * Kept separately from taskComments, like punchCount.
     */
    var commentCount : Int
    var offsetHH: Int
    var offsetMM: Int
    var newComment: String


    fun punchInNow(method: AttendanceMethods)
    fun punchOutNow(method: AttendanceMethods)
    fun setOutTimeNow()
    fun setInTimeNow()
    fun getTotalAsString(): String
    fun getTotalAsMinutes(): Int
    fun getProductiveAsMinutes(): Int
    fun getProductiveAsString(): String
    fun getTotalLateAsString(): String
    fun getTotalEarlyAsString(): String
    /**
     * The isAscending flag picks the sort direction of the returned list.
     */
    fun getSortedPunchEvents(isAscending: Boolean): ArrayList<PunchEvent>
    fun populateMinutesToNext()
    /**
     * This overload works on the list passed in rather than on the record's own punchEvents.
     */
    fun populateMinutesToNext(penl: ArrayList<PunchEvent>)
    /**
     * Stored as a Long property, with getTotalOutAsString as its string form.
     */
    var totalOutMinutes: Long
    fun getTotalOutAsString(): String

}
