#!/usr/bin/env bash
# Build step before javac: unpacks the AAR libraries (classes into the class folder, res of the
# androidx/material family into aapt's run), runs Debian's aapt v1 over the app and library
# resources, and swaps the anim/attr type ids (tools/SwapResTypes.java).
# Usage: tools/resources.sh AAR_DIR CLASSES_DIR R_DIR RES_APK FRAMEWORK_APK
set -euo pipefail
aars=$1 classes=$2 rdir=$3 apk=$4 framework=$5
work=$(dirname "$aars")/aar-unpacked
mkdir -p "$classes" "$rdir" "$work"
res=() packages=app
for aar in "$aars"/*.aar; do
    name=$(basename "$aar" .aar) dir=$work/$(basename "$aar" .aar)
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$classes"
    done
    packages=$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    # The support family's resources are the same names as androidx's: only their R classes are made.
    case $name in com.android.support.*|android.arch.*) ;; *) [ -d "$dir/res" ] && res+=(-S "$dir/res") ;; esac
done
rm -rf "$classes/META-INF"
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" "${assets[@]}" \
    -I "$framework" --extra-packages "$packages" -J "$rdir" -F "$apk"
# aapt writes Manifest.java for the declared permission; the first commit holds that class.
find "$rdir" -name Manifest.java -delete
java tools/SwapResTypes.java "$apk" "$rdir"
