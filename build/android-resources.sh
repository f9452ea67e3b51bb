#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars, puts their classes into target/classes (so they are on the
# compile and test classpath), links every AAR's res with src/main/res through aapt2 into one resource table
# (target/resources.ap_) with the R classes in target/generated-sources/r, and writes Robolectric's
# com/android/tools/test_config.properties. Called by Maven in generate-sources.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
OWN_PACKAGES=com.zenrarel.libmusicbeat:org.nordavia.instatextview:org.nordavia.lib.sysphotoselector:org.galmerix.lib.sysvideoselector
rm -rf "$T/aar" "$T/generated-sources/r" "$T/res-flat"
mkdir -p "$T/aar" "$T/classes" "$T/generated-sources/r" "$T/res-flat"
packages=$OWN_PACKAGES
links=()
for aar in "$T"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$T/aar/$name"
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$T/classes"
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    aapt2 compile --dir "$dir/res" -o "$T/res-flat/$name.zip"
    links+=(-R "$T/res-flat/$name.zip")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    packages="$packages:$pkg"
  fi
done
aapt2 compile --dir src/main/res -o "$T/res-flat/app.zip"
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt2 link --warn-manifest-validation -o "$T/resources.ap_" -I "$FRAMEWORK" --manifest src/main/AndroidManifest.xml "${assets[@]}" \
  --java "$T/generated-sources/r" --auto-add-overlay --extra-packages "$packages" \
  "${links[@]}" -R "$T/res-flat/app.zip"
mkdir -p "$T/classes/com/android/tools"
cat > "$T/classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.prirara.video.music.beat
PROPS
