#!/usr/bin/env bash
# Build step for the Android parts that Maven does not handle (run by the pom, phase generate-sources):
# explodes the AARs that maven-dependency-plugin copied to target/aars, puts their classes into
# target/classes (so they are on the compile and test class paths), and runs Debian's aapt to make
# R.java for the app and each library package, and the resource package that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=${ANDROID_FRAMEWORK:-/usr/share/android-framework-res/framework-res.apk}
rm -rf "$T/aar" "$T/assets" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/assets" "$T/classes" "$T/generated-sources/r"

res_args=(-S src/main/res)
packages=()
for aar in $(find "$T/aars" -name '*.aar' | sort); do
  dir="$T/aar/$(echo "${aar#$T/aars/}" | tr '/' '_')"
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$T/classes" -x 'META-INF/*' 2>/dev/null || true
  done
  if [ -d "$dir/res" ] && [ -n "$(find "$dir/res" -type f | head -1)" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
  [ -d "$dir/assets" ] && cp -r "$dir/assets/." "$T/assets/"
done
[ -d src/main/assets ] && cp -r src/main/assets/. "$T/assets/"

extra=$(printf '%s\n' "${packages[@]}" | sort -u | grep -vx 'com.lorrozo.wisecash' | paste -sd: -)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FRAMEWORK" \
  "${res_args[@]}" --extra-packages "$extra" -A "$T/assets" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"
