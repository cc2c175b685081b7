/*
 * Four authenticator device kinds with no fields or methods; ordinals follow declaration order.
 */
package com.calvora.secnor.entities.enums.device;

public enum AuthenticatorDevices {

    ACCESS_CARD,
    MOBILE_PHONE_APPLICATION,
    VEHICLE_LICENCE_PLATE,
    MANUAL_VERIFICATION

}
