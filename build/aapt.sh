#!/usr/bin/env bash
# Run by the pom (antrun, generate-sources). Unpacks the AARs that maven-dependency-plugin copied
# to target/aars, puts their classes on the main and test class paths, and compiles src/main/res
# with the libraries' res through Debian's aapt: R.java for the app and each library package, and
# the resource apk plus test_config.properties that Robolectric reads. Skipped when nothing changed.
set -euo pipefail
T=target
APK=$T/android/resources.ap_
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
if [ -f "$APK" ] && [ -z "$(find src/main/res src/main/AndroidManifest.xml pom.xml $T/aars -newer "$APK" | head -1)" ]; then
  exit 0
fi
rm -rf $T/aar $T/generated-sources/r $T/assets
mkdir -p $T/assets $T/aar $T/classes $T/test-classes $T/generated-sources/r $T/android $T/generated-test-resources/com/android/tools
res=()
pkgs=()
for kind in main test; do
  out=$T/classes
  [ $kind = test ] && out=$T/test-classes
  for aar in $T/aars/$kind/*.aar; do
    [ -e "$aar" ] || continue
    dir=$T/aar/$(basename "$aar" .aar)
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d $out -x 'META-INF/*'
    done
    # The libraries' assets (the date picker's font) go into the apk, as a merged build does.
    [ $kind = main ] && [ -d "$dir/assets" ] && cp -r "$dir/assets/." $T/assets/
    if [ $kind = main ] && [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
      res+=(-S "$dir/res")
      pkgs+=("$(tr '\n' ' ' < "$dir/AndroidManifest.xml" | sed -n 's/.*package="\([^"]*\)".*/\1/p')")
    fi
  done
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I $FRAMEWORK \
  -S src/main/res "${res[@]}" ${extra:+--extra-packages "$extra"} \
  -A $T/assets -J $T/generated-sources/r -F "$APK"
top=$(pwd)
cat > $T/generated-test-resources/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$top/$APK
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_custom_package=com.welromex.nailspa
PROPS
