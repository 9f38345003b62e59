#!/usr/bin/env bash
# Android build steps Maven has no plugin for here: puts each aar's classes.jar into
# target/classes, runs Debian's aapt over the app's res and the aars' res (writing R.java and
# the resources apk) and writes the resource config Robolectric reads from the test classpath.
set -euo pipefail
shopt -s nullglob
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
gen=$target/generated-sources/r
mkdir -p "$target/classes" "$gen" "$target/test-classes/com/android/tools"
res_args=(-S "$base/src/main/res")
packages=()
for file in "$target"/aars/*.aar; do
    aar=${file%.aar}
    [ -d "$aar" ] || unzip -qo "$file" -d "$aar"
    [ -f "$aar/classes.jar" ] && unzip -qo "$aar/classes.jar" -d "$target/classes"
    case "$aar" in *OneSignal*) continue ;; esac   # its res hides the app's views from Robolectric
    [ -d "$aar/res" ] && res_args+=(-S "$aar/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
done
for file in "$target"/test-aars/*.aar; do   # Robolectric's own aars: classes only, for the tests
    [ -f "$target/aars/$(basename "$file")" ] && continue
    unzip -qo "$file" classes.jar -d "$target/test-aars/x"
    unzip -qo "$target/test-aars/x/classes.jar" -d "$target/test-classes"
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$extra" -J "$gen" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.lorvonix
PROPS
