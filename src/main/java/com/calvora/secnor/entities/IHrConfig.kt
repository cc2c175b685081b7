/*
 * Contract for subject and content text pairs used by otp and daily report messages.
 */
package com.calvora.secnor.entities

interface IHrConfig {
    var configId: String
    var otpSubject: String
    var otpContent: String
    var dailyReportSubject: String
    var dailyReportContent: String
}
