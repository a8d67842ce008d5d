package in.alvolix.royaldrive.code.model;

/**
 * Answer of the forgot-password request: sendOtp is "true" when a code was sent to the user id.
 */
public class ForgotResponse {
    private String sendOtp;
    private String id;

    public String getSendOtp() {
        return sendOtp;
    }

    public String getId() {
        return id;
    }
}
