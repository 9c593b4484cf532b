#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts each AAR's classes on the class path, and builds the
# R classes and the packed resources with Debian's aapt, for the app and for the AARs that read their own R.
set -euo pipefail
base=$1
target=$2
aars=$target/aar
classes=$target/classes
testclasses=$target/test-classes
gen=$target/generated-sources/r
mkdir -p "$classes" "$testclasses" "$gen" "$target/no-source-path"
res=(-S "$base/src/main/res")
packages=()
for aar in "$aars"/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$aars/$name/
  [ -d "$dir" ] || unzip -qo "$aar" -d "$dir"
  out=$classes
  case $name in androidx.test*) out=$testclasses ;; esac
  for jar in "$dir"classes.jar "$dir"libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$out" -x 'META-INF/*' > /dev/null 2>&1 || true
  done
  if [ -d "${dir}res" ] && [ -n "$(ls -A "${dir}res")" ]; then
    res+=(-S "${dir}res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "${dir}AndroidManifest.xml" | head -n 1)")
  fi
done
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" "${res[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$extra" -J "$gen" -F "$target/resources.ap_"
mkdir -p "$testclasses/com/android/tools"
cat > "$testclasses/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.dalsavel.reader
PROPS
