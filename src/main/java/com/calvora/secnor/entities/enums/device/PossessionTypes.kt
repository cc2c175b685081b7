/*
 * Enumerates possession categories, with OTHER as the first declared constant.
 */
package com.calvora.secnor.entities.enums.device

enum class PossessionTypes{
    OTHER,
    GENERAL,
    DEPARTMENT,
    PERSONAL,
    TESTING,
    REWORK
}
