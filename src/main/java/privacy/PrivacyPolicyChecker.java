/*
 * A single instance whose check wraps the stored consent flag in a Completable, so the flag can be
 * chained with other startup steps.
 */
package privacy;

import android.content.Context;

import com.cyvonex.app.lib.hybrid.GuideStore;

import rx.Completable;

/**
 * Checks that the user has agreed to the privacy policy (the consent the splash asks for).
 */
public class PrivacyPolicyChecker {

    private static final PrivacyPolicyChecker INSTANCE = new PrivacyPolicyChecker();

    public static PrivacyPolicyChecker getInstance() {
        return INSTANCE;
    }

    /**
     * Completes when the policy is agreed to, fails otherwise.
     */
    public Completable check(final Context context) {
        // defer reads the flag on each subscription, so a Completable built before the user agrees
        // still completes if it is subscribed afterwards. Without consent it fails with a fixed
        // IllegalStateException.
        return Completable.defer(() -> GuideStore.isUserProtocolAgreed(context)
                ? Completable.complete()
                : Completable.error(new IllegalStateException("privacy policy not agreed")));
    }
}
