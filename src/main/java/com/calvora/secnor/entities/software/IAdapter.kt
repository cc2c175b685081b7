/*
 * Extends the software contract with an adapter type and an adapter id.
 */
package com.calvora.secnor.entities.software

import com.calvora.secnor.entities.devices.AdapterTypes

interface IAdapter : ISoftware {
    var adapterType: AdapterTypes
    var adapterId: String
}
