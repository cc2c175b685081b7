/*
 * Concrete adapter entity implementing IAdapter, so it carries every ISoftware field plus an
 * adapter type and id, all mutable with defaults. Its init block tags it as EntityTypes.SOFTWARE
 * rather than as a separate adapter type.
 */
package com.calvora.secnor.entities.software

import com.calvora.secnor.entities.Entity
import com.calvora.secnor.entities.EntityTypes
import com.calvora.secnor.entities.devices.AdapterTypes
import com.calvora.secnor.entities.enums.SoftwareTypes

class Adapter : Entity(), IAdapter {
    override var softwareId: String = ""
    override var softwareAuthId: String = ""
    override var softWareKey: String = ""
    override var isFixedOrigin: Boolean = false
    override var canAuthenticate: Boolean = false
    override var fixedOriginIp: String = ""
    override var softwareType: SoftwareTypes = SoftwareTypes.DEFAULT
    /**
     * Defaults allow one instance and one hour of key validity.
     */
    override var maxNumberOfInstances: Int = 1
    override var hostedLocation: String = ""
    override var softwareLocalIP: String = ""
    override var softwareLocalPort: String = ""
    override var adapterType: AdapterTypes = AdapterTypes.OLD_CONTROLLER_BOARD_ADAPTER
    override var adapterId: String = ""
    override var softwareKeyHashSecret: String = ""
    override var keyValidityHours: Int = 1

    /**
     * Runs after Entity's constructor and after the property initializers above, which run in
     * declaration order.
     */
    init {
        entityType = EntityTypes.SOFTWARE
    }
}
