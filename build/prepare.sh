#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the served AARs (their classes.jar into the
# class path, their res/ into aapt's link), makes R with Debian's aapt, and writes Robolectric's
# test_config.properties.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
aar_dir=$target/aar
mkdir -p "$aar_dir" "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"

unpack() { # $1 aar folder, $2 class output
  for f in "$1"/*.aar; do
    [ -e "$f" ] || continue
    name=$(basename "$f" .aar)
    d=$aar_dir/$name
    if [ ! -d "$d" ] || [ "$f" -nt "$d" ]; then
      rm -rf "$d"; mkdir -p "$d"; unzip -qo "$f" -d "$d"
      for j in "$d"/classes.jar "$d"/libs/*.jar; do
        if [ -e "$j" ]; then unzip -qo "$j" -x 'META-INF/*' -d "$2" || [ $? -eq 11 ]; fi
      done
    fi
  done
}
unpack "$target/aars/main" "$target/classes"
unpack "$target/aars/test" "$target/test-classes"

res_args=() pkgs=()
for name in appcompat-v7 support-compat support-media-compat coordinatorlayout ultra-ptr; do
  name=$(basename "$aar_dir"/*."$name")
  res_args+=(-S "$aar_dir/$name/res")
done
for d in "$aar_dir"/*/; do
  n=$(basename "$d")
  case "$n" in *.monitor|*.espresso-idling-resource) continue;; esac
  [ -f "$d/R.txt" ] || continue
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$p" ] && pkgs+=("$p")
done
extra=$(IFS=:; echo "${pkgs[*]}")
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
gen=$target/generated-sources/r
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$gen" --extra-packages "$extra" -F "$target/res.ap_"
# The project's own Manifest.java is built as it is: aapt's copy would be a second one.
rm -f "$gen/com/cyraro/weixiao30/Manifest.java"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/res.ap_
android_custom_package=com.cyraro.weixiao30
PROPS
