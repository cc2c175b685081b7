/*
 * Holds one person's attendance record for a day and turns its punch data into totals and display
 * strings. Punching in or out sets the status and method and stamps the current local time. The
 * first in time is kept, each out time replaces the last, and both append a line to remarks. Span
 * and gap totals are worked out from hour and minute fields, where -1 marks a time not yet set.
 * getSortedPunchEvents rebuilds a time-ordered event list and fills in the gaps between events
 * through populateMinutesToNext.
 */
package com.calvora.secnor.entities.temporal.implementations

import com.calvora.secnor.entities.temporal.IAttendanceEdge
import com.calvora.secnor.entities.temporal.enums.AttendanceMethods
import com.calvora.secnor.entities.temporal.enums.AttendanceStatus
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.temporal.ChronoUnit

class AttendanceEdge: IAttendanceEdge {
    override var dd: Int = 0
    override var mm: Int = 0
    override var yyyy: Int = 0
    override var assignedScheduleName: String = ""
    override var assignedScheduleUuid: String = ""
    override var attendance: AttendanceStatus = AttendanceStatus.NOT_DEFINED
    override var overTime: Int = 0
    override var punchInMethod: AttendanceMethods = AttendanceMethods.NA
    override var punchOutMethod: AttendanceMethods = AttendanceMethods.NA
    override var byUuid: String = ""
    override var byName: String = ""
    override var fromUuid: String = ""
    /**
     * -1 marks an unset time; setInTimeNow fills the from fields only while either is still -1, so
     * the first punch-in is the one kept.
     */
    override var fromTimeHour: Int = -1
    override var toTimeHour: Int = -1
    override var fromTimeMinute: Int = -1
    override var toTimeMinute: Int = -1
    override var remarks: String = ""
    override var punchEvents: ArrayList<PunchEvent> = arrayListOf()
    override var punchCount: Int = 0
    override var isPunchedIn: Boolean = false
    override var penaltyHour: Int = 0
    override var penaltyMinute: Int = 0
    override var productiveMinutes: Int = 0
    override var totalEarlyLeftMinutes: Long = 0
    override var totalLateArrivalMinutes: Long = 0

    override var taskComments: ArrayList<CommentNor> = arrayListOf()
    override var commentCount: Int = 0
    override var offsetHH: Int =0
    override var offsetMM: Int =0
    /**
     * -1 means no gap has been summed, and getTotalOutAsString then returns "NA"; the late and
     * early totals start at 0 instead, so they show "00:00" until set.
     */
    override var totalOutMinutes: Long = -1
    override var newComment: String = ""

    override fun punchInNow(method: AttendanceMethods) {
        attendance = AttendanceStatus.PUNCHED_IN
        punchInMethod = method
        setInTimeNow()
    }
    override fun punchOutNow(method: AttendanceMethods) {
        attendance = AttendanceStatus.PUNCHED_OUT
        punchOutMethod = method
        setOutTimeNow()
    }

    /**
     * Unlike setInTimeNow this always overwrites the out time, so the latest punch-out wins. The
     * remark line is not padded, e.g. 17:05 is written as 17:5.
     */
    override fun setOutTimeNow(){
        val ldt = LocalDateTime.now()
        toTimeHour = ldt.hour
        toTimeMinute = ldt.minute
        remarks = "$remarks\nOut event at ${ldt.hour}:${ldt.minute}"
    }
    override fun setInTimeNow() {
        val ldt = LocalDateTime.now()
        if ( fromTimeHour == -1 || fromTimeMinute == -1  ){
            fromTimeHour = ldt.hour
            fromTimeMinute = ldt.minute
        }
        remarks = "$remarks\nIn event at ${ldt.hour}:${ldt.minute}"
    }


    override fun getTotalAsString(): String {
        // A negative total means the out time is still unset or before the in time.
        if (getTotalAsMinutes() < 0 ) return "NA"
        return getStringOf(getTotalAsMinutes() / 60L, getTotalAsMinutes() % 60L)
    }

