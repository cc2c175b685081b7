/*
 * A group that also carries read-only postal address fields and two phone number fields.
 */
package com.calvora.secnor.entities.divisions

interface IOrganization:IGroup{

    val address1:String;
    val address2:String;
    val landMark:String;
    val town:String;
    val county:String;
    val contry:String;
    val postalCode:String;
    val phone1:String;
    val phone2:String;

}
