/*
 * Stores the signed-in User's fields and a login status string in the private ACCOUNTS preferences
 * file, separate from the default preferences that AccountUtils uses. One editor is created in the
 * constructor and reused. Every write ends with commit, which writes synchronously on the calling
 * thread. Until loginUser has run, getUser returns a User whose fields are all empty strings.
 */
package in.alvolix.royaldrive.code.utils;

import android.content.Context;
import android.content.SharedPreferences;

import in.alvolix.royaldrive.code.model.User;

public class UserManager {
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    private Context context;

   /**
    * The status is kept as one of two strings, LOGGED or LOGGED_OUT, rather than as a boolean.
    */
   private static String LOGIN_STATUS = "status";
   private static String LOGGED = "LOGGED_IN";
    private static String LOGGED_OUT = "LOGGED_OUT";

    private static String NAME = "NAME";
    private static String EMAIL = "EMAIL";
    private static String PHONE = "PHONE";
    private static String ID = "ID";
    private static String FNAME = "FNAME";
    private static String LNAME = "LNAME";
    private static String APP_LINK = "APP_LINK";



    public UserManager(Context context) {
        this.context = context;
        sharedPreferences=context.getSharedPreferences("ACCOUNTS",Context.MODE_PRIVATE);
        editor=sharedPreferences.edit();

    }

    public void loginUser(User user) {
        // NAME holds the value of getNewUser, not a name built from the first and last names.
        editor.putString(NAME, user.getNewUser());
        editor.putString(FNAME, user.getFirst_name());
        editor.putString(LNAME, user.getLast_name());
        editor.putString(EMAIL, user.getEmail());
        editor.putString(PHONE, user.getPhone());
        editor.putString(ID, user.getId());
        editor.putString(LOGIN_STATUS,LOGGED);
        editor.commit();
    }

    /**
     * Clears the profile fields and sets the status to LOGGED_OUT but keeps APP_LINK, so
     * getAppLink still returns the saved link after logout.
     */
    public void logoutUser() {
        editor.remove(NAME);
        editor.remove(FNAME);
        editor.remove(LNAME);
        editor.remove(EMAIL);
        editor.remove(PHONE);
        editor.remove(ID);
        editor.putString(LOGIN_STATUS,LOGGED_OUT);
        editor.commit();
    }


    public boolean isLoggedIn() {

        // The comparison ignores case; a missing status key defaults to LOGGED_OUT, so the method
        // returns false.
        if (sharedPreferences.getString(LOGIN_STATUS, LOGGED_OUT).equalsIgnoreCase(LOGGED)) {
            return true;
        } else {
            return false;
        }
    }

    public User getUser() {
        User user = new User();
        user.setId(sharedPreferences.getString(ID, ""));
        user.setNewUser(sharedPreferences.getString(NAME, ""));
        user.setEmail(sharedPreferences.getString(EMAIL, ""));
        user.setPhone(sharedPreferences.getString(PHONE, ""));
        user.setFirst_name(sharedPreferences.getString(FNAME, ""));
        user.setLast_name(sharedPreferences.getString(LNAME, ""));
        return user;
    }

    public void saveApplink(String app_link){
        editor.putString(APP_LINK,app_link);
        editor.commit();
    }

    public String getAppLink(){
        // Returns an empty string when no link has been saved.
        return sharedPreferences.getString(APP_LINK,"");

    }
}