    /**
     * Copies each property of another edge. Because the PunchEvent objects are shared,
     * minutesToNext values written by populateMinutesToNext() on one edge are seen through the
     * other.
     */
    constructor(ae: IAttendanceEdge)    // Copy constructor
    {
        this.dd = ae.dd
        this.mm = ae.mm
        this.yyyy = ae.yyyy
        this.assignedScheduleName = ae.assignedScheduleName
        this.assignedScheduleUuid = ae.assignedScheduleUuid
        this.attendance = ae.attendance
        this.overTime = ae.overTime
        this.punchInMethod = ae.punchInMethod
        this.punchOutMethod = ae.punchOutMethod
        this.byUuid = ae.byUuid
        this.byName = ae.byName
        this.fromUuid = ae.fromUuid
        this.fromTimeHour = ae.fromTimeHour
        this.fromTimeMinute = ae.fromTimeMinute
        this.toTimeHour = ae.toTimeHour
        this.toTimeMinute = ae.toTimeMinute
        this.remarks = ae.remarks
        // The punch and comment lists are new lists of the same items, so adding to one edge's
        // list leaves the other's as it was.
        this.punchEvents = ArrayList(ae.punchEvents)
        this.punchCount = ae.punchCount
        this.isPunchedIn = ae.isPunchedIn
        this.penaltyHour = ae.penaltyHour
        this.penaltyMinute = ae.penaltyMinute
        this.productiveMinutes = ae.productiveMinutes
        this.commentCount = ae.commentCount
        this.taskComments = ArrayList(ae.taskComments)
        this.newComment = ae.newComment
        this.offsetHH = ae.offsetHH
        this.offsetMM = ae.offsetMM
        this.totalLateArrivalMinutes = ae.totalLateArrivalMinutes
        this.totalEarlyLeftMinutes = ae.totalEarlyLeftMinutes
        this.totalOutMinutes = ae.totalOutMinutes
    }

    constructor()   //Normal constructor
    {

    }

    /**
     * Span in minutes from the from time to the to time, e.g. 09:15 to 17:40 gives 8*60 - 15 + 40
     * = 505. With the to time unset and from at 09:15 it gives -10*60 - 15 - 1 = -616, so
     * getTotalAsString returns "NA". With both times unset the -1s cancel and it gives 0.
     */
    override fun getTotalAsMinutes(): Int {
        var pm = (toTimeHour - fromTimeHour) * 60
        pm -=  fromTimeMinute
        pm += toTimeMinute
        return pm
    }

    override fun getProductiveAsMinutes(): Int {
        // Adds up the minutes each PunchEvent reports; an empty list gives 0, shown as "00:00".
        return this.punchEvents.sumOf {
            it.getTotalAsMinutes()
        }
    }

    /**
     * Pads each part to two digits, e.g. 8 h and 5 min give "08:05"; hours of 100 or more keep all
     * their digits.
     */
    private fun getStringOf(h: Long, m: Long): String {
        val hs= if ( h < 10 ) "0$h" else h.toString()
        val ms= if ( m < 10 ) "0$m" else m.toString()
        return "$hs:$ms"
    }

    override fun getProductiveAsString(): String {
        // getProductiveAsMinutes is called up to three times here, each call summing the events
        // again.
        if (this.getProductiveAsMinutes() < 0 ) return "NA"
        else return this.getStringOf(this.getProductiveAsMinutes() / 60L,this.getProductiveAsMinutes() % 60L)
    }

    override fun getTotalLateAsString(): String {
        if (this.totalLateArrivalMinutes < 0 ) return "NA"
        else return this.getStringOf(this.totalLateArrivalMinutes / 60,this.totalLateArrivalMinutes % 60)
    }

    override fun getTotalOutAsString(): String {
        if (this.totalOutMinutes < 0 ) return "NA"
        else return this.getStringOf(this.totalOutMinutes / 60,this.totalOutMinutes % 60)
    }

    override fun getTotalEarlyAsString(): String {
        if (this.totalEarlyLeftMinutes < 0 ) return "NA"
        else return this.getStringOf(this.totalEarlyLeftMinutes / 60, this.totalEarlyLeftMinutes % 60)
    }

