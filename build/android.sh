#!/bin/bash
# Android's part of the build, which Maven has no plugin for here: unpacks the support-library
# AARs (their classes go where javac and the tests find them), runs Debian's aapt over the app's
# resources and the AARs' to make R and the resources apk, and points Robolectric at them.
# Usage: android.sh BUILD_DIR (after dependency:copy-dependencies has put the AARs in BUILD_DIR/aars).
set -euo pipefail
out=$1
base=$(cd "$(dirname "$0")/.." && pwd)
rm -rf "$out/aar" "$out/generated-sources/r"
mkdir -p "$out/aar" "$out/classes" "$out/test-classes/com/android/tools" "$out/generated-sources/r"
res=() packages=()
for aar in "$out"/aars/test/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$out/aar/$name"
  unzip -q -o "$aar" -d "$dir"
  # The app's AARs go beside its classes; those that only the tests bring go beside the tests.
  classes="$out/test-classes"
  [ -f "$out/aars/main/$name.aar" ] && classes="$out/classes"
  if [ -f "$dir/classes.jar" ]; then unzip -q -o "$dir/classes.jar" -d "$classes"; fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
# The app's own res comes first, so that it wins over a library's resource of the same name.
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res[@]}" -A "$base/src/main/assets" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$out/generated-sources/r" --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -F "$out/resources.ap_"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_merged_assets=$base/src/main/assets
android_custom_package=pelraro.teach_me_survey
EOF
