#!/usr/bin/env bash
# Build step run by Maven in generate-sources:
#  1. unpacks the AARs that Maven copied into $OUT/aar-libs and puts their classes on the class path
#     (main AARs into $OUT/classes, test-only ones into $OUT/test-classes);
#  2. takes CirclePageIndicator from ViewPagerIndicator's apklib, with its support imports mapped to androidx;
#  3. runs Debian's aapt over the app's res and the libraries' res: R classes and the resource apk
#     that Robolectric reads;
#  4. makes the server stand-in's self-signed TLS key and the trust store the app's JVM uses.
set -euo pipefail
BASEDIR=$1; OUT=$2; cd "$BASEDIR"
FW=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null || { echo "aapt is missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FW" ] || { echo "$FW is missing: apt-get install android-framework-res" >&2; exit 1; }

rm -rf "$OUT/aars" "$OUT/generated-sources/vpi"; mkdir -p "$OUT/aars" "$OUT/classes" "$OUT/test-classes"
for kind in main test; do
  dest="$OUT/classes"; [ $kind = test ] && dest="$OUT/test-classes"
  for aar in "$OUT/aar-libs/$kind"/*.aar; do
    [ -e "$aar" ] || continue
    d="$OUT/aars/$(basename "$aar" .aar)"; mkdir -p "$d"; echo $kind > "$d/.kind"
    (cd "$d" && jar xf "$aar")
    for j in "$d/classes.jar" "$d"/libs/*.jar; do [ -f "$j" ] && (cd "$dest" && jar xf "$j"); done
  done
done

# ViewPagerIndicator: only CirclePageIndicator and PageIndicator are used
for apklib in "$OUT/aar-libs/main"/*.apklib; do
  [ -e "$apklib" ] || continue
  d="$OUT/aars/vpi"; mkdir -p "$d" "$OUT/generated-sources/vpi/com/viewpagerindicator"; echo main > "$d/.kind"
  (cd "$d" && jar xf "$apklib" src res AndroidManifest.xml)
  for f in CirclePageIndicator PageIndicator; do
    sed -e 's/android\.support\.v4\.view\.ViewPager/androidx.viewpager.widget.ViewPager/' \
        -e 's/android\.support\.v4\.view\.PagerAdapter/androidx.viewpager.widget.PagerAdapter/' \
        -e 's/android\.support\.v4\.view\.MotionEventCompat/androidx.core.view.MotionEventCompat/' \
        -e 's/android\.support\.v4\.view\.ViewConfigurationCompat/androidx.core.view.ViewConfigurationCompat/' \
        "$d/src/com/viewpagerindicator/$f.java" > "$OUT/generated-sources/vpi/com/viewpagerindicator/$f.java"
  done
  echo 'package="com.viewpagerindicator"' > "$d/R.txt.pkg"
done

# aapt v1 cannot read some aapt2-era XML in library res: patch the unpacked copies
find "$OUT/aars" -path '*/res/values*' -name '*.xml' -exec sed -i -E \
  -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
  -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
  -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g' {} +
find "$OUT/aars" -path '*/res/layout*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +

RES=(-S src/main/res); PKGS=()
for d in "$OUT"/aars/*/; do
  [ "$(cat "$d/.kind")" = main ] || continue
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && RES+=(-S "$d/res")
  if [ -s "$d/R.txt" ] || [ -f "$d/R.txt.pkg" ]; then
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
ASSETS=(); [ -d src/main/assets ] && ASSETS=(-A src/main/assets)
rm -rf "$OUT/generated-sources/r"; mkdir -p "$OUT/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${RES[@]}" "${ASSETS[@]}" -I "$FW" \
  -J "$OUT/generated-sources/r" --extra-packages "$(IFS=:; echo "${PKGS[*]}")" -F "$OUT/resources.ap_"

# TLS for the server stand-in's https port (shop.example), trusted by the JVM that runs the app
TLS="$OUT/stub-tls"
if [ ! -f "$TLS/trust.p12" ]; then
  rm -rf "$TLS"; mkdir -p "$TLS"
  keytool -genkeypair -keystore "$TLS/server.p12" -storetype PKCS12 -storepass changeit -alias shop \
    -keyalg RSA -keysize 2048 -validity 3650 -dname CN=shop.example \
    -ext SAN=dns:shop.example,dns:api.shop.example -noprompt 2>/dev/null
  keytool -exportcert -keystore "$TLS/server.p12" -storepass changeit -alias shop -file "$TLS/shop.cer" 2>/dev/null
  keytool -importcert -keystore "$TLS/trust.p12" -storetype PKCS12 -storepass changeit -alias shop \
    -file "$TLS/shop.cer" -noprompt 2>/dev/null
fi
