package com.obnolia.playmate.cmds.bean.request;

/**
 * 更新行程的请求对象
 * 
 *
 */
public class ItineraryUpdateParams extends ItinerarieDetailParams {
}
