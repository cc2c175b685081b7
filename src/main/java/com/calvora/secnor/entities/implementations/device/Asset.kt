/*
 * Holds the record of one tracked asset as a mutable IAsset built on Entity, tagging itself as an
 * asset when created. Every field starts as an empty string, zero or a fallback enum value, so a
 * new instance carries no data until callers set each property.
 */
package com.calvora.secnor.entities.implementations.device

import com.calvora.secnor.entities.Entity
import com.calvora.secnor.entities.EntityTypes
import com.calvora.secnor.entities.devices.IAsset
import com.calvora.secnor.entities.enums.device.AssetCondition
import com.calvora.secnor.entities.enums.device.AssetTypes
import com.calvora.secnor.entities.enums.device.PossessionTypes

internal class Asset: Entity(), IAsset {
    init {
        // The init block runs after Entity's constructor, so this assignment replaces whatever
        // entityType Entity began with.
        entityType = EntityTypes.ASSET
    }

    override var assetTag: String = ""
    override var ownByUuid: String = ""
    override var assetCondition: AssetCondition = AssetCondition.UNDEFINED
    override var assetType:  AssetTypes = AssetTypes.OTHER
    override var assetPossession: String = ""
    override var possessionType: PossessionTypes = PossessionTypes.OTHER
    override var assetSerialNumber: String = ""
    /**
     * The acquisition date is split into separate day, month and year ints. Zero means unset, and
     * nothing here checks that they form a real date.
     */
    override var dayOfAcquisition: Int = 0
    override var monthOfAcquisition: Int = 0
    override var yearOfAcquisition: Int = 0
    override var assetNote: String = ""
    override var invoiceNumber: String = ""
    override var referenceNumber: String = ""
    override var acquiredByUuid: String = ""
    override var acquisitionAuthorizedBy: String = ""
    override var acquiredForEntity: String = ""
    override var acquiredForUseOf: String = ""
    override var acquiredFrom: String = ""
    /**
     * The value is a whole Int, with no currency or unit stored beside it.
     */
    override var acquisitionValue: Int = 0
}
