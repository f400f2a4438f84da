/*
 * Short result codes: positive values mean success or reconnect, negative values mean failure or
 * retry.
 */
package com.welrara.game4net.util;

public class ResponseCodes {
    public final static short SUC = 1;
    public final static short FAIL = -1;
    public final static short RECONNECT = 2;
    public final static short RETRY = -2;

    private ResponseCodes() {

    }
}
