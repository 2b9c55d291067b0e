#!/usr/bin/env bash
# Run by the build from target/: unpacks each AAR that Maven copied to target/aar, puts its
# classes in target/classes, makes R for the app and each library with Debian's aapt, and tells
# Robolectric where the manifest and the resources are.
set -e
rm -rf aar-unpacked
mkdir -p aar-unpacked classes generated-sources/r test-classes/com/android/tools
res=()
for aar in aar/*.aar; do
  dir=aar-unpacked/$(basename "$aar" .aar)
  mkdir -p "$dir"
  (cd "$dir" && jar xf "../../$aar")
  if [ -f "$dir/classes.jar" ]; then (cd classes && jar xf "../$dir/classes.jar"); fi
  if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
done
packages=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' aar-unpacked/*/AndroidManifest.xml | paste -sd:)
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
  --extra-packages "$packages" -I /usr/share/android-framework-res/framework-res.apk \
  -J generated-sources/r -F resources.ap_
cat > test-classes/com/android/tools/test_config.properties <<PROPERTIES
android_merged_manifest=$(realpath ../src/main/AndroidManifest.xml)
android_resource_apk=$(realpath resources.ap_)
android_custom_package=qualarel.matternotes
PROPERTIES
