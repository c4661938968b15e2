/*
 * Exercises the OAID startup path on a plain Robolectric Application. A PEM file is written where
 * PemDownHelper looks for it, OaidApplicationProxy.onCreate runs, and the test checks the
 * identifier_store preferences and whether the file is still there. A third test calls
 * OaidManager.onSupport directly with a hand-made IdSupplier to pin which ids get written. setUp
 * sets the app context and starts IdentityManager in release mode before any proxy runs.
 */
package com.cyvonex.app.oaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;

import com.bun.miitmdid.interfaces.IdSupplier;
import com.cyvonex.app.identy.IdentityManager;
import com.cyvonex.app.oaid.manager.OaidManager;
import com.cyvonex.app.oaid.manager.PemDownHelper;
import com.cyvonex.study.utils.ApplicationHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileWriter;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OaidApplicationProxyTest {

    /**
     * A well-formed PEM certificate, used only as file content, so that the proxy's parsing of the
     * file succeeds and the file is kept.
     */
    private static final String CERT = "-----BEGIN CERTIFICATE-----\n"
            + "MIIBczCCARmgAwIBAgIUeLs4O/wCzxxya3rlk9NAO94wrW4wCgYIKoZIzj0EAwIw\n"
            + "DzENMAsGA1UEAwwEdGVzdDAeFw0yNjEyMTQxNzA2MzhaFw0zNjEyMTExNzA2Mzha\n"
            + "MA8xDTALBgNVBAMMBHRlc3QwWTATBgcqhkjOPQIBBggqhkjOPQMBBwNCAASe9AIO\n"
            + "YAU0DlgAsFQc/8bcOCQKaKhkE/nMEUuuWo21rWcnXCYsrF4/9WiMSUP9vqO3Sbjk\n"
            + "rbJ7TAHYNFxiYy9go1MwUTAdBgNVHQ4EFgQUbYY2M229C7L93qz0KibZIOUO3Now\n"
            + "HwYDVR0jBBgwFoAUbYY2M229C7L93qz0KibZIOUO3NowDwYDVR0TAQH/BAUwAwEB\n"
            + "/zAKBggqhkjOPQQDAgNIADBFAiB7HwIgQZHrb3pJfiPN3rAJCMHw6ABw+rnSmllX\n"
            + "Okb9tgIhAPAOSy76oVAd57MM3DFMNiFSq7KqtFxcX+RIUOqdGE3i\n"
            + "-----END CERTIFICATE-----\n";

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ApplicationHelper.setmAppContext(app);
        IdentityManager.init(app, IdentityManager.Mode.RELEASE);
    }

    private SharedPreferences ids() {
        // Reads the preference file the ids are stored in; mode 0 is MODE_PRIVATE.
        return app.getSharedPreferences("identifier_store", 0);
    }

    @Test
    public void withACertButNoIdServiceNoIdIsStoredAndThePemStays() throws Exception {
        File pem = PemDownHelper.getPemFile(app);
        try (FileWriter w = new FileWriter(pem)) {
            w.write(CERT);
        }

        new OaidApplicationProxy().onCreate(app);

        // getAll().isEmpty() checks that no key at all was written, not only the oaid key.
        assertTrue(ids().getAll().isEmpty());
        assertTrue(pem.exists());
    }

    @Test
    public void aPemThatIsNoCertificateIsDeleted() throws Exception {
        File pem = PemDownHelper.getPemFile(app);
        try (FileWriter w = new FileWriter(pem)) {
            w.write("not a certificate");
        }
        // the provider that gives OkDownload its context, as on a device
        org.robolectric.Robolectric.setupContentProvider(com.liulishuo.okdownload.OkDownloadProvider.class);

        new OaidApplicationProxy().onCreate(app);
        // Runs the main-thread work that onCreate posted before the file is checked.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();

        assertFalse(pem.exists());
        assertTrue(ids().getAll().isEmpty());
    }

    @Test
    public void onlyTheNonEmptyIdsOfASupplierAreStored() {
        // onSupport is called directly rather than through the proxy, so the supplier's values
        // reach the store without any device service.
        new OaidManager().onSupport(new IdSupplier() {
            public boolean isSupported() { return true; }

            public boolean isLimited() { return false; }

            public String getOAID() { return "oaid-1"; }

            public String getVAID() { return ""; }

            public String getAAID() { return null; }
        });

        assertEquals("oaid-1", ids().getString("oaid", null));
        // An empty VAID and a null AAID both leave their keys absent rather than stored blank;
        // only the non-empty OAID is written.
        assertFalse(ids().contains("vaid"));
        assertFalse(ids().contains("aaid"));
    }
}
