/*
 * Holds shared string keys for intent extras that carry an action and its source.
 */
package com.welrara.game4net.util;

public class ApplicationHelper {
    public final static String INTENT_ACTION = "ACTION";
    public final static String INTENT_FROM = "FORM";
}
