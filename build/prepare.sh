#!/usr/bin/env bash
# Unpacks the AARs that Maven copied (classes into the class path, res/ for aapt) and has
# Debian's aapt build R for the plug-in, for each library whose classes use their own R, and
# the resource package that Robolectric reads.
set -euo pipefail
aar_dir=$1 gen_dir=$2 classes_dir=$3 target_dir=$4
base=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$classes_dir" "$target_dir/test-classes" "$gen_dir"
res_args=() packages=(com.yy.mobile.plugin.pluginunionlive com.kaopiz.kprogresshud)
for aar in "$aar_dir"/*.aar; do
  name=$(basename "$aar" .aar)
  out="$aar_dir/$name"
  if [ ! -d "$out" ] || [ "$aar" -nt "$out" ]; then
    rm -rf "$out" && mkdir -p "$out" && unzip -q -o "$aar" -d "$out"
  fi
  dest=$classes_dir
  [ "$name" = monitor ] && dest=$target_dir/test-classes   # androidx.test: tests only
  [ -f "$out/classes.jar" ] && unzip -q -o "$out/classes.jar" -d "$dest" -x 'META-INF/*'
  if [ -d "$out/res" ] && [ -n "$(ls -A "$out/res")" ]; then
    res_args+=(-S "$out/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$out/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$extra" -J "$gen_dir" -F "$target_dir/meipai.ap_"
# Where Robolectric finds the resources, beside the test classes of this build directory.
mkdir -p "$target_dir/test-classes/com/android/tools"
cat > "$target_dir/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target_dir/meipai.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.teldafen.mobile.meipai
PROPS
