/*
 * Requests Android runtime permissions through VkPermissionAct and reports the outcome to one
 * ActionFun callback. Callers configure the request with the chained setters, permissions being
 * required, then call request: if all are already granted it succeeds at once, otherwise the
 * system request runs and onRequestCallback rechecks the grants afterwards. alreadyRequested is
 * set in that callback, so with skipIfGranted a later request on the same object fails instead of
 * asking again.
 */
package app.hybrid;

import android.app.Activity;
import android.content.Context;

import cn.com.cyvonex.fm.hyper.util.ActionFun;

import com.cyvonex.study.utils.permisson.PermissionDialog;
import com.cyvonex.study.utils.permisson.SysPermissionUtils;
import com.cyvonex.study.utils.permisson.VkPermissionAct;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 系统权限申请
 */
public class PermissionRequest2 implements VkPermissionAct.RequestListener {

  public Activity activity;
  public ActionFun<List<String>> callback;

  public boolean skipIfGranted;
  public boolean showRationale;
  /**
   * Must be set before request, notifySuccess or onRequestCallback, since each iterates or wraps
   * this array directly.
   */
  public String[] permissions;

  public PermissionDialog dialog;
  public boolean alreadyRequested;

  public static PermissionRequest2 from(Activity host) {
    return new PermissionRequest2(host);
  }

  public PermissionRequest2(Activity activity) {
    this.activity = activity;
  }

  /**
   * 设置是否提示权限说明
   */
  public PermissionRequest2 setShowRationale(boolean show) {
    this.showRationale = show;
    return this;
  }

  /**
   * 设置回调
   */
  public PermissionRequest2 setCallback(ActionFun<List<String>> callback) {
    this.callback = callback;
    return this;
  }

  /**
   * 发起授权请求
   */
  public void request() {
    List<String> missingPermissions = findMissingPermissions(activity, permissions);
    if (missingPermissions.size() <= 0) {
      notifySuccess();
      return;
    }

    // When set, the request fails without asking if any missing permission should show a
    // rationale, or if this object has already asked once.
    if (skipIfGranted) {
      List<String> indicatedList =
          findRationalePermissions(activity,
              missingPermissions.toArray(new String[missingPermissions.size()]));
      if (indicatedList.size() > 0) {
        notifyFailure();
      } else if (!alreadyRequested) {
        // The whole permissions array is passed, not only the missing ones.
        VkPermissionAct.requestPermission(activity, permissions, this);
      } else {
        notifyFailure();
      }
    } else {
      VkPermissionAct.requestPermission(activity, permissions, this);
    }
  }

  public PermissionRequest2 setSkipIfGranted(boolean skip) {
    this.skipIfGranted = skip;
    return this;
  }

  public PermissionRequest2 setPermissions(String... permissions) {
    this.permissions = permissions;
    return this;
  }

  /**
   * 发送监听器成功信息
   */
  public final void notifySuccess() {
    if (callback != null) {
      // The callback receives every requested permission, not just those that were missing.
      List<String> missing = Arrays.asList(permissions);
      callback.onAction(missing);
    }
  }

  /**
   * 发送失败信息
   */
  public final void notifyFailure() {
    if (callback != null) {
      callback.OnActionFaile();
    }
  }

  /**
   * 查找缺失权限
   */
  public static List<String> findMissingPermissions(Context context, String... permissions) {
    // A permission counts as missing when hasPermison reports it ungranted on its own, e.g. asking
    // for CAMERA and RECORD_AUDIO with only CAMERA granted gives [RECORD_AUDIO].
    List<String> missing = new ArrayList<>(1); // 默认就一个
    for (String perm : permissions) {
      if (!SysPermissionUtils.hasPermison(context, new String[]{perm}))
        missing.add(perm);
    }
    return missing;
  }

  /**
   * 需要权限解释
   */
  public static List<String> findRationalePermissions(Activity activity, String... permissions) {
    List<String> rationale = new ArrayList<>(1); // 默认就一个
    for (String perm : permissions) {
      if (SysPermissionUtils.shouldIndicatorPermissons(activity, perm))
        rationale.add(perm);
    }
    return rationale;
  }

  /**
   * 权限申请回调
   */
  @Override
  public void onRequestCallback() {
    // 标记已申请过权限
    alreadyRequested = true;
    // Grants are rechecked here rather than read from the dialog result, so success means every
    // requested permission is actually held now.
    List<String> missing = PermissionRequest2.findMissingPermissions(activity, permissions);
    if (missing.isEmpty()) {
      notifySuccess();
    } else {
      handleMissing(missing); // 处理申请未通过的情况
    }
  }

  /**
   * 处理未通过的申请请求
   */
  public final void handleMissing(List<String> missing) {
    notifyFailure();
  }
}
