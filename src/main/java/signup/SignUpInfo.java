/*
 * Plain mutable holder for sign-up fields. Every getter returns null until its setter runs, and
 * the setters store any value, empty or null included, without checks or trimming. The password
 * stays as given in an ordinary string field for as long as the object lives.
 */
package signup;

/**
 * What a parent signs up with: phone, verify code, password, country code, channel and source.
 */
public class SignUpInfo {

    private String mobile;
    private String verifyCode;
    private String password;
    /**
     * Stored apart from the mobile number; nothing here joins the two.
     */
    private String countryCode;
    private String channel;
    private String source;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
