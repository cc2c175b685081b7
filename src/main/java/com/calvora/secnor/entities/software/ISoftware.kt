/*
 * Contract shared by software entities. On top of IEntity it adds identity, key and origin
 * settings, a type, an instance limit, and a local host and port.
 */
package com.calvora.secnor.entities.software

import com.calvora.secnor.entities.IEntity
import com.calvora.secnor.entities.enums.SoftwareTypes

interface ISoftware : IEntity {

    var softwareId: String
    var softwareAuthId: String
    var softWareKey: String
    var isFixedOrigin: Boolean
    var canAuthenticate: Boolean
    var fixedOriginIp: String
    var softwareType: SoftwareTypes
    var maxNumberOfInstances: Int
    var hostedLocation: String
    var softwareLocalIP: String
    /**
     * Held as text, not a number, like the IP above.
     */
    var softwareLocalPort: String

    var softwareKeyHashSecret: String
    var keyValidityHours: Int

}
