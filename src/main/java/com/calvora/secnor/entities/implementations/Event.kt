/*
 * Mutable holder of one event record behind IEvent, with each field starting as an empty string,
 * zero, false, an empty list or a DEFAULT or UNKNOWN enum. Ordering compares the at_* parts from
 * year down to seconds and breaks ties with complete_time_stamp, so sorting a list gives order of
 * occurrence and ignores the created_at_* parts.
 */
package com.calvora.secnor.entities.implementations

import com.calvora.secnor.entities.EntityTypes
import com.calvora.secnor.entities.IEvent
import com.calvora.secnor.entities.enums.temporalAndEvents.EventStatus
import com.calvora.secnor.entities.enums.temporalAndEvents.EventTypes

import java.util.ArrayList

/**
 * One logged event; events order by the time they happened (the at_*_utc parts).
 */
class Event : IEvent, Comparable<Event> {
    /**
     * Consulted by compareTo only when all six at_* parts are equal.
     */
    override var complete_time_stamp: Long = 0
    override var event_uuid: String = ""
    override var event_type: EventTypes = EventTypes.DEFAULT
    override var event_status: EventStatus = EventStatus.UNKNOWN
    override var source_uuid: String = ""
    override var on_type: EntityTypes = EntityTypes.DEFAULT
    override var on_uuid: String = ""
    override var on_name: String = ""
    override var by_uuid: String = ""
    override var by_type: EntityTypes = EntityTypes.DEFAULT
    override var by_name: String = ""
    override var by_cardNo: String = ""
    override var subject_type: EntityTypes = EntityTypes.DEFAULT
    override var subject_uuid: String = ""
    override var subject_name: String = ""
    /**
     * All at_* parts start at zero, so an event whose time was never set sorts before any event
     * with a positive year.
     */
    override var at_seconds_utc: Int = 0
    override var at_minutes_utc: Int = 0
    override var at_hours_utc: Int = 0
    override var at_day_utc: Int = 0
    override var at_month_utc: Int = 0
    override var at_year_utc: Int = 0
    override var created_at_seconds_utc: Int = 0
    override var created_at_minutes_utc: Int = 0
    override var created_at_hours_utc: Int = 0
    override var created_at_day_utc: Int = 0
    override var created_at_month_utc: Int = 0
    override var created_at_year_utc: Int = 0
    override var note: String = ""
    /**
     * Each instance gets its own list, so adding a comment to one event never shows up on another.
     */
    override var comments: ArrayList<String> = ArrayList()
    override var fromAddress: String = ""
    override var latitude: String = ""
    override var longitude: String = ""
    override var gpsTime: String = ""
    override var altitude: String = ""
    override var speed: String = ""
    override var originId: String = ""
    override var locationAccuracy: String = ""
    override var bearing: String = ""
    override var isLocationFine: Boolean = false

    /**
     * compareValuesBy stops at the first selector that differs, so year 10 month 1 sorts after
     * year 9 month 12 because the years decide before the months are read.
     */
    override fun compareTo(other: Event): Int {
        return compareValuesBy(this, other,
            { it.at_year_utc }, { it.at_month_utc }, { it.at_day_utc },
            { it.at_hours_utc }, { it.at_minutes_utc }, { it.at_seconds_utc },
            { it.complete_time_stamp })
    }
}
