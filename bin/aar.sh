#!/bin/bash
# Runs in generate-sources, after maven-dependency-plugin copied the AARs/apklibs to target/aar/{main,test}/.
# 1. classes.jar (+ libs/*.jar) of each AAR -> target/classes (main) or target/test-classes (test);
#    src/ of each apklib -> target/generated-sources/android (a source root, see pom.xml).
# 2. aapt: R.java for com.belrovo and for every library's package (same source root), and the
#    binary resources apk target/resources.ap_ that Robolectric loads (test_config.properties).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target GEN=target/generated-sources/android
rm -rf $GEN; mkdir -p $GEN
res=(-S src/main/res) pkgs=()
for scope in main test; do
  out=$T/classes; [ $scope = test ] && out=$T/test-classes
  mkdir -p $out
  for lib in $T/aar/$scope/*.aar $T/aar/$scope/*.apklib; do
    [ -f "$lib" ] || continue
    d=${lib%.*}; rm -rf $d; unzip -qo $lib -d $d
    for jar in $d/classes.jar $d/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d $out
    done
    [ -d $d/src ] && cp -r $d/src/. $GEN/
    [ $scope = main ] || continue
    [ -d $d/res ] && [ -n "$(ls -A $d/res)" ] && res+=(-S $d/res)
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)")
  done
  rm -rf $out/META-INF   # the jars' manifests; process-resources copies the project's own META-INF later
done
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J $GEN -F $T/resources.ap_
