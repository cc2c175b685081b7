/*
 * A group with a read-only department id and employee count.
 */
package com.calvora.secnor.entities.divisions

interface IDepartment : IGroup {

    val departmentId:String;
    val numberOfEmployees:Int;

}
