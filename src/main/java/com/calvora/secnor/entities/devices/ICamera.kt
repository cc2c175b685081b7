/*
 * Marks a camera as a device, adding no members beyond IDevice.
 */
package com.calvora.secnor.entities.devices

interface ICamera:IDevice{
}
