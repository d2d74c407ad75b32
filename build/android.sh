#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks each AAR's classes onto the class paths, links the app's
# and the AARs' res/ with Debian's aapt into R sources and the resources APK Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
pkg=com.drarivel.smokegraffitynameart
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p $t/classes $t/test-classes/com/android/tools $t/generated-sources/r $t/aar/x
res=(-S src/main/res)
extra=app.exit.page.lib
for aar in $t/aar/main/*/*.aar $t/aar/test/*/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$t/aar/x/$name
  [ -d "$dir" ] && continue
  mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
  case $aar in
    $t/aar/main/*) dest=$t/classes ;;
    *) [ -e $t/aar/main/*/"$name.aar" ] && continue; dest=$t/test-classes ;;
  esac
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d $dest -x 'META-INF/*'
  done
done
for dir in $t/aar/x/*; do
  [ -e $t/aar/main/*/"$(basename "$dir").aar" ] || continue
  if [ -d "$dir/res" ]; then
    # aapt 1 knows <item type="id">, not the shorter <id> some AARs use
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)" */>#<item type="id" name="\1"/>#g' {} +
    res+=(-S "$dir/res")
  fi
  lib=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$lib" ] && extra="$extra:$lib"
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I $framework "${res[@]}" "${assets[@]}" \
  --custom-package $pkg --extra-packages "$extra" -J $t/generated-sources/r -F $t/resources.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=$pkg
PROPS
