/*
 * Declares the mutable fields an asset entity carries: its tag, owner, condition, type,
 * possession, serial and reference numbers, and how, when and from whom it was acquired.
 */
package com.calvora.secnor.entities.devices

import com.calvora.secnor.entities.IEntity
import com.calvora.secnor.entities.enums.device.AssetCondition
import com.calvora.secnor.entities.enums.device.AssetTypes
import com.calvora.secnor.entities.enums.device.PossessionTypes

interface IAsset: IEntity{

    var assetTag: String;
    var ownByUuid: String;
    var assetCondition: AssetCondition;
    var assetType: AssetTypes;
    var assetPossession: String;
    var possessionType: PossessionTypes;
    var assetSerialNumber: String;
    /**
     * The acquisition date is held as three separate Int parts rather than one date value.
     */
    var dayOfAcquisition: Int;
    var monthOfAcquisition: Int;
    var yearOfAcquisition: Int;
    var assetNote: String;
    var invoiceNumber: String;
    var referenceNumber: String;

    var acquiredByUuid: String;
    var acquisitionAuthorizedBy: String;
    var acquiredForEntity: String;
    var acquiredForUseOf: String;
    var acquiredFrom: String;
    /**
     * The acquisition value is an Int, so it holds whole units only.
     */
    var acquisitionValue: Int;

}
