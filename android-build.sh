#!/usr/bin/env bash
# AAR classes to the class path, aapt, Robolectric's test config; BASEDIR and TARGET are set by Maven.
set -euo pipefail
mode=$1
AARS=$TARGET/aars/$mode
R_PACKAGE=com.dravonor.android
shopt -s nullglob
for a in "$AARS"/*.aar; do
  d=${a%.aar}
  if ! [ -d "$d" ] || [ "$a" -nt "$d" ]; then
    rm -rf "$d"; unzip -q -o "$a" -d "$d"
    # aapt v1 does not know the <id name=".."/> shorthand
    [ -d "$d/res" ] && find "$d/res" -name '*.xml' -path '*/values*' -exec \
      sed -i 's#<id name="\([^"]*\)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
  fi
done
unzip_classes() {
  mkdir -p "$1"
  for d in "$AARS"/*/; do
    # test: only the AARs that are not main ones
    [ "$mode" = test ] && [ -e "$TARGET/aars/main/$(basename "$d").aar" ] && continue
    for j in "$d"classes.jar "$d"libs/*.jar; do
      [ -f "$j" ] || continue
      unzip -q -o "$j" -d "$1" -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]
    done
  done
}
if [ "$mode" = main ]; then
  unzip_classes "$TARGET/classes"
  out=$TARGET/android; gen=$TARGET/generated-sources/r
  rm -rf "$gen" "$out"; mkdir -p "$gen" "$out/assets"
  res_args=(-S "$BASEDIR/src/main/res")
  pkgs=()
  for d in "$AARS"/*/; do
    [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res_args+=(-S "$d/res")
    [ -d "$d/assets" ] && cp -r "$d/assets/." "$out/assets/"
    # an R class for each AAR with resources, but none that src/main/java holds already
    if [ -s "$d/R.txt" ]; then
      p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
      [ -f "$BASEDIR/src/main/java/${p//.//}/R.java" ] || pkgs+=("$p")
    fi
  done
  cp "$BASEDIR/src/main/AndroidManifest.xml" "$out/AndroidManifest.xml"
  aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$out/AndroidManifest.xml" "${res_args[@]}" -A "$out/assets" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$gen" --custom-package $R_PACKAGE \
    --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)" -F "$out/resources.ap_"
else
  unzip_classes "$TARGET/test-classes"
  mkdir -p "$TARGET/test-classes/com/android/tools"
  cat > "$TARGET/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$TARGET/android/AndroidManifest.xml
android_merged_assets=$TARGET/android/assets
android_resource_apk=$TARGET/android/resources.ap_
android_custom_package=$R_PACKAGE
PROPS
fi
