/*
 * Compile-time string constants, which Java copies into the classes that use them, so changing one
 * needs those classes rebuilt too.
 */
package config;

/**
 * The three agreements the privacy dialog and the login page link to.
 */
public class PrivacyUrls {

    public static final String userAgreementUrl = "https://mobile.app.example/parents/registeredlogin/useragreement";
    public static final String privacyPolicyUrl = "https://mobile.app.example/parents/registeredlogin/privacypolicy";
    public static final String childPrivacyUrl = "https://mobile.app.example/parents/registeredlogin/childprivacypolicy";
}
