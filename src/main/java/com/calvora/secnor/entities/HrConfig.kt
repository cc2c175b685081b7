/*
 * Mutable holder for IHrConfig subject and content texts, keyed by configId, all defaulting to
 * empty strings.
 */
package com.calvora.secnor.entities

class HrConfig: IHrConfig {
    override var configId: String = ""
    override var dailyReportSubject: String =""
    override var dailyReportContent: String =""
    override var otpSubject: String =""
    override var otpContent: String =""
}
