#!/usr/bin/env bash
# Resource step of the build: takes the unpacked AARs (classes.jar into the class path, res/ into
# aapt), then compiles the manifest, res/ and assets into a resource apk and the R classes, and
# writes the test_config.properties that Robolectric reads.
set -e
target="$1"
root="$(cd "$(dirname "$0")" && pwd)"
classes="$target/classes"
gen="$target/generated-sources/r"
mkdir -p "$classes" "$gen" "$target/test-classes/com/android/tools"
res_args=(-S "$root/src/main/res")
packages="com.jalvabex.baselib"
for file in "$target"/aars/*.aar; do
    aar="${file%.aar}"
    if [ ! -d "$aar" ]; then
        mkdir -p "$aar" && (cd "$aar" && unzip -qo "$file")
    fi
    if [ -f "$aar/classes.jar" ] && [ ! -f "$aar/.unpacked" ]; then
        (cd "$classes" && unzip -qo "$aar/classes.jar")
        touch "$aar/.unpacked"
    fi
    if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
        # aapt 1 rejects <id name="x"/> in values.xml
        find "$aar/res" -name '*.xml' -path '*values*' -exec \
            sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} +
        res_args+=(-S "$aar/res")
        pkg=$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)
        [ -n "$pkg" ] && packages="$packages:$pkg"
    fi
done
aapt package -f -m --auto-add-overlay \
    -M "$root/src/main/AndroidManifest.xml" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -A "$root/src/main/assets" \
    "${res_args[@]}" \
    --extra-packages "$packages" \
    -J "$gen" -F "$target/resources.apk"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.apk
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$root/src/main/assets
android_custom_package=com.jaldaria.android.faceai
PROPS
