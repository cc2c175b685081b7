/*
 * Holds a card holder's name and card ID, plus a separate yes-or-no grant for each of four doors,
 * all denied by default.
 */
package com.calvora.secnor.entities.implementations.device

import com.calvora.secnor.entities.devices.IBasicAccessParams

class BasicAccessParams: IBasicAccessParams {
    override var name: String = ""
    override var card_ID: String = ""
    override var canAccessDoor1: Boolean = false
    override var canAccessDoor2: Boolean = false
    override var canAccessDoor3: Boolean = false
    override var canAccessDoor4: Boolean = false
}
