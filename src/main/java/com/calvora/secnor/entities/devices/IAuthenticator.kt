/*
 * Mutable fields for a credential's value, status, linked uuid and a list of past associations.
 */
package com.calvora.secnor.entities.devices

import com.calvora.secnor.entities.IEntity

interface IAuthenticator : IEntity{

    var authenticator_value : String;
    var assossiatited_uuid : String;
    var authenticator_status : String;
    var association_history : ArrayList<String>;

}
