/*
 * Callback contract through which implementers receive an OTP string or are told of a timeout.
 */
package in.alvolix.royaldrive.code.utils.OTPUtils;

public interface GetOtpInterface {

    public void onOtpReceived(String otp);

    public void onOtpTimeout();

}
