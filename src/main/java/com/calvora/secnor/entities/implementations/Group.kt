/*
 * Group entity whose init block tags the inherited entityType as GROUP; memberCount is a separate
 * field and is not computed from members.
 */
package com.calvora.secnor.entities.implementations

import com.calvora.secnor.entities.Entity
import com.calvora.secnor.entities.EntityTypes
import com.calvora.secnor.entities.divisions.IGroup
import com.calvora.secnor.entities.enums.person.GroupTypes

class Group : Entity(), IGroup {

    init {
        entityType = EntityTypes.GROUP
    }

    override var groupType: GroupTypes = GroupTypes.GENERIC
    override var members: List<String> = ArrayList()
    override var memberCount: Int = 0
    override var description: String = ""
}
