/*
 * Lists device kinds; Camera sets its type to CAMERA from here.
 */
package com.calvora.secnor.entities.enums.device

enum class DeviceType{
    CONTROLLER,
    DOOR,
    CARD,
    VEHICLE,
    CAMERA
}
