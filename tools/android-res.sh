#!/usr/bin/env bash
# Build step run by the pom (generate-sources): unpacks the AARs that Maven copied to target/aar,
# puts their classes on the class path, and runs Debian's aapt over the app's and the libraries'
# resources, making target/resources.ap_ and the libraries' R classes.
set -euo pipefail
base=$(cd "$1" && pwd)
t=$base/target
cd "$t/aar"
for a in *.aar; do d=${a%.aar}; rm -rf "$d"; unzip -qo "$a" -d "$d"; done
mkdir -p "$t/classes" "$t/aar-res" "$t/generated-sources/r"
packages=()
res=()
for d in */; do
  d=${d%/}
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$t/classes"
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] || continue
  rm -rf "$t/aar-res/$d"; mkdir -p "$t/aar-res/$d"; cp -r "$d/res" "$t/aar-res/$d/res"
  # Debian's aapt (v1) rejects <id name=".."/> and a format on android: attrs in library values.
  for f in "$t/aar-res/$d"/res/values*/*.xml; do
    [ -f "$f" ] || continue
    sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g;
      s#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g;
      s#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' "$f"
  done
  res+=(-S "$t/aar-res/$d/res")
  packages+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -J "$t/generated-sources/r" \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -F "$t/resources.ap_" \
  --extra-packages "$extra"
# The committed com/valvano/matrix/R.java holds the app's ids; aapt's copy goes.
rm -f "$t/generated-sources/r/com/valvano/matrix/R.java"
mkdir -p "$t/test-classes/com/android/tools"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<CONF
android_resource_apk=$t/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.valvano.matrix
CONF
