/*
 * Stand-in for the player SDK's TrackerKeys (the SDK is served by no registry here): the fields
 * of one recorded player action, which its tracker store keeps as columns.
 */
package com.braroto.sdk.play;

public class TrackerKeys {

    public static final String[] KEYS = { "uu", "vu", "action", "position", "time" };
}
