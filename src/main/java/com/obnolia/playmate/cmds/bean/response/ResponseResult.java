/*
 * Empty common supertype extended by the scenic and speciality response result classes.
 */
package com.obnolia.playmate.cmds.bean.response;

public class ResponseResult {
}
