/*
 * Declares the eleven read-only hint strings that each language implementation, such as
 * EnglishLanguage, must supply.
 */
package com.calvora.secnor.main.java.view.configs

interface ILanguageStrings {
    val reportHint: String
    val softwareHint: String
    val assetHint: String
    val scheduleHint: String
    val cardHint: String
    val controllerHint: String
    val personsHint: String
    val doorHint: String
    val groupHint: String
    val homeHint: String
    val zoneHint: String
}
