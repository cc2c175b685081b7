/*
 * A name and card ID, with one Boolean access flag for each of four doors.
 */
package com.calvora.secnor.entities.devices

interface IBasicAccessParams {

    var name: String;
    var card_ID: String;
    var canAccessDoor1:Boolean;
    var canAccessDoor2:Boolean;
    var canAccessDoor3:Boolean;
    var canAccessDoor4:Boolean;

}
