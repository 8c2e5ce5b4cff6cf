/*
 * Static helpers for the login screens. The validators return either a boolean or a Pair of
 * (valid, message), where the message is null on success and user-facing text on failure. Other
 * helpers read device and build facts for login requests, and getCountryCode feeds a
 * country-to-currency lookup; two small helpers adjust the UI. getCountryCode upper-cases whatever
 * it returns, so its result matches the upper-case cases in getCurrency. No state is kept between
 * calls apart from what LoginDatabase and FirebaseTokenSharedPref hold.
 */
package com.ixtetra.amritvarsha.login;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.util.Patterns;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.ixtetra.amritvarsha.R;
import com.ixtetra.amritvarsha.messaging.FirebaseTokenSharedPref;

import java.util.Locale;

public class LoginUtilities {
    private static final String TAG = "LoginUtilities";

    /**
     * Null, empty or fewer than 6 characters fails at once. Otherwise the password needs at least
     * one each of a special character from the set below, a digit, an upper-case letter and a
     * lower-case letter. Any other character, such as '&' or a space, is ignored and neither helps
     * nor fails. Failure messages are checked in a fixed order, case first: "abcdef1@" gets the
     * case message, and "Abcdef1" gets the special-character message.
     */
    static Pair<Boolean, String> isPasswordValid(String pwdStr) {
        if (TextUtils.isEmpty(pwdStr) || pwdStr.length() < 6) {
            return new Pair<>(false, "Password should be at least 6 characters long");
        }

        // The password checks are implemented assuming only these 5 characters will be used as speical
        // chars in passwords.
        String special_chars = "@#$!%";

        boolean foundAtleastChar = false;
        boolean foundAtleastNumber = false;
        boolean foundAtleastUpper = false;
        boolean foundAtleastLow = false;
        for (int i = 0; i < pwdStr.length(); i++) {
            char ch = pwdStr.charAt(i);
            // If password char is in special_chars
            if (special_chars.contains(ch + ""))
                foundAtleastChar = true;
            else if (Character.isDigit(ch))
                foundAtleastNumber = true;
            else if (Character.isUpperCase(ch))
                foundAtleastUpper = true;
            else if (Character.isLowerCase(ch))
                foundAtleastLow = true;

            // Checked after every character, so the scan returns as soon as all four classes have
            // appeared.
            if (foundAtleastChar && foundAtleastNumber && foundAtleastUpper && foundAtleastLow) {
                return new Pair<>(true, null);
            }
        }

        if (!foundAtleastUpper || !foundAtleastLow) {
            return new Pair<>(false, "Password should contain both upper and lower case letters");
        } else if (!foundAtleastNumber) {
            return new Pair<>(false, "Password should contain at least one number");
        } else if (!foundAtleastChar) {
            return new Pair<>(false, "Password should contain at least one special character from " +
                    "" + special_chars);
        } else {
            throw new IllegalStateException("Error in password validation.");
        }
    }

