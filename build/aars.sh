#!/usr/bin/env bash
# usage: aars.sh <build dir> main <framework-res.apk> | aars.sh <build dir> test
# Unpacks the AARs that maven-dependency-plugin copied to <build dir>/aar/<main|test>: main ones into its classes/,
# test ones into test-aar-classes/ (on the test class path, out of the way of test scanning);
# for main it then runs aapt over the app's and the AARs' resources to make R and resources.ap_.
set -euo pipefail
cd "$(dirname "$0")/.."
target=$1
kind=$2
classes=$target/classes
[ "$kind" = test ] && classes=$target/test-aar-classes
mkdir -p "$classes"
res=() packages=()
while IFS= read -r aar; do
    dir=${aar%.aar}
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$classes"
    done
    [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done < <(find "$target/aar/$kind" -name '*.aar' | sort)
[ "$kind" = main ] || exit 0
mkdir -p "$target/generated-sources/r"
extra=$(printf '%s\n' "${packages[@]}" | grep -v '^com.torbetra.longtutu$' | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
    -I "$3" -J "$target/generated-sources/r" -F "$target/resources.ap_" \
    --output-text-symbols "$target" --extra-packages "$extra"
