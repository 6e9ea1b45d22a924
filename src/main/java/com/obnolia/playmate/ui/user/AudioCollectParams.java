/*
 * Plain holder for one record's fields, which DataCollect copies one by one into its request map.
 */
package com.obnolia.playmate.ui.user;

@SuppressWarnings("unused")
public class AudioCollectParams {

    public String scenicId;

    public String sightId;

    public float longitude;

    public float latitude;

    public String materialType;

    public String playType;

    public String inSecnic;

}
