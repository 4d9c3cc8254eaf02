/*
 * Groups public static, non-final String fields that other classes can read or reassign at
 * runtime.
 */
package com.oblanix.love.calculator;

public class Storeprefrences {


    public static String PREFS_NAAME = "gg";

    public static String MY_NAME = "Robin";
    public static String HER_NAME = "hh";
    public static String MY_DP = "hghkjku";
    public static String HER_DP = "hh21ee";

}
