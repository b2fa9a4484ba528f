#!/bin/bash
# Lays out what Maven compiles (run by the pom in generate-sources, or by hand):
#  1. each fetched AAR's classes (and jars) unzipped into target/lib-classes (copied into target/classes), its res/ made readable for aapt v1;
#  2. aapt packs src/main/res with the libraries' res into target/resources.ap_ and writes R for every package,
#     which is compiled into target/classes;
#  3. target/build-src = src/main/java less the paths in build/excluded/*.txt, plus stubs/libs;
#  4. Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
# unzip exits 11 when an -x pattern matches nothing
unz() { unzip -qo "$@" -x 'module-info.class' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'META-INF/versions/*/module-info.class' || [ $? -eq 11 ]; }

# 1. libraries
if [ ! -f $T/libs.stamp ] || [ $T/deps -nt $T/libs.stamp ]; then
  mkdir -p $T/lib-classes $T/aar
  for f in $T/deps/*.jar; do
    # the Kotlin standard library stays a jar (a Maven dependency): Kotlin must not find it in its own output
    case $(basename "$f") in kotlin-stdlib*) continue;; esac
    unz "$f" -d $T/lib-classes
  done
  for f in $T/deps/*.aar; do
    d=$T/aar/$(basename "$f" .aar); rm -rf "$d"; mkdir -p "$d"; unzip -qo "$f" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unz "$j" -d $T/lib-classes; fi
    done
  done
  python3 build/fix_res.py $T/aar $T/lib-res
  mkdir -p $T/test-classes
  for f in $T/test-deps/*.aar; do
    d=$T/aar-test/$(basename "$f" .aar); mkdir -p "$d"; unzip -qo "$f" -d "$d"; unzip -qo "$d/classes.jar" -d $T/test-classes
  done
  touch $T/libs.stamp
fi
mkdir -p $T/classes
cp -r $T/lib-classes/. $T/classes/

# 2. resources and R
bash build/aapt.sh $T/resources.ap_ $T/gen-r
rm -rf $T/r-classes; mkdir -p $T/r-classes
find $T/gen-r -name R.java > $T/r-sources.txt
javac -nowarn -d $T/r-classes -source 17 -target 17 @$T/r-sources.txt
cp -r $T/r-classes/. $T/classes/

# 3. sources
python3 build/sources.py $T/build-src

# 4. Robolectric's resources
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.zaltador.mrtomato
PROPS
