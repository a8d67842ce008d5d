/*
 * One chat message; isFromAdmin is true only when sendby is exactly "0", while null, empty or any
 * other value counts as false.
 */
package in.alvolix.royaldrive.code.model;

import android.text.TextUtils;

public class Chat {
    private String messages;
    private String sendby;

    public String getMessage() {
        return messages;
    }

    public boolean isFromAdmin() {
        return !TextUtils.isEmpty(sendby) && TextUtils.equals(sendby, "0");
    }
}
