#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to TARGET/aars, puts their classes on the class path (main ones
# in TARGET/classes, test-only ones in TARGET/aar-test-classes), then makes every R class and the
# resource APK (with the app's assets) from the app's and the libraries' resources with Debian's aapt.
# Usage: tools/android-resources.sh TARGET FRAMEWORK_RES_APK
set -euo pipefail
target=$1
framework=$2
cd "$(dirname "$0")/.."

rm -rf "$target/aar" "$target/aar-test-classes" "$target/generated-sources/r"
mkdir -p "$target/aar" "$target/classes" "$target/aar-test-classes" "$target/generated-sources/r"

res_args=()
packages=()
for aar in "$target"/aars/all/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$target/aar/$name
    unzip -q -o "$aar" -d "$dir"
    if [ -f "$target/aars/main/$name.aar" ]; then
        classes=$target/classes
    else
        classes=$target/aar-test-classes
    fi
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        # unzip exits 1 with a warning on an empty jar (sdp-android ships one).
        [ ! -f "$jar" ] || unzip -qq -o "$jar" -d "$classes" || [ $? -eq 1 ]
    done
    if [ -d "$dir/res" ] && [ -s "$dir/R.txt" ]; then
        # aapt 1 does not know three aapt2-era forms: rewrite them in the unpacked copy.
        find "$dir/res" -path '*/values*' -name '*.xml' -exec perl -0pi -e \
            's#<id\s+name="([^"]*)"\s*/>#<item type="id" name="$1"/>#g;
             s#<attr\s+format="[^"]*"\s+name="(android:[^"]*)"\s*/>#<attr name="$1"/>#g;
             s#<attr\s+name="(android:[^"]*)"\s+format="[^"]*"\s*/>#<attr name="$1"/>#g' {} +
        find "$dir/res" -path '*/layout*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml \
    -I "$framework" \
    -S src/main/res "${res_args[@]}" \
    -A src/main/assets \
    --extra-packages "$extra" \
    -J "$target/generated-sources/r" \
    -F "$target/app.apk"
