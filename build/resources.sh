#!/usr/bin/env bash
# Unpacks the Android libraries (AARs) that Maven copied to target/aars, puts their classes into
# target/classes and runs Debian's aapt over src/main/res and each AAR's res: it writes R.java for the
# app and every library package, and the resource package with src/main/assets that Robolectric loads (target/resources.ap_).
set -euo pipefail
target=$1; gen=$2; framework=$3
cd "$(dirname "$0")/.."
rm -rf "$target/aar" "$gen"; mkdir -p "$target/aar" "$gen" "$target/classes"
res=(-S src/main/res); packages=()
for aar in "$target"/aars/*.aar; do
  dir="$target/aar/$(basename "$aar" .aar)"
  mkdir -p "$dir" && (cd "$dir" && jar xf "$(realpath "$aar")")
  [ -f "$dir/classes.jar" ] && (cd "$target/classes" && jar xf "$(realpath "$dir/classes.jar")")
  for lib in "$dir"/libs/*.jar; do [ -f "$lib" ] && (cd "$target/classes" && jar xf "$(realpath "$lib")"); done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
packages+=(com.hyphenate.easeui)   # the project's easeui widgets read R under that package
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -J "$gen" -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
  ${extra:+--extra-packages "$extra"} -I "$framework" -F "$target/resources.ap_"
