#!/usr/bin/env bash
# Does what the Android build would: unpacks the .aar libraries that maven-dependency-plugin copied
# to target/aar, puts their classes beside the app's (test-scope ones beside the tests'), and has
# Debian's aapt make R for the app and for each library, and the resource APK Robolectric loads.
set -e
cd "$(dirname "$0")/target"
res=(-S ../src/main/res)
packages=()
for scope in main test; do
    for aar in aar/$scope/*.aar; do
        dir=${aar%.aar}
        rm -rf "$dir" && unzip -q "$aar" -d "$dir"
        [ ! -f "$dir/classes.jar" ] || unzip -qo "$dir/classes.jar" -d "$([ $scope = main ] && echo classes || echo test-classes)"
        if [ $scope = main ] && [ -d "$dir/res" ]; then
            res+=(-S "$dir/res")
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
        fi
    done
done
mkdir -p generated-sources/r
aapt package -f -m --auto-add-overlay --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -M ../src/main/AndroidManifest.xml "${res[@]}" -I /usr/share/android-framework-res/framework-res.apk \
    -J generated-sources/r -F resources.ap_
