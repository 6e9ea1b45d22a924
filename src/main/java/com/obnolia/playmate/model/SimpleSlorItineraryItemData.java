/*
 * City, category, name and code for an itinerary item choice; toString returns only the name,
 * which may be null.
 */
package com.obnolia.playmate.model;

public class SimpleSlorItineraryItemData {
    //城市id
    public String cityId;
    //到达城市
    public String cityName;
    //类别id
    public String categoryId;
    public String name;
    public String code;

    public String toString() {
        return name;
    }
}
