/*
 * Mutable mail-settings holder with a hit counter; fields default to empty, zero and GMAIL.
 */
package com.calvora.secnor.entities

class ServerConfig : IServerConfig {

    override var configId: String = ""
    override var mailId: String = ""
    override var hitCount: Long = 0
    override var mailPass: String = ""
    override var mailServer: MailServers = MailServers.GMAIL

}
