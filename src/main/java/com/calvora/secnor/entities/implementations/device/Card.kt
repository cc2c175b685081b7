/*
 * Represents an access card as an Entity tagged as a card. It holds its ID, type, status and
 * authenticator strings and a list of past associations, and its text form joins the name and card
 * ID.
 */
package com.calvora.secnor.entities.implementations.device

import com.calvora.secnor.entities.Entity
import com.calvora.secnor.entities.EntityTypes
import com.calvora.secnor.entities.devices.ICard

class Card: Entity(), ICard {
    init {
        entityType = EntityTypes.CARD
    }

    override var cardID: String = ""
    override var assossiatited_uuid: String = ""
    override var authenticator_status: String = ""
    override var association_history: ArrayList<String> = arrayListOf()
    override var card_type: String = ""
    override var card_status: String = ""
    override var authenticator_value: String = ""

    override fun toString(): String {
        // For example, a card named Lobby with ID 42 prints as "Lobby : 42".
        return "$name : $cardID"
    }
}
