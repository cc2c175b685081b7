/*
 * Supplies English text for all eleven hints ILanguageStrings declares, as constant strings, so
 * callers reading through the interface stay language-neutral.
 */
package com.calvora.secnor.main.java.view.configs

class EnglishLanguage : ILanguageStrings{
    override val reportHint: String = "Report"
    override val softwareHint: String = "Software"
    override val assetHint: String = "Asset"
    override val scheduleHint: String = "Schedule"
    /**
     * Several hints from here describe the item rather than name it in one word.
     */
    override val cardHint: String = "Any device that is used for authentication"
    override val zoneHint: String = "Group of Doors/Regions"
    override val homeHint: String = "Home"
    override val groupHint: String = "Collections of Users"
    override val doorHint: String ="Verification point for access controls"
    override val personsHint: String = "Employees, Guests etc"
    override val controllerHint: String =  "Devices that handles actions based on pre-programmed decisions "
}
