/*
 * A single instance whose prepare returns a Completable. On each subscription it either completes
 * at once for a signed-out user or runs the account check and completes or fails with the check's
 * result.
 */
package prepare;

import android.content.Context;

import com.cyvonex.app.account.supervisor.net.manager.CheckAndGetAccountManager;

import cn.com.cyvonex.engine.suits.vklogincore.AccountManager;
import rx.Completable;

/**
 * Gets what the account info depends on: for a signed-in parent, the auth info (token, cookies)
 * through the account check. Nothing is needed when nobody is signed in.
 */
public class AccountPreparer {

    private static final AccountPreparer INSTANCE = new AccountPreparer();

    public static AccountPreparer getInstance() {
        return INSTANCE;
    }

    public Completable prepare(final Context context) {
        // fromEmitter runs this body only on subscription, so the login state is read when
        // subscribed, not when prepare is called.
        return Completable.fromEmitter(emitter -> {
            if (!AccountManager.INSTANCE.isLogin()) {
                emitter.onCompleted();
                return;
            }
            // The Completable ends only when the check calls back, so subscribers wait for as long
            // as the check takes.
            new CheckAndGetAccountManager().check(context, new CheckAndGetAccountManager.CheckCallback() {
                @Override
                public void onError() {
                    // The callback gives no cause, so a fixed IllegalStateException carries the
                    // failure.
                    emitter.onError(new IllegalStateException("account check failed"));
                }

                @Override
                public void onSuccess() {
                    emitter.onCompleted();
                }
            });
        });
    }
}
