#!/bin/bash
# Unpacks the AARs that Maven copied to target/aars, links the app's and the libraries' resources
# with Debian's aapt (R.java for the app and every library package, and target/resources.ap_ for
# Robolectric), and puts each AAR's classes into target/classes so that kotlinc, javac and the
# tests see them.
set -e
cd "$(dirname "$0")/.."
T=target
rm -rf $T/aar $T/aar-res $T/generated-sources/r
mkdir -p $T/aar $T/aar-res $T/generated-sources/r $T/classes
S=(-S src/main/res)
PKGS=()
for f in $T/aars/*.aar; do
  n=$(basename "$f" .aar)
  unzip -qo "$f" -d $T/aar/$n
  for j in $T/aar/$n/classes.jar $T/aar/$n/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d $T/classes
  done
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $T/aar/$n/AndroidManifest.xml | head -1)
  if [ -d $T/aar/$n/res ] && [ -n "$(ls -A $T/aar/$n/res)" ]; then
    cp -r $T/aar/$n/res $T/aar-res/$n
    # aapt 1 reads neither <id name="x"/> nor the API 31 attribute android:lStar.
    grep -rl '<id name=' $T/aar-res/$n | xargs -r sed -i -E 's#<id name="([^"]*)"\s*/>#<item name="\1" type="id"/>#g'
    grep -rl 'lStar' $T/aar-res/$n | xargs -r sed -i '/android:lStar/d'
    S+=(-S $T/aar-res/$n)
  fi
  [ -n "$p" ] && PKGS+=("$p")
done
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | grep -vx 'bd.gov.bpdb.bidyutsheba' | paste -sd:)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${S[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
  --extra-packages "$EXTRA" -F $T/resources.ap_
