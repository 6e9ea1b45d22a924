package com.obnolia.playmate.cmds.bean.request;

/**
 * 一个行程的请求对象，新增和更新行程共用
 */
public class ItinerarieDetailParams {
}
