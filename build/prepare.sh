#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AARs that maven-dependency-plugin copied (classes into
# target/classes, test-only ones into target/test-classes), then makes R and the resource APK with aapt,
# and writes Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
t=$(realpath -m "${1:-target}")
mkdir -p "$t"/classes "$t"/test-classes/com/android/tools "$t"/generated-sources/r "$t"/test-manifest
res=() pkgs=()
unpack() { # aar, classes folder
  local dir="$t"/aar/$(basename "$1" .aar)
  if [ ! -f "$dir/.done" ] || [ "$1" -nt "$dir/.done" ]; then
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$1" -d "$dir"
    for j in "$dir"/classes.jar "$dir"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$2"; done
    if [ -d "$dir/res" ]; then # aapt v1 reads neither <id name=".."/> nor Android 12's lStar
      find "$dir/res" -name '*.xml' -exec sed -i -e 's|<id name="\([^"]*\)"\s*/>|<item name="\1" type="id"/>|g' \
        -e 's| android:lStar="[^"]*"||g' -e '/<attr name="android:lStar"/d' {} +
    fi
    touch "$dir/.done"
  fi
}
for aar in "$t"/aars/main/*.aar; do
  unpack "$aar" "$t"/classes
  dir="$t"/aar/$(basename "$aar" .aar)
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  [ -s "$dir/R.txt" ] && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
for aar in "$t"/aars/test/*.aar; do
  [ -f "$t/aars/main/$(basename "$aar")" ] || unpack "$aar" "$t"/test-classes
done
extra=$(IFS=:; echo "${pkgs[*]}")
# Robolectric's ui-test rule starts androidx.activity.ComponentActivity: the test manifest names it too. Robolectric
# reads the manifest inside the resource APK, so the APK is made with the test manifest.
sed 's|</application>|<activity android:name="androidx.activity.ComponentActivity" android:exported="true"/></application>|' \
  src/main/AndroidManifest.xml > "$t"/test-manifest/AndroidManifest.xml
aapt package -f -m --auto-add-overlay -M "$t"/test-manifest/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" -A src/main/assets \
  -J "$t"/generated-sources/r --extra-packages "$extra" -F "$t"/resources.ap_
# ContextCompat reads ColorStateListItem_android_lStar: keep it as an alias of ColorStateListItem_lStar
find "$t"/generated-sources/r -name R.java -exec sed -i \
  's|^\(\s*\)public static \(final \)\?int ColorStateListItem_lStar\s*=\s*\([0-9]*\);|&\n\1public static \2int ColorStateListItem_android_lStar=\3;|' {} +
cat > "$t"/test-classes/com/android/tools/test_config.properties <<CFG
android_merged_manifest=$t/test-manifest/AndroidManifest.xml
android_merged_assets=$(pwd)/src/main/assets
android_resource_apk=$t/resources.ap_
android_custom_package=com.juliencardoux.ratafuel
CFG
