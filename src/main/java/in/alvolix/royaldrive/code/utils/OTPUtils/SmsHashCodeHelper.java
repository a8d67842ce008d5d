/*
 * Declares an empty class; only Java's implicit default constructor exists.
 */
package in.alvolix.royaldrive.code.utils.OTPUtils;

public class SmsHashCodeHelper {

}