    /**
     * Builds a new list rather than reordering punchEvents, then measures its gaps through
     * populateMinutesToNext(penl), which also sets totalOutMinutes.
     */
    override fun getSortedPunchEvents(isAscending: Boolean): ArrayList<PunchEvent> {

        val pl:ArrayList<Punch> = arrayListOf()

        if (this.punchEvents.size < 1 ) return arrayListOf()
        this.punchEvents.forEach {
            // Only punches with a non-negative hour and minute are sorted. A negative seconds
            // value is set to 0 on the stored Punch itself, because LocalTime.of in the comparator
            // rejects negative seconds.
            if ( it.from.hour >= 0 && it.from.minutes >= 0  )  {
                if ( it.from.seconds < 0 ) it.from.seconds = 0
                pl.add(it.from)
            }
            if ( it.to.hour >= 0 && it.to.minutes >= 0  )  {
                if ( it.to.seconds < 0 ) it.to.seconds = 0
                pl.add(it.to)
            }
        }
        println("Sorting values of ${pl.size}")
        val sl = pl.sortedWith{ p1, p2 ->
            val l1 = LocalTime.of(p1.hour,p1.minutes,p1.seconds)
            val l2 = LocalTime.of(p2.hour,p2.minutes,p2.seconds)
            val cVal = l1.compareTo(l2)
            println("Sorting values of $l1   $l2   $cVal")
            cVal
        }
        val penl:ArrayList<PunchEvent> = arrayListOf()

        // Pairs the sorted punches: a FROM directly followed by a TO makes one event, and any
        // other run makes an event with one side left at its default. E.g. FROM 09:00, FROM 10:00,
        // TO 12:00 gives (09:00, none) and (10:00, 12:00). An NA punch after a pair is skipped.
        var i=0
        while (i< sl.size) {
            val pet = PunchEvent()
            if ( sl[i].type == PunchTypes.FROM ){ pet.from = sl[i]; i++ }
            if ( i < sl.size ){ if ( sl[i].type == PunchTypes.TO ){ pet.to = sl[i]; i++ } }
            if ( i < sl.size ){ if ( sl[i].type == PunchTypes.NA ){  i++ } }
            penl.add(pet)
        }
        populateMinutesToNext(penl)
        return penl
    }

    override fun populateMinutesToNext() {
        // The gaps are summed afresh on each call.
        this.totalOutMinutes = -1
        // At least two events are needed, and the last event's minutesToNext is never written
        // here.
        if ( this.punchEvents.size > 1 ){
            for ( i in 1 until this.punchEvents.size ){
                try {
                    // Whether gap i-1 is measured depends on event i being closed, while the list
                    // overload checks event i-1.
                    if ( this.punchEvents[i].isClosed() ) {
                        val ltf = LocalTime.of(this.punchEvents[i-1].to.hour,this.punchEvents[i-1].to.minutes)
                        val ltt = LocalTime.of(this.punchEvents[i].from.hour,this.punchEvents[i].from.minutes)
                        // until counts minutes from the earlier out to the next in, e.g. out at
                        // 12:30 and in at 13:15 give 45. It gives a negative count when the next
                        // in is earlier.
                        this.punchEvents[i - 1].minutesToNext =  ltf.until(ltt,ChronoUnit.MINUTES)
                        // totalOutMinutes starts at -1, which the string getters show as "NA". It
                        // is moved to 0 before the first addition so the sum does not start from
                        // -1.
                        if ( this.totalOutMinutes < 1 ) this.totalOutMinutes = 0L
                        this.totalOutMinutes += this.punchEvents[i - 1].minutesToNext
                    }
                    else this.punchEvents[i-1].minutesToNext = -1
                    // Writes each gap to standard output.
                    println("to next value=${this.punchEvents[i-1].minutesToNext}")
                } catch (e: Exception){
                    // A -1 or out-of-range hour or minute makes LocalTime.of throw before any
                    // assignment. The gap is then marked -1 and the total keeps its value.
                    this.punchEvents[i-1].minutesToNext = -1
                }
            }
        }
    }

    /**
     * Same gap calculation on a list passed in, as getSortedPunchEvents uses it. The sum still
     * goes into this edge's totalOutMinutes, replacing any value from the no-argument overload.
     */
    override fun populateMinutesToNext(penl:ArrayList<PunchEvent>) {
        this.totalOutMinutes = -1
        if ( penl.size > 1 ){
            for ( i in 1 until penl.size ){
                try {
                    // Here the gap after event i-1 is measured only when that event itself is
                    // closed.
                    if ( penl[i-1].isClosed() ) {
                        val ltf = LocalTime.of(penl[i-1].to.hour,penl[i-1].to.minutes)
                        val ltt = LocalTime.of(penl[i].from.hour,penl[i].from.minutes)
                        penl[i - 1].minutesToNext =  ltf.until(ltt,ChronoUnit.MINUTES)
                        if ( this.totalOutMinutes < 1 ) this.totalOutMinutes = 0L
                        this.totalOutMinutes += penl[i - 1].minutesToNext
                    }
                    else penl[i-1].minutesToNext = -1
                    println("to next value=${penl[i-1].minutesToNext}")
                } catch (e: Exception){
                    penl[i-1].minutesToNext = -1
                }
            }
        }
    }
}
