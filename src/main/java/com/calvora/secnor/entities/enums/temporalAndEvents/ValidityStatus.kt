/*
 * Lists validity states an entity can hold; Camera starts as INVALID.
 */
package com.calvora.secnor.entities.enums.temporalAndEvents

enum class ValidityStatus {
    VALID,
    INVALID,
    DETACHED,
    UNKNOWN
}
