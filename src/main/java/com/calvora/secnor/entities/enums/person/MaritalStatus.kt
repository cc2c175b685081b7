/*
 * Pairs each marital status with a key string equal to the constant's own name.
 */
package com.calvora.secnor.entities.enums.person

enum class MaritalStatus(var key: String) {
    SINGLE("SINGLE"),
    ENGAGED("ENGAGED"),
    MARRIED("MARRIED"),
    DIVORCED("DIVORCED"),
    COMPLICATED("COMPLICATED"),
    DOES_NOT_WANT_TO_DISCLOSE("DOES_NOT_WANT_TO_DISCLOSE")
}
