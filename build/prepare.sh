#!/usr/bin/env bash
# The build's generate-sources step (run by exec-maven-plugin, see pom.xml):
#  1. stages src/main/java into target/build-src, less the files on build/left-out.txt;
#  2. unpacks every AAR that initialize copied to target/aar: its classes.jar and libs/*.jar go
#     to target/classes (test-scope AARs to target/test-classes), its res/ goes to aapt;
#  3. runs aapt: R for the app, the AARs and the other R packages the code imports goes to
#     target/generated-sources/r, the packed resources and manifest to target/resources.ap_,
#     which Robolectric reads (com/android/tools/test_config.properties).
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
t=$root/target

rm -rf "$t/build-src"
mkdir -p "$t/build-src"
cp -al "$root/src/main/java/." "$t/build-src/"
(cd "$t/build-src" && { grep -vE '^[[:space:]]*(#|$)' "$root/build/left-out.txt" || true; } | xargs -r rm -f)

resdirs=()
packages=(com.velbeno.gateway.pay tv.danmaku.ijk.media.player com.kwai.res)
mkdir -p "$t/classes" "$t/test-classes" "$t/aar/unpacked"
for aar in "$t"/aar/all/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$t/aar/unpacked/$name
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
  fi
  if [ -f "$t/aar/main/$name.aar" ]; then out=$t/classes; else out=$t/test-classes; fi
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$out"; fi
  done
  if [ "$out" = "$t/classes" ]; then
    if [ -d "$dir/res" ]; then resdirs+=(-S "$dir/res"); fi
    if [ -s "$dir/R.txt" ]; then
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
  fi
done

assets=()
if [ -d "$root/src/main/assets" ]; then assets=(-A "$root/src/main/assets"); fi
rm -rf "$t/generated-sources/r"
mkdir -p "$t/generated-sources/r"
aapt package -f -m -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${resdirs[@]}" \
  --auto-add-overlay -I /usr/share/android-framework-res/framework-res.apk "${assets[@]}" \
  -J "$t/generated-sources/r" -F "$t/resources.ap_" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")"

mkdir -p "$t/test-classes/com/android/tools"
echo "android_resource_apk=$t/resources.ap_" > "$t/test-classes/com/android/tools/test_config.properties"
