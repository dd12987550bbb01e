#!/usr/bin/env bash
# Puts the AARs' classes on the class path and links the resources with Debian's aapt:
# R classes for the app, the common module and each AAR package, and target/resources.ap_
# for Robolectric. Skips the work whose inputs have not changed.
set -euo pipefail
target=${1:-target}
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/classes" "$target/test-aar-classes" "$target/aar"

unpack() { # aar, class folder
  local aar=$1 out=$2 dir="$target/aar/$(basename "$1" .aar)"
  [ -f "$dir/.done" ] && return 0
  rm -rf "$dir"; mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$out" -x 'META-INF/MANIFEST.MF'
  done
  if [ -d "$dir/res" ]; then # aapt v1 rejects format= on android: attributes
    grep -rl 'name="android:' "$dir/res" --include=*.xml | { xargs -r sed -i -E 's/(<attr )format="[^"]*" (name="android:[^"]*")/\1\2/g; s/(<attr name="android:[^"]*") format="[^"]*"/\1/g'; } || true
  fi
  touch "$dir/.done"
}
for aar in "$target"/aars/*.aar; do [ -f "$aar" ] && unpack "$aar" "$target/classes"; done
for aar in "$target"/test-aars/*.aar; do
  [ -f "$aar" ] && [ ! -f "$target/aars/$(basename "$aar")" ] && unpack "$aar" "$target/test-aar-classes"
done

res_dirs=(-S src/main/res)
packages=es.zenvivex.laligatvott.common:com.bitmovin.player
for aar in "$target"/aars/*.aar; do
  [ -f "$aar" ] || continue
  dir="$target/aar/$(basename "$aar" .aar)"
  [ -d "$dir/res" ] && res_dirs+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ]; then
    packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
  fi
done

stamp=$( { find src/main/res src/main/assets src/main/AndroidManifest.xml -type f -print0 | sort -z | xargs -0 md5sum; ls "$target"/aars; } | md5sum | cut -d' ' -f1)
if [ -f "$target/r.stamp" ] && [ "$(cat "$target/r.stamp")" = "$stamp" ] && [ -f "$target/resources.ap_" ]; then
  exit 0
fi
gen="$target/r-gen"; rm -rf "$gen" "$target/r-classes"; mkdir -p "$gen" "$target/r-classes"
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -A src/main/assets \
  "${res_dirs[@]}" -I "$framework" --min-sdk-version 21 --target-sdk-version 29 \
  -J "$gen" -F "$target/resources.ap_" --extra-packages "$packages"
find "$gen" -name R.java -print0 | xargs -0 perl -0pi -e 's{/\*.*?\*/}{}gs; s{^\s*//.*\n}{}mg; s{\n\s*\n}{\n}g'
find "$gen" -name '*.java' > "$target/r-sources.txt"
javac -nowarn -encoding UTF-8 --release 17 -d "$target/r-classes" @"$target/r-sources.txt"
cp -r "$target/r-classes/." "$target/classes/"
echo "$stamp" > "$target/r.stamp"
