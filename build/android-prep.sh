#!/bin/bash
# Unpacks the Android libraries Maven copied (AARs, apklibs), runs aapt once to make R for the app
# and the libraries and the resources apk Robolectric reads, and puts the libraries' classes on the
# class path (target/classes for main, target/test-classes for test-only AARs).
set -e
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

unpack() { # $1 = dir of copied libs, $2 = where to unpack
  for lib in "$1"/*.aar "$1"/*.apklib; do
    [ -f "$lib" ] || continue
    name=$(basename "$lib"); name=${name%.*}
    mkdir -p "$2/$name"
    unzip -qo "$lib" -d "$2/$name"
  done
}
unpack $T/android-libs/main $T/aar
unpack $T/android-libs/test $T/test-aar

res_args=()
[ -d src/main/res ] && res_args=(-S src/main/res)
packages=()
for dir in $T/aar/*/; do
  dir=${dir%/}
  has_res=0
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res"); has_res=1
  fi
  if [ $has_res = 1 ] || [ -s "$dir/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [ -n "$pkg" ] && packages+=("$pkg")
  fi
done
asset_args=()
[ -d src/main/assets ] && asset_args=(-A src/main/assets)

rm -rf $T/generated-sources/r
mkdir -p $T/generated-sources/r
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res_args[@]}" "${asset_args[@]}" \
  -I $FRAMEWORK -J $T/generated-sources/r --extra-packages "$extra" -F $T/resources.ap_
# The project writes its own com.talritix.car.Manifest; aapt's would clash with it.
find $T/generated-sources/r -name Manifest.java -delete

classes() { # $1 = unpacked libs, $2 = class output dir
  mkdir -p "$2"
  for jar in "$1"/*/classes.jar "$1"/*/libs/*.jar; do
    [ -f "$jar" ] || continue
    unzip -qqo "$jar" -x 'META-INF/*' -d "$2" || [ $? = 11 ]
  done
}
classes $T/aar $T/classes
classes $T/test-aar $T/test-classes
