package com.obratix.android.uo.model;

/**
 * Stand-in for the channel SDK's signed-in account.
 */
public class User {
    public String userID;
    public String channelUID;
    public String channelUName;
    public String channelToken;
    public String sessionid;
    /** The channel the user signed in through. */
    public String channelID;
}
