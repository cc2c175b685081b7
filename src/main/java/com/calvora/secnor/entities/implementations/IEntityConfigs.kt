/*
 * Settings for daily and monthly report types and preferredZone hour and minute values.
 */
package com.calvora.secnor.entities.implementations

import com.calvora.secnor.entities.enums.ReportTypes

interface IEntityConfigs {
    var dailyReport: ReportTypes
    var monthlyReport: ReportTypes
    var preferredZoneHh: Int
    var preferredZoneMm: Int
}
