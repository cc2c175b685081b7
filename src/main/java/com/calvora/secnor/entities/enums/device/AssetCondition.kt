/*
 * Enumerates asset grade and damage states in a fixed declaration order.
 */
package com.calvora.secnor.entities.enums.device

enum class AssetCondition{
    UNDEFINED,
    GRADE_A ,
    GRADE_B,
    GRADE_C,
    GRADE_D,
    GRADE_E,
    DAMAGED,
    CONDEMNED;
}
