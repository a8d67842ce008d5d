/*
 * Read-only answer to sign-up: a status, a message for the user and a uid.
 */
package in.alvolix.royaldrive.code.model;

public class SignupResponse {
    private String status;
    private String msg;
    private String uid;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getUid() {
        return uid;
    }
}
