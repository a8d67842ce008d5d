/*
 * Read-only status and message; both stay null when the server leaves them out.
 */
package in.alvolix.royaldrive.code.model;

public class ValidateUser {
    private String status;
    private String msg;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
