/*
 * Holds one app-wide current position in a static field that any code may read or replace.
 */
package com.mivolia.goforawalk.utils;

import com.mivolia.goforawalk.model.bean.Position;

public class CurrentLocation {

    private static Position position;

    public static void setPosition(Position position) {
        CurrentLocation.position = position;
    }

    public static Position getPosition() {
        // A new Position is created here the first time it is needed, so getters never return
        // null, even before setPosition is called.
        if(position==null){
            position = new Position();
        }
        return position;
    }
}
