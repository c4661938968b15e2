#!/bin/sh
# Unpacks every AAR that Maven copied to target/aar: its classes go into target/classes, its resources
# are compiled with src/main/res into target/resources.ap_, and R classes are written for its package.
# The R.java files in src/main/java stay; public.xml pins their ids (aapt 1 wants attr as the first type,
# so attr, anim and animator stand at 0x7f01, 0x7f02 and 0x7f03, each with its entry numbers).
set -e
t=$PWD/target; res=""
# module packages whose R the code imports and that have no R.java of their own
pkgs=":com.cyvonex.app.framework:com.cyvonex.app.lib.hybrid:com.cyvonex.app.lib.utils:com.cyvonex.app.lib_photo_select"
pkgs="$pkgs:com.cyvonex.app.router:com.cyvonex.app.share_sdk:com.cyvonex.app.uicomponents:cn.com.cyvonex.baseappfk"
pkgs="$pkgs:com.cyvonex.study.baseelement:com.cyvonex.study.utils.module_study_utils:com.cyvonex.study.network"
pkgs="$pkgs:com.cyvonex.app.cookiebar:com.shuyu.gsyvideoplayer"
mkdir -p $t/classes $t/generated-sources/r
for a in $t/aar/*.aar; do
  d=${a%.aar}; rm -rf $d; mkdir -p $d; (cd $d && jar xf $a)
  (cd $t/classes && jar xf $d/classes.jar && for j in $d/libs/*.jar; do [ -f "$j" ] && jar xf "$j"; done; true)
  # the old support library is there for its classes alone: its resources repeat androidx.core's
  case $d in */com.android.support.*) rm -rf $d/res;; esac
  if [ -d "$d/res" ]; then
    res="$res -S $d/res"
    # aapt 1 reads <item type="id"> where newer AARs write <id>
    find $d/res -name '*.xml' -path '*values*' -exec sed -i 's/<id name="\([^"]*\)"[^>]*\/>/<item type="id" name="\1"\/>/g' {} +
    # it also takes no format on an android: attribute, and no @id/ that no file declares first
    find $d/res -name '*.xml' -path '*values*' -exec sed -i 's/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
    find $d/res -name '*.xml' -path '*layout*' -exec sed -i 's/"@id\//"@+id\//g' {} +
  fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -d "$d/res" ] || p=""
  [ -n "$p" ] && pkgs="$pkgs:$p"
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets $res \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "${pkgs#:}" \
  -J $t/generated-sources/r -F $t/resources.ap_
rm -f $t/generated-sources/r/com/cyvonex/vkradio/R.java
