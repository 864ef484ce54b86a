package com.syberix.syberix.utils;

public class ValidateForm {

    public static boolean PhoneValidation(String phone) {
        // Accepts nine or ten characters, but phonePrefix needs ten.
        return (!phone.equals("") && phone.length() >= 9 && phone.length() <= 10);
    }

    public static boolean password(String password) {
        return (!password.equals(""));
    }

    public static boolean Name(String sName) {
        return (!sName.equals(""));
    }

    public static boolean passValidate(String pass, String cPass) {
        return (!pass.equals("") && !cPass.equals("") && pass.equals(cPass));
    }

    public static String phonePrefix(String phone) {
        String prefix = "254";
        // Drops the first character and keeps the next nine, so "0712345678" becomes
        // "254712345678". Input shorter than ten characters throws.
        String userMsisdn = prefix + phone.substring(1, 10);

        return userMsisdn;
    }
}
