/*
 * Group entity whose memberCount is a separate field, not computed from the members list.
 */
package com.calvora.secnor.entities.divisions

import com.calvora.secnor.entities.IEntity
import com.calvora.secnor.entities.enums.person.GroupTypes

interface IGroup:IEntity{

    var groupType: GroupTypes;
    var members: List<String>;
    var memberCount: Int;
    var description:String;

}
