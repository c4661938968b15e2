/*
 * Drives a settings screen that shows the image disk cache size, clears that cache, opens web
 * pages and the about page, and logs the user out. onCreate binds the views and click listeners,
 * and onResume shows the exit button only while UserManager holds a non-empty token. Clearing goes
 * through cacheSizeObservable: loadCache empties the Glide disk cache on an io thread, then
 * measures the folder through calculateCacheSize and getFolderSize, and the formatted size reaches
 * the label on the main thread. Logging out goes from the confirm dialog to onLogoutConfirm, which
 * logs out, starts a new login and routes home.
 */
package cn.com.cyvonex.fm.user.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import cn.com.cyvonex.fm.user.R;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.account.supervisor.controller.AccountController;
import com.cyvonex.app.framework.activity.BaseActivity;

import router.RouterHelper2;

import java.io.File;
import java.math.BigDecimal;

import lb.UserManager;

import app.account.login.LoginStatus;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import app.ui.DialogUtils;
import app.ui.ToastUtils;

/**
 * Registered with ARouter under /app/usercenter, so other modules open this screen by that path
 * rather than by its class.
 */
@Route(path = "/app/usercenter")
public class MineActivity extends BaseActivity {

	/**
	 * Views are bound in onCreate and stay null until it runs. onResume and the click handlers
	 * depend on that order.
	 */
	public TextView cacheSizeText;
	public LinearLayout backLayout;
	public TextView titleText;
	public RelativeLayout exitButtonLayout;