    /*
     * This function does an optional a second level check on mobile number.
     * The first level simple check is that the mobile number consists of only 4 to 14 digits.
     * If hardCheck is true, then the mobile number is checked against PhoneNumberUtil of Google and
     * retrieved phon number type filtered for FIXED_LINE_OR_MOBILE and MOBILE.
     * If mIsdCode is null or empty with hardCheck set to true, UnsupportedOperationException is thrown.
     */
    public static boolean isMobileValid(String mobileNo, String mIsdCode, boolean hardCheck) {
        // The soft check only allows 4 to 14 ASCII digits, with no plus sign or ISD code. "98765"
        // passes and "+98765" fails.
        if (!hardCheck) {
            return mobileNo.matches("[0-9]{4,14}");
        } else if (TextUtils.isEmpty(mIsdCode)) {
            throw new UnsupportedOperationException("Mobile isd code is required with hard " +
                    "check.");
        }
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        try {
            // With ISD code "44" the parsed text is "+44" followed by the digits. The null region
            // works only because of the leading "+", so the ISD code decides the country. The hard
            // check does not apply the digit regex.
            Phonenumber.PhoneNumber phnNumber = phoneUtil.parse("+" + mIsdCode + mobileNo, null);
            PhoneNumberUtil.PhoneNumberType phoneNumberType = phoneUtil.getNumberType(phnNumber);
            // A number the library classes as fixed-line, toll-free or any other type is rejected
            // here even if well formed. Only MOBILE and FIXED_LINE_OR_MOBILE go on to the full
            // validity check.
            if (phoneNumberType == PhoneNumberUtil.PhoneNumberType.MOBILE ||
                    phoneNumberType == PhoneNumberUtil.PhoneNumberType.FIXED_LINE_OR_MOBILE) {
                return phoneUtil.isValidNumber(phnNumber);
            } else {
                Log.d(TAG, "Phone number type filtered out was " + phoneNumberType.name());
                return false;
            }
        } catch (NumberParseException e) {
            // Unparseable input is logged and reported as invalid rather than thrown to the
            // caller.
            e.printStackTrace();
            Log.e(TAG, "Exception occurred: ", e);
        }
        return false;
    }

