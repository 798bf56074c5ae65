#!/usr/bin/env bash
# Lets Maven build against Android libraries (aar) without Gradle or the Android SDK.
# Called by exec-maven-plugin in generate-sources, after dependency:build-classpath listed the aars in target/aars.txt:
# unpacks each aar's classes into target/classes, then runs Debian's aapt on the app's and the aars' res/
# to make R.java for each package and target/resources.apk for Robolectric.
# usage: android-res.sh <project.basedir> <project.build.directory> <framework-res.apk>
set -euo pipefail
BASE=$1; TARGET=$2; FRAMEWORK=$3
AARS=$TARGET/aar; GEN=$TARGET/generated-sources/r
rm -rf "$AARS" "$GEN"; mkdir -p "$AARS" "$TARGET/classes" "$GEN"
res=(); pkgs=()
IFS=: read -r -a aar_files < "$TARGET/aars.txt" || true
for aar in "${aar_files[@]}"; do
  d=$AARS/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$TARGET/classes"; fi
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt does not know aapt2's <id name="x"/> shorthand
    find "$d/res" -path '*/values*/*.xml' -exec sed -i 's|<id name="\([^"]*\)"/>|<item type="id" name="\1"/>|g' {} +
    res+=(-S "$d/res")
    pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done
aapt package -f -m --auto-add-overlay -M "$BASE/src/main/AndroidManifest.xml" -I "$FRAMEWORK" \
  -S "$BASE/src/main/res" "${res[@]}" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J "$GEN" -F "$TARGET/resources.apk"
