#!/usr/bin/env bash
# Links src/main/res with the AARs' res through Debian's aapt into target/resources.ap_ and R.java,
# and unpacks each AAR's classes.jar into the class output (Maven puts no AAR on a class path).
set -euo pipefail
cd "$(dirname "$0")/.."
framework=${1:-/usr/share/android-framework-res/framework-res.apk}
aars=target/aars
gen=target/generated-sources/r
mkdir -p "$gen" target/classes target/test-classes
res_args=() packages=()
for file in target/aar-files/*.aar; do
  name=$(basename "$file" .aar)
  dir=$aars/$name
  [ -d "$dir" ] || { mkdir -p "$dir" && unzip -qo "$file" -d "$dir"; }
  out=target/classes
  case "$name" in monitor-*|core-1.6*|espresso-*) out=target/test-classes ;; esac
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$out"
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -A src/main/assets -I "$framework" -F target/resources.ap_ -J "$gen" --extra-packages "$extra"
