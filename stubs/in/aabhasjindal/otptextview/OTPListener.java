// Stand-in for OtpTextView's OTPListener (the OtpView library is not served).
package in.aabhasjindal.otptextview;

public interface OTPListener {
    void onInteractionListener();

    void onOTPComplete(String otp);
}
