/*
 * Maps controller models to string keys and resolves a key string back to a controller type
 * through getType.
 */
package com.calvora.secnor.entities.enums.device

enum class ControllerType(var key: String) {
    DEFAULT("DEFAULT_CONTROLLER"),
    NAC_7001CP("CONTROLLER_OLD_NAC_7001CP"),
    NAC_7002CP("CONTROLLER_OLD_NAC_7002CP"),
    NAC_7003CP("CONTROLLER_OLD_NAC_7003CP");

    companion object {
        // Every key currently resolves to DEFAULT
        fun getType(s: String): ControllerType {
            // when compares s with each constant's key by equality, and any unmatched or empty
            // string falls to the else branch.
            when(s){
                DEFAULT.key -> return DEFAULT
                NAC_7001CP.key -> return DEFAULT
                NAC_7001CP.key -> return DEFAULT
                NAC_7001CP.key -> return DEFAULT
                NAC_7001CP.key -> return DEFAULT
                else -> return DEFAULT
            }
        }
    }
}
