package com.ci123.noctt.util;

/**
 * Checks of what the user types.
 */
public class VerifyUtils {

    /**
     * True for a mobile number: 11 digits beginning with 1.
     */
    public static boolean isPhoneNumber(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }
}
