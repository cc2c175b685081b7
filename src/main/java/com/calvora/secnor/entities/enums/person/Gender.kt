/*
 * Pairs each gender constant with a human-readable display string in str.
 */
package com.calvora.secnor.entities.enums.person

enum class Gender(val str: String)  {
    MALE("Male"),
    FEMALE("Female"),
    OTHER("Other"),
    DOES_NOT_WANT_TO_DISCLOSE("Does not want to disclose")
}
