/*
 * Extends the authenticator fields with a card ID, type and status.
 */
package com.calvora.secnor.entities.devices

interface ICard : IAuthenticator{

    var cardID: String;
    var card_type: String;
    var card_status: String;

}
