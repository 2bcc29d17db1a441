/*
 * Keeps a static list of map marker options built from positions, so that screens can share them.
 * It also keeps a list of bound adapters, of which refresh tells only the first.
 */
package com.mivolia.goforawalk.utils;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.mivolia.goforawalk.model.bean.Position;
import com.mivolia.goforawalk.view.adapter.PositionAdapter;

import java.util.ArrayList;
import java.util.List;

//保存地图标记点，便于在页面之间传递
public class CurrentMarkerOptions {

    /**
     * Adapters stay in this list until unBind clears all of them, and binding the same adapter
     * twice adds it twice.
     */
    private static List<PositionAdapter> adapterList = new ArrayList<>();
    private static ArrayList<MarkerOptions> markerOptionsList = new ArrayList<>();

    public static void bindAdapter(PositionAdapter adapter){
        adapterList.add(adapter);
    }

    public static void unBind(){
        adapterList.clear();
    }

    public static void refresh(){
        // Only the first bound adapter is refreshed, and with none bound get(0) throws
        // IndexOutOfBoundsException.
        adapterList.get(0).onRefresh();
    }


    /**
     * The live list is returned, not a copy, so changes made through it are seen by every caller.
     */
    public static ArrayList<MarkerOptions> getMarkerOptionsList() {
        return markerOptionsList;
    }

    /**
     * Appends one marker per position and keeps the markers already in the list, so clear must be
     * called first to replace them. Unlike add, these markers carry a snippet asking for a second
     * tap to start navigation.
     */
    public static void addAll(List<Position> positions){
        for(Position position:positions) {
            MarkerOptions options = new MarkerOptions();
            options.position(new LatLng(position.getLatitude(), position.getLongitude()));
            options.title(position.getName());
            options.snippet("再次点击进入导航");
            markerOptionsList.add(options);
        }
    }

    public static void clear(){
        markerOptionsList.clear();
    }

    public static void add(Position position){
        MarkerOptions options = new MarkerOptions();
        options.position(new LatLng(position.getLatitude(), position.getLongitude()));
        options.title(position.getName());
        markerOptionsList.add(options);
    }
}
