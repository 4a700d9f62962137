#!/usr/bin/env bash
# Unpacks the AAR dependencies, puts their classes on the class path and runs aapt over the
# app's and the libraries' resources: R sources for javac and a resource APK for Robolectric.
set -euo pipefail
AARS="$1"
TARGET="$2"
BASE="$(cd "$(dirname "$0")/.." && pwd)"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
EXPLODED="$TARGET/aar-exploded"
mkdir -p "$EXPLODED" "$TARGET/classes" "$TARGET/generated-sources/r" "$TARGET/test-classes/com/android/tools"

RES_ARGS=()
PACKAGES=()
for aar in "$AARS"/*.aar; do
    name="$(basename "$aar" .aar)"
    dir="$EXPLODED/$name"
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        if [ -f "$dir/classes.jar" ]; then
            unzip -q -o "$dir/classes.jar" -d "$TARGET/classes"
        fi
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        RES_ARGS+=(-S "$dir/res")
        PACKAGES+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done

EXTRA="$(IFS=:; echo "${PACKAGES[*]}")"
aapt package -f -m --auto-add-overlay \
    -M "$BASE/src/main/AndroidManifest.xml" \
    -S "$BASE/src/main/res" "${RES_ARGS[@]}" \
    -I "$FRAMEWORK" \
    --extra-packages "$EXTRA" \
    -J "$TARGET/generated-sources/r" \
    -F "$TARGET/resources.ap_"

cat > "$TARGET/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$TARGET/resources.ap_
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
PROPS
