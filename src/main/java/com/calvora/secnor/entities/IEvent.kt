/*
 * Contract for event records that describe an actor (by_*) acting on a target (on_*) and a
 * subject, with a type and status. Occurrence and creation times are split into separate UTC
 * integer fields, and location readings such as latitude, speed and bearing are held as strings.
 */
package com.calvora.secnor.entities

import com.calvora.secnor.entities.enums.temporalAndEvents.EventStatus
import com.calvora.secnor.entities.enums.temporalAndEvents.EventTypes

import java.util.ArrayList

interface IEvent {
    /**
     * Nothing in this contract ties this value to the split at_* fields, so implementations must
     * keep the two consistent.
     */
    var complete_time_stamp: Long
    var event_uuid: String
    var event_type: EventTypes
    var event_status: EventStatus
    var source_uuid: String
    var on_type: EntityTypes
    var on_uuid: String
    var on_name: String
    var by_uuid: String
    var by_type: EntityTypes
    var by_name: String
    var by_cardNo: String
    var subject_type: EntityTypes
    var subject_uuid: String
    var subject_name: String
    var at_seconds_utc: Int
    var at_minutes_utc: Int
    var at_hours_utc: Int
    var at_day_utc: Int
    var at_month_utc: Int
    var at_year_utc: Int
    var created_at_seconds_utc: Int
    var created_at_minutes_utc: Int
    var created_at_hours_utc: Int
    var created_at_day_utc: Int
    var created_at_month_utc: Int
    var created_at_year_utc: Int
    var note: String
    var comments: ArrayList<String>
    var fromAddress: String
    var latitude: String
    var longitude: String
    var gpsTime: String
    var altitude: String
    var speed: String
    var originId: String
    var locationAccuracy: String
    var bearing: String
    var isLocationFine: Boolean
}
