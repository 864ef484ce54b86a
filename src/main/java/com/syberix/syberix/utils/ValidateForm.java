package com.syberix.syberix.utils;

public class ValidateForm {

    public static boolean PhoneValidation(String phone) {
        // Accepts nine or ten characters; phonePrefix takes both.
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
        // Keeps the last nine characters, so "0712345678" and "712345678" both become
        // "254712345678".
        String userMsisdn = prefix + phone.substring(phone.length() - 9);

        return userMsisdn;
    }
}
