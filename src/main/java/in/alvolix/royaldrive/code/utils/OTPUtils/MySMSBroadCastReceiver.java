/*
 * Handles SmsRetriever's retrieved-SMS broadcast and reports to the one listener set through
 * setOnOtpListeners. A broadcast that arrives while no listener is set is dropped, so the listener
 * must be set before one comes in.
 */
package in.alvolix.royaldrive.code.utils.OTPUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Receives the SMS that SmsRetriever reads for the app, takes the one-time code out of it and
 * hands it to the listener; a timeout status is handed on as onOtpTimeout.
 */
public class MySMSBroadCastReceiver extends BroadcastReceiver {
    /**
     * The word boundaries on both sides mean the digits must stand alone: "Code 48213 valid"
     * yields 48213, while a seven-digit run such as 1234567 gives no match at all.
     */
    private static final Pattern CODE = Pattern.compile("\\b\\d{4,6}\\b");

    private GetOtpInterface otpListener;

    public void setOnOtpListeners(GetOtpInterface otpListener) {
        this.otpListener = otpListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (otpListener == null || !SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
            return;
        }
        Bundle extras = intent.getExtras();
        Status status = extras == null ? null : (Status) extras.get(SmsRetriever.EXTRA_STATUS);
        if (status == null) {
            return;
        }
        // Any status code other than SUCCESS or TIMEOUT reaches neither callback.
        switch (status.getStatusCode()) {
            case CommonStatusCodes.SUCCESS:
                String message = extras.getString(SmsRetriever.EXTRA_SMS_MESSAGE);
                // A missing message body is treated as empty text, which finds nothing, so no
                // callback fires.
                Matcher matcher = CODE.matcher(message == null ? "" : message);
                if (matcher.find()) {
                    otpListener.onOtpReceived(matcher.group());
                }
                break;
            case CommonStatusCodes.TIMEOUT:
                otpListener.onOtpTimeout();
                break;
        }
    }
}
