/*
 * Declares card lists for four doors, each with a getter and a setter, plus a static helper that
 * turns person records into card strings.
 */
package com.calvora.secnor.entities.devices;

import com.calvora.secnor.entities.enums.dbKeys.PropertyKeysIPerson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public interface IControllerOfflineUsers
{
    /**
     * Reads the primary card entry of each map in list order, giving one element per input map; a
     * map without that key adds null, and an empty list yields an empty result.
     */
    static ArrayList<String> cardsFromMap(List<Map<String, String>> mapList){
        ArrayList<String> als = new ArrayList<>();
        for(Map<String, String> m : mapList){
            als.add(m.get(PropertyKeysIPerson.PRIMARY_CARD.key()));
        }
        return als;
    }
    ArrayList<String> getDoor1Cards();
    ArrayList<String> getDoor2Cards();
    ArrayList<String> getDoor3Cards();
    ArrayList<String> getDoor4Cards();

    void setDoor1Cards(List<String> cards);
    void setDoor2Cards(List<String> cards);
    void setDoor3Cards(List<String> cards);
    void setDoor4Cards(List<String> cards);
}