	// Clears the image disk cache on the io thread and emits the remaining cache size
	public final Observable<String> cacheSizeObservable = Observable.create(new Observable.OnSubscribe<String>() {
		@Override
		public void call(final Subscriber<? super String> subscriber) {
			// Each subscribe runs this again, so every click clears the cache and measures it
			// anew. subscribeOn puts this call on an io thread, and observeOn moves onNext and
			// onCompleted to the main thread, where the label can be updated.
			loadCache(subscriber);
		}
	}).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());

	public MineActivity() {
	}

	/**
	 * Returns the formatted size of the image_manager_disk_cache subdirectory under the app cache
	 * directory, or an empty string if anything throws. loadCache treats that empty string as
	 * failure, since formatSize itself never returns one.
	 */
	public String calculateCacheSize(Context context) {
		try {
			File myCacheDir = new File(context.getCacheDir() + "/image_manager_disk_cache");
			double cacheSize = getFolderSize(myCacheDir);
			return formatSize(cacheSize);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return "";
	}

	/**
	 * Sums file lengths, recursing into subdirectories. listFiles gives null for a missing path or
	 * a plain file, so those count as 0. An exception partway through returns the bytes summed so
	 * far instead of propagating.
	 */
	public final long getFolderSize(File file) throws Exception {
		long size = 0;
		try {
			File[] fileList = file.listFiles();
			if (fileList != null) {
				for (File aFileList : fileList) {
					if (aFileList.isDirectory()) {
						size = size + getFolderSize(aFileList);
					} else {
						size = size + aFileList.length();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return size;
	}

	/**
	 * The user counts as logged in when the stored token is neither null nor empty.
	 */
	public final boolean isLoggedIn() {
		return !TextUtils.isEmpty(UserManager.getInstance(this).getToken());
	}

	/**
	 * Routes to /app/home for each status emitted by the login that onLogoutConfirm starts.
	 */
	public final void navigateHome(LoginStatus loginStatus) {
		RouterHelper2.getInstance().build("/app/home").navigation(MineActivity.this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Requests dark status-bar icons, which suit a light background behind the bar.
		WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).setAppearanceLightStatusBars(true);

		setContentView(R.layout.m_user_activity_setting);
		// Pads the top bar down by the status-bar height so its content sits below the bar.
		// Returning CONSUMED stops the insets from reaching child views.
		ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.top_bar), new OnApplyWindowInsetsListener() {
			@NonNull
			@Override
			public WindowInsetsCompat onApplyWindowInsets(@NonNull View v, @NonNull WindowInsetsCompat insets) {
				int top = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top;
				// A zero inset leaves the layout's own top padding in place.
				if(top > 0){
					v.setPadding(v.getPaddingLeft(), top, v.getPaddingRight(), v.getPaddingBottom());
				}
				return WindowInsetsCompat.CONSUMED;
			}
		});


		backLayout = findViewById(R.id.ll_back);
		backLayout.setVisibility(View.VISIBLE);
		titleText = findViewById(R.id.mTitleText);
		titleText.setText("我的");

		// The listener fields are initialised at construction, before onCreate runs, so they are
		// already non-null here.
		backLayout.setOnClickListener(onBackClick);
		exitButtonLayout = findViewById(R.id.exit_button_layout);
		exitButtonLayout.setOnClickListener(onExitClick);

		cacheSizeText = findViewById(R.id.cache_size);
		// This first size is measured synchronously on the main thread; only the clear path runs
		// off it.
		cacheSizeText.setText(calculateCacheSize(MineActivity.this));

		findViewById(R.id.ll_privacy_manager).setOnClickListener(view -> openPrivacyPolicy(view));
		findViewById(R.id.ll_account_security).setOnClickListener(view -> openAccountSecurity(view));
		findViewById(R.id.ll_clear_cache).setOnClickListener(onClearCacheClick);
		findViewById(R.id.ll_about_us).setOnClickListener(onAboutClick);
	}

	public final View.OnClickListener onBackClick = v -> finishActivity(v);

	public final View.OnClickListener onExitClick = v -> onExitClicked(v);

	public final View.OnClickListener onAboutClick = v -> openAbout(v);

	@Override
	public void onResume() {
		super.onResume();
		// Checked on every resume, so the exit button follows logins and logouts made on other
		// screens.
		if (isLoggedIn()) {
			exitButtonLayout.setVisibility(View.VISIBLE);
		} else {
			exitButtonLayout.setVisibility(View.GONE);
		}
	}

	public final View.OnClickListener onClearCacheClick = new View.OnClickListener() {
		@Override
		@SensorsDataInstrumented
		public void onClick(final View view) {
			// On success the label shows the size left after clearing, and a toast confirms the
			// clear.
			cacheSizeObservable.subscribe(new Subscriber<String>() {
				@Override
				public void onNext(String cacheSize) {
					cacheSizeText.setText(cacheSize);
				}

				@Override
				public void onCompleted() {
					ToastUtils.show(view.getContext(), view.getContext().getResources().getString(R.string.m_user_clear_img_cache_success));
				}

				@Override
				public void onError(Throwable e) {

				}
			});
			SensorsDataAutoTrackHelper.trackViewOnClick(view);
		}
	};

	@SensorsDataInstrumented
	public final void onLogoutConfirm(DialogInterface dialog, int which) {
		// Logout runs before the new login is requested, so that login starts from a signed-out
		// state.
		AccountController.getInstance(this).logout(true);
		AccountController.getInstance(this).login(this)
				.subscribe(loginStatus -> navigateHome(loginStatus));
		SensorsDataAutoTrackHelper.trackDialog(dialog, which);
	}

	public final void loadCache(Subscriber subscriber) {
		// Glide allows clearDiskCache only off the main thread, which is why cacheSizeObservable
		// subscribes on io.
		Glide.get(MineActivity.this).clearDiskCache();
		String cacheSize = calculateCacheSize(MineActivity.this);
		// An empty size means calculateCacheSize caught an exception, so the subscriber gets an
		// error instead of a value.
		if (TextUtils.isEmpty(cacheSize)) {
			subscriber.onError(new UnknownError());
		} else {
			subscriber.onNext(cacheSize);
			subscriber.onCompleted();
		}
	}


	@SensorsDataInstrumented
	public final void finishActivity(View view) {
		finish();
		SensorsDataAutoTrackHelper.trackViewOnClick(view);
	}

	@SensorsDataInstrumented
	public final void onExitClicked(View view) {
		showExitDialog();
		SensorsDataAutoTrackHelper.trackViewOnClick(view);
	}

	@SensorsDataInstrumented
	public final void openPrivacyPolicy(View view) {
		openBrowser("https://mobile.app.example/parents/registeredlogin/newPrivacyagreementlist", "Example隐私政策");
		SensorsDataAutoTrackHelper.trackViewOnClick(view);
	}

	@SensorsDataInstrumented
	public final void openAccountSecurity(View view) {
		openBrowser("https://mobile.app.example/parentsspeedy/setting/accontandsecurity/?_tbc=h", "账户与安全");
		SensorsDataAutoTrackHelper.trackViewOnClick(view);
	}

	@SensorsDataInstrumented
	public static void openAbout(View v) {
		// Static, so it takes its context from the clicked view rather than from the activity.
		RouterHelper2.getInstance().build("/app/aboutvipkid").navigation(v.getContext());
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	// Formats a byte count as MB, GB or TB with two decimals
	public static String formatSize(double cacheSize) {
		String resultSize = "";
		// Units step by 1024. 5,242,880 bytes gives s1 = 5 with s2 below 1, so the result is
		// 5.00MB. 1,610,612,736 bytes gives s2 = 1.5, so 1.50GB. Zero bytes gives 0.00MB.
		double s1 = cacheSize / 1024 / 1024;
		double s2 = s1 / 1024;
		if (s2 < 1) {
			// Building from Double.toString rounds the double's shortest decimal form, not its
			// exact binary value. The TB branch builds from the double directly instead.
			BigDecimal bigDecimal = new BigDecimal(Double.toString(s1));
			resultSize = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
		} else {
			double s3 = s2 / 1024;
			if (s3 < 1) {
				BigDecimal bigDecimal = new BigDecimal(Double.toString(s2));
				resultSize = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
			} else {
				BigDecimal bigDecimal = new BigDecimal(s3);
				resultSize = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
			}
		}
		return resultSize;
	}


	public final void showExitDialog() {
		// The confirm button leads to onLogoutConfirm; the cancel button has no listener of its
		// own.
		DialogUtils.showDialog(this,
				getResources().getString(R.string.m_user_exit_attention),
				getResources().getString(R.string.m_user_button_sure),
				(dialog, which) -> onLogoutConfirm(dialog, which),
				getResources().getString(R.string.m_user_button_cancel),
				null, null);
	}

	/**
	 * Routes to /app/browser, passing the page address and title as the url and title extras.
	 */
	public final void openBrowser(String url, String webTitle) {
		RouterHelper2.getInstance().build("/app/browser")
				.withString("url", url)
				.withString("title", webTitle)
				.navigation(MineActivity.this);
	}

}
