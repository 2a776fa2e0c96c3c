#!/bin/bash
# android-prep.sh BASEDIR : run after maven-dependency-plugin copy-dependencies (includeTypes=aar) has copied the
# runtime-scope AARs to target/aar-files/main/ and all AARs (test scope too) to target/aar-files/all/
# (the dependency plugin has no 'aar' unarchiver, so unzip does it here).
# 1) classes.jar (+ libs/*.jar) of main AARs -> target/classes; of test-only AARs (Robolectric's androidx.test:monitor,
#    espresso-idling-resource) -> target/test-classes
# 2) aapt2 compile: res/ of each main AAR -> target/aar-flat/<aar>.zip, src/main/res -> target/app-res.zip.
#    Only rewrite: core >= 1.7 declares android:lStar (API 31) in ColorStateListItem, unknown to framework-res API 29.
# 3) aapt2 link against framework-res (API 29) -> target/resources.ap_ and R.java (final ids) for the app package and
#    for every library package that has resources (--extra-packages), except packages whose R.java is hand-written
#    in src/main/java. The 0x7f ids of those hand-written R classes (+ src/main/stable-ids.txt if present) are pinned
#    with --stable-ids; the build fails if the linked table does not hold exactly those ids.
# 4) R.java patch: ColorStateListItem_android_lStar re-added, pointing at the app-namespace lStar index
# 5) target/test-classes/com/android/tools/test_config.properties tells Robolectric where the resources are
set -euo pipefail
B=${1:-.}; T=$B/target; FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT2=${AAPT2:-aapt2}
APP=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $B/src/main/AndroidManifest.xml | head -1)
HAND=$(find $B/src/main/java -name R.java 2>/dev/null | sort)
HANDPKGS=" $(for f in $HAND; do sed -n 's/^package \([^; ]*\);.*/\1/p' $f | head -1; done | tr '\n' ' ')"
mkdir -p $T/classes $T/test-classes
# 0) sources: src/main/java and stubs/java, less the files that build-excludes.txt lists (one path a line, relative to
#    src/main/java or stubs/java, '#' starts a comment), copied to target/build-src, which both compilers read
rm -rf $T/build-src; mkdir -p $T/build-src
EXCL=$T/build-excludes.lst; sed -e 's/#.*//' -e 's/[[:space:]]*$//' -e '/^$/d' $B/build-excludes.txt > $EXCL 2>/dev/null || : > $EXCL
for s in $B/src/main/java $B/stubs/java; do [ -d $s ] || continue; (cd $s && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's#^\./##' | { grep -vxF -f $EXCL || true; } | tar -cf - -T - | tar -xf - -C $T/build-src); done
rm -rf $T/aar; for f in $T/aar-files/all/*.aar; do n=$(basename $f .aar); mkdir -p $T/aar/$n; unzip -qo $f -d $T/aar/$n; done
rm -rf $T/aar-flat; mkdir -p $T/aar-flat
RES=""; PKGS=""
for d in $T/aar/*/; do
  d=${d%/}; n=$(basename $d)
  dest=$T/classes; [ -f $T/aar-files/main/$n.aar ] || dest=$T/test-classes
  for j in $d/classes.jar $d/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -x 'META-INF/MANIFEST.MF' 'module-info.class' 'META-INF/versions/*' -d $dest; done
  [ "$dest" = "$T/test-classes" ] && continue
  if [ -d $d/res ] && [ -n "$(ls -A $d/res)" ]; then
    { grep -rl --include='*.xml' '<attr name="android:lStar"/>' $d/res || true; } | xargs -r sed -i '/<attr name="android:lStar"\/>/d'
    $AAPT2 compile --dir $d/res -o $T/aar-flat/$n.zip
    RES="$RES -R $T/aar-flat/$n.zip"
  fi
  if [ -s $d/R.txt ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)
    case "$HANDPKGS" in *" $p "*) ;; *) PKGS="$PKGS:$p";; esac
  fi
done
# the app's other packages whose R the code imports (com.mibetro.common.R, .domain.R, .data.R): same table, one R each
for p in $({ grep -rhoE '^import +[A-Za-z0-9_.]+\.R *;? *$' $B/src/main/java || true; } | sed -E 's/^import +//; s/\.R *;? *$//' | sort -u); do
  case " $APP $HANDPKGS ${PKGS//:/ } " in *" $p "*) ;; *) PKGS="$PKGS:$p";; esac
done
[ -d $B/src/main/res ] && { $AAPT2 compile --dir $B/src/main/res -o $T/app-res.zip; RES="$RES -R $T/app-res.zip"; }
ASSETS=""; [ -d $B/src/main/assets ] && ASSETS="-A $B/src/main/assets"
# stable ids: "<app package>:<type>/<name> = 0x7f......" from every 0x7f constant of the hand-written R classes
IDS=$T/stable-ids.txt; : > $IDS; [ -f $B/src/main/stable-ids.txt ] && grep -v '^#' $B/src/main/stable-ids.txt >> $IDS || true
for f in $HAND; do
  awk -v P=$APP '/static final class [A-Za-z_]+/ { match($0, /class [A-Za-z_]+/); c = substr($0, RSTART + 6, RLENGTH - 6) }
    /static final int [A-Za-z0-9_]+ *= *0x7[fF][0-9a-fA-F]+ *;/ { match($0, /int [A-Za-z0-9_]+/); n = substr($0, RSTART + 4, RLENGTH - 4)
      match($0, /0x7[fF][0-9a-fA-F]+/); print P ":" c "/" n " = " tolower(substr($0, RSTART, RLENGTH)) }' $f >> $IDS
done
rm -rf $T/generated-sources/r; mkdir -p $T/generated-sources/r
$AAPT2 link -o $T/resources.ap_ --manifest $B/src/main/AndroidManifest.xml -I $FW --auto-add-overlay $RES $ASSETS \
  --java $T/generated-sources/r ${PKGS:+--extra-packages "${PKGS#:}"} --stable-ids $IDS --emit-ids $T/emitted-ids.txt
# aapt2 silently ignores a pin whose resource does not exist (or names another package): fail here instead
if grep . $IDS | grep -vxF -f $T/emitted-ids.txt; then echo "android-prep: ids above are not in the linked table" >&2; exit 1; fi
# a pin that puts a second type into an already used type id (e.g. bool/x = 0x7f04....) gives a corrupt table, rc 0
awk -F'[:/ ]' '{ t = $2; i = substr($NF, 5, 2); if (!(i in m)) m[i] = t; else if (m[i] != t && !(i in c)) { print "type id 0x" i ": " m[i] " and " t; c[i] = e = 1 } }
  END { exit e }' $T/emitted-ids.txt >&2 || { echo "android-prep: type id clash in --stable-ids" >&2; exit 1; }
# lStar: re-add the field core's ColorStateListInflaterCompat reads (same index as app-namespace lStar)
{ grep -rl 'ColorStateListItem_lStar=' $T/generated-sources/r || true; } | xargs -r sed -i -E \
  's#^([[:space:]]*)public static final int ColorStateListItem_lStar=([0-9]+);#&\n\1public static final int ColorStateListItem_android_lStar=\2;#'
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$(readlink -f $B/src/main/AndroidManifest.xml)
android_resource_apk=$(readlink -f $T/resources.ap_)
$( [ -d $B/src/main/assets ] && echo "android_merged_assets=$(readlink -f $B/src/main/assets)" )
android_custom_package=$APP
P
