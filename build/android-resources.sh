#!/usr/bin/env bash
# Runs in generate-sources, after the AARs are copied to target/aars:
# - puts each AAR's classes.jar into target/classes (Maven puts no AAR on a class path);
# - links src/main/res with each AAR's res/ through Debian's aapt into target/resources.ap_,
#   writing R for com.plusme.live, for each AAR's package and for the packages of ours that
#   build/r-packages.txt names, into target/generated-sources/r;
# - compiles those R classes into target/classes, so that they stand before the empty R shells
#   that the first commit holds for some library packages.
set -euo pipefail
cd "$(dirname "$0")/.."
target=target
framework=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null || { echo "android-resources: aapt is missing (apt-get install aapt android-framework-res)"; exit 1; }
[ -f "$framework" ] || { echo "android-resources: $framework is missing (apt-get install android-framework-res)"; exit 1; }

mkdir -p "$target/classes" "$target/aar" "$target/generated-sources/r"
res_args=(-S src/main/res)
packages=()
for aar in "$target"/aars/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    dir="$target/aar/$name"
    if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
        rm -rf "$dir"
        mkdir -p "$dir"
        unzip -q -o "$aar" 'classes.jar' 'AndroidManifest.xml' 'res/*' -d "$dir" 2>/dev/null || true
        if [ -f "$dir/classes.jar" ]; then
            unzip -q -o "$dir/classes.jar" -d "$target/classes" -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]
        fi
        if [ -d "$dir/res" ]; then
            # Android 10's aapt wants <item type="id"/> where newer AARs write <id/>
            find "$dir/res" -path '*/values*' -name '*.xml' -print0 |
                xargs -0 -r sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g; s#<id name="([^"]*)"\s*>\s*</id>#<item type="id" name="\1"/>#g'
            # nor a format on the framework's attrs, nor an @id that a layout names before it defines it
            find "$dir/res" -path '*/values*' -name '*.xml' -print0 |
                xargs -0 -r sed -i -E 's#<attr format="[^"]*" name="android:#<attr name="android:#g'
            find "$dir/res" -path '*/layout*' -name '*.xml' -print0 |
                xargs -0 -r sed -i -E 's#"@id/#"@+id/#g'
        fi
        touch "$dir/.done"
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
    fi
    if [ -f "$dir/AndroidManifest.xml" ]; then
        pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
        [ -n "$pkg" ] && packages+=("$pkg")
    fi
done
if [ -f build/r-packages.txt ]; then
    while read -r pkg; do
        [ -n "$pkg" ] && [ "${pkg#\#}" = "$pkg" ] && packages+=("$pkg")
    done < build/r-packages.txt
fi
extra=$(printf '%s\n' "${packages[@]}" | sort -u | grep -v '^com\.plusme\.live$' | paste -sd: -)

rm -rf "$target/generated-sources/r"
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay \
    -J "$target/generated-sources/r" \
    -M src/main/AndroidManifest.xml \
    "${res_args[@]}" \
    ${extra:+--extra-packages "$extra"} \
    -I "$framework" \
    -F "$target/resources.ap_"

find "$target/generated-sources/r" -name R.java > "$target/r-sources.txt"
javac -nowarn -encoding UTF-8 -d "$target/classes" @"$target/r-sources.txt"
