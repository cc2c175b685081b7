/*
 * Translates a small integer index into a stored property key, drawn from the entity, person and
 * controller key enums.
 */
package com.calvora.secnor.entities.enums;

import com.calvora.secnor.entities.enums.dbKeys.PropertyKeysIController;
import com.calvora.secnor.entities.enums.dbKeys.PropertyKeysIEntity;
import com.calvora.secnor.entities.enums.dbKeys.PropertyKeysIPerson;

public class AllowedListKeys {

   /**
    * Indexes 0 to 6 select NAME, DB_UUID, F_NAME, L_NAME, CONTROLLER_TYPE, STATUS and SERIAL_NO in
    * that order; any other index, such as 7 or -1, yields the NAME key, just as 0 does.
    */
   public static String getKey(int v){
       switch (v){
           case 0:
               return PropertyKeysIEntity.NAME.key();
           case 1:
               return PropertyKeysIEntity.DB_UUID.key();
           case 2:
               return PropertyKeysIPerson.F_NAME.key();
           case 3:
               return PropertyKeysIPerson.L_NAME.key();
           case 4:
               return PropertyKeysIController.CONTROLLER_TYPE.key();
           case 5:
               return PropertyKeysIEntity.STATUS.key();
           case 6:
               return PropertyKeysIController.SERIAL_NO.key();
           default:
               return PropertyKeysIEntity.NAME.key();
       }
   }
}
