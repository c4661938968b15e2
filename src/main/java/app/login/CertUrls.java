/*
 * Holds one mutable static URL string pointing at a certificate file.
 */
package app.login;

public class CertUrls {

    public static String certUrl = "https://media.acme.example/static_files/app.cert.pem";
}
