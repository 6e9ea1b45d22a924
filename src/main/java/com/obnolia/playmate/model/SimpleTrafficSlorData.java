package com.obnolia.playmate.model;

public class SimpleTrafficSlorData {
    public int lineDays;//行程站数
    public String number;//车次航班
    public String startTime;//出发时间
    public String arriveTime;//到达时间
    public String startCityId;//起始城市
    public String arriveCityId;//到达城市
    public String startCityName;//起始城市
    public String arriveCityName;//到达城市

    /**
     * Shows the train or flight number; null when unset.
     */
    public String toString() {
        return number;
    }
}
