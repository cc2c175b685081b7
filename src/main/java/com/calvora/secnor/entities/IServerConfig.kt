/*
 * Contract for mail account settings, mail server choice and a hitCount.
 */
package com.calvora.secnor.entities

interface IServerConfig {
    var configId: String
    var mailId: String
    var mailPass: String
    var mailServer: MailServers
    var hitCount: Long
}
