/*
 * Keeps the login flag, user id and admin flag in the app's default SharedPreferences, apart from
 * the ACCOUNTS file that UserManager uses. Setters write with apply, which updates memory at once
 * and writes to disk in the background. Getters fall back to false or null when a key is absent,
 * and logout removes all three keys to restore those defaults.
 */
package in.alvolix.royaldrive.code.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class AccountUtils {

    /**
     * Public so other classes can refer to these key names.
     */
    public static final String PREF_IS_ADMIN = "is_admin";
    public static final String PREF_IS_LOGGED_IN = "is_logged_in";
    private static final String PREF_USER_ID = "user_id";

    /**
     * Sets only the logged-in flag; the user id and admin flag each need their own call.
     */
    public static void login(Context context) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean(PREF_IS_LOGGED_IN, true);
        editor.apply();
    }

    public static void setUserId(Context context, String userId) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(PREF_USER_ID, userId);
        editor.apply();
    }

    /**
     * check if the user is currently logged in.
     */
    public static boolean isLoggedIn(Context c) {
        return PreferenceManager.getDefaultSharedPreferences(c).getBoolean(PREF_IS_LOGGED_IN, false);
    }

    public static String getUserId(Context context) {
        // Returns null, not an empty string, when no id was stored or after logout.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(PREF_USER_ID, null);
    }

    public static void setIsAdmin(Context context, boolean isAdmin) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean(PREF_IS_ADMIN, isAdmin);
        editor.apply();
    }

    public static boolean isAdmin(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PREF_IS_ADMIN, false);

    }

    public static void logout(Context context) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.remove(PREF_IS_LOGGED_IN);
        editor.remove(PREF_USER_ID);
        editor.remove(PREF_IS_ADMIN);
        editor.apply();
    }
}
