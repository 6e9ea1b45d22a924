/*
 * States a command reports to observers through ObserverInfo: start and finish.
 */
package com.obnolia.playmate.core.common;

public enum CommandStatus {
    start,finish
}