    public static boolean isEmailValid(final String email) {
        // Null or empty is rejected before the Android email pattern is applied.
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Only the ends are trimmed, so inner spaces count. After trimming the name needs at least 3
     * characters and at most 5 spaces, and every other character must be a letter or digit
     * (Unicode letters included). Tabs, hyphens and dots fail. Returns the same Pair shape as
     * isPasswordValid.
     */
    public static Pair<Boolean, String> isUsernameValid(final String usernameStr) {
        String username = usernameStr.trim();
        if (username.length() < 3) {
            return new Pair<>(false, "Name should be at least 3 characters long");
        } else {
            int numSpace = 0;
            for (int i = 0; i < username.length(); i++) {
                if (username.charAt(i) == ' ') {
                    numSpace++;
                    // Fails on the sixth space; "a b c d e f g" has six.
                    if (numSpace > 5) {
                        return new Pair<>(false, "Name can have at most 5 spaces in between");
                    }
                } else if (!Character.isLetterOrDigit(username.charAt(i))) {
                    return new Pair<>(false, "Name can only have alphabets and optionally some " +
                            "numbers");
                }
            }
        }
        return new Pair<>(true, null);
    }

    /**
     * Method to enable/disable a TextView that behaves like a button
     */
    public static void setEnabledTV(TextView tvToEnable, boolean setToEnabled) {
        // Alpha and the enabled flag always change together, so a half-transparent view is also
        // unclickable.
        if (setToEnabled) {
            tvToEnable.setAlpha(1);
            tvToEnable.setEnabled(true);
        } else {
            tvToEnable.setAlpha(0.5f);
            tvToEnable.setEnabled(false);
        }
    }

    //******************FUNCTIONS RELATED TO DEVICE INFO*******************//

    public static String getDeviceId(Context activityContext) {
        return Settings.System.getString(activityContext.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getDeviceMake() {
        return Build.MANUFACTURER;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * Reads the user-set device name from global settings. When that is empty, make and model are
     * joined with no separator and "-unnamed" is added, so make "Acme" and model "X1" give
     * "AcmeX1-unnamed".
     */
    public static String getDeviceName(Context activityContext) {
        String deviceName = Settings.Global.getString(activityContext.getContentResolver(),
                Settings.Global.DEVICE_NAME);
        Log.d(TAG, "Bluetooth Device Name - " + deviceName);
        if (TextUtils.isEmpty(deviceName)) {
            deviceName = getDeviceMake() + getDeviceModel() + "-unnamed";
        }
        return deviceName;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static int getApiVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String getPlatform() {
        return "android";
    }

    public static String getFcmToken() {
        // Never returns null, so callers can put the token straight into a request body.
        String fcmToken = FirebaseTokenSharedPref.getInstance().getToken();
        if (fcmToken == null) {
            fcmToken = "";
        }
        return fcmToken;
    }

    /**
     * Sources are tried in order: SIM country, network country, first configured locale, then
     * India. isIso2 picks two-letter codes such as "IN" or three-letter codes such as "IND". Each
     * non-empty result is upper-cased before it is returned.
     */
    public static String getCountryCode(final Context activityContext, final boolean isIso2) {
        TelephonyManager tm = (TelephonyManager) activityContext.getSystemService(Context.TELEPHONY_SERVICE);
        String countryCode = null;
        if (tm != null) {
            //the next two lines circumvent possible errors as the sim card contains country code
            countryCode = tm.getSimCountryIso();
            Locale locWithCountry = new Locale("", countryCode);
            countryCode = isIso2 ? countryCode : locWithCountry.getISO3Country();
            if (!TextUtils.isEmpty(countryCode)) {
                return countryCode.toUpperCase();
            }
            // Reached when the SIM yields no usable code.
            countryCode = tm.getNetworkCountryIso();
            if (!TextUtils.isEmpty(countryCode)) {
                locWithCountry = new Locale("", countryCode);
                countryCode = isIso2 ? countryCode : locWithCountry.getISO3Country();
                if (!TextUtils.isEmpty(countryCode)) {
                    return countryCode.toUpperCase();
                }
            }
        }

        Locale locWithCountry;
        // Android N and later keep a locale list, while earlier versions have a single locale
        // field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locWithCountry = activityContext.getResources().getConfiguration().getLocales().get(0);
        } else {
            locWithCountry = activityContext.getResources().getConfiguration().locale;
        }
        countryCode = isIso2 ? locWithCountry.getCountry() : locWithCountry.getISO3Country();

        if (!TextUtils.isEmpty(countryCode)) {
            return countryCode.toUpperCase();
        }

        Log.d(TAG, "Fallback country code to IND");
        // Fallback to India if not available from anywhere.
        return isIso2 ? "IN" : "IND";
    }

    public static String getCurrency(final String countryCode) {
        // Accepts both two- and three-letter upper-case codes. Anything else, lower-case codes
        // included, maps to USD.
        switch (countryCode) {
            case "IN":
            case "IND":
                return "INR";
            case "GB":
            case "GBR":
                return "GBP";
            default:
                return "USD";
        }
    }

    public static LoginDatabase.Info getLoggedInInfo(Context appContext) {
        LoginDatabase.Info userInfo = LoginDatabase.getInfo(appContext);
        // A stored record with a null access token counts as logged out, so null is returned
        // instead of the record.
        if (userInfo.accessToken != null) {
            return userInfo;
        } else
            return null;
    }

    public static void changStatusBarImageInActivity(Context context) {
        // The context must be an Activity because of this cast.
        Window window = ((Activity) context).getWindow();
        Drawable drawable = context.getResources().getDrawable(R.drawable.background_login);
        // This flag makes the window draw its own bar backgrounds. It lets the transparent status
        // and navigation bar colours take effect, so the login background drawable shows behind
        // both bars.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(context.getResources().getColor(android.R.color.transparent));
        window.setNavigationBarColor(context.getResources().getColor(android.R.color.transparent));
        window.setBackgroundDrawable(drawable);
    }

    /**
     * Plain value holder for account fields, with package-private access.
     */
    public static class User {
        int userId;
        String name;
        String email;
        String mobile;
        String mobileIsd;
        boolean isLoggedIn;

        public User(int userId, String name, String email, String mobile, String mobileIsd, boolean isLoggedIn) {
            this.userId = userId;
            this.name = name;
            this.email = email;
            this.mobile = mobile;
            this.mobileIsd = mobileIsd;
            this.isLoggedIn = isLoggedIn;
        }
    }
}
