/*
 * Represents an event's outcome as a keyed status and converts a nullable boolean into one of
 * these statuses.
 */
package com.calvora.secnor.entities.enums.temporalAndEvents

enum class EventStatus(var key: String) {
    UNKNOWN("STATUS_UNKNOWN"),
    SUCCESS("SUCCESS"),
    FAILED("FAILED");

    companion object{

        fun EventStatus(s: String) : EventStatus{
            when(s){
                UNKNOWN.key -> return UNKNOWN
                else -> return UNKNOWN
            }
        }

        /**
         * true maps to SUCCESS, false to FAILED and null to UNKNOWN; JvmStatic lets Java callers
         * call it as a static method on the enum.
         */
        @JvmStatic
        fun of(b: Boolean?): EventStatus {
            if (b==true)
            {
                return  SUCCESS
            }
            else if(b ==false){
                return FAILED
            }
            else{
                return UNKNOWN
            }

        }

    }
}
