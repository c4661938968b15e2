// Stands in for the MSA OAID SDK (com.bun.miitmdid with libmsaoaidsec.so, closed, not served). No vendor id service is to be had, so every device answers "not supported" with no id.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.cert.CertificateFactory;

/**
 * InitCert takes the app's certificate when it parses as an X.509 PEM certificate (the vendor's
 * signature on it cannot be checked here). InitSdk answers 1008616 without a certificate;
 * otherwise it answers 1008612 (device not supported) and calls the listener with a supplier
 * that is not supported and has empty ids.
 */
public class MdidSdkHelper {

    private static volatile boolean certLoaded;

    private static volatile long globalTimeout;

    public static boolean InitCert(Context context, String cert) {
        if (cert == null) {
            return false;
        }
        try {
            CertificateFactory.getInstance("X.509")
                    .generateCertificate(new ByteArrayInputStream(cert.getBytes(StandardCharsets.US_ASCII)));
            certLoaded = true;
        } catch (Exception e) {
            certLoaded = false;
        }
        return certLoaded;
    }

    public static void setGlobalTimeout(long timeout) {
        globalTimeout = timeout;
    }

    public static int InitSdk(Context context, boolean isLogOn, boolean isGetOAID, boolean isGetVAID,
                              boolean isGetAAID, IIdentifierListener listener) {
        if (!certLoaded) {
            return 1008616;
        }
        if (listener != null) {
            listener.onSupport(new IdSupplier() {
                public boolean isSupported() { return false; }

                public boolean isLimited() { return false; }

                public String getOAID() { return ""; }

                public String getVAID() { return ""; }

                public String getAAID() { return ""; }
            });
        }
        return 1008612;
    }
}
