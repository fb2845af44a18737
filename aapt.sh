#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into target/aar (main) and target/test-aar (test), puts
# their classes on the class paths, and links the app's and their resources with Debian's aapt
# into R classes and target/nfc.ap_, the resource apk that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/target"
rm -rf aar-x generated-sources/r
mkdir -p aar-x generated-sources/r classes test-classes
res=() pkgs=()
for aar in aar/*.aar test-aar/*.aar; do
    name=$(basename "$aar" .aar) out=classes
    if [[ $aar == test-aar/* ]]; then
        [ -e "aar/$name.aar" ] && continue
        out=test-classes
    fi
    unzip -qo "$aar" -d "aar-x/$name"
    for jar in aar-x/$name/classes.jar aar-x/$name/libs/*.jar; do
        [ -e "$jar" ] && unzip -qo "$jar" -d $out
    done
    if [ $out = classes ] && [ -d "aar-x/$name/res" ]; then
        # aapt v1 takes only the long form of an id item.
        find "aar-x/$name/res" -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
        res+=(-S "aar-x/$name/res")
        [ -s "aar-x/$name/R.txt" ] && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "aar-x/$name/AndroidManifest.xml")")
    fi
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
    -A ../src/main/assets -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F nfc.ap_
# The project holds its own Manifest.java.
rm -f generated-sources/r/com/midaza/nfc/Manifest.java
