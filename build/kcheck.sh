#!/bin/bash
# Compile check for developers: Kotlin, then javac, over every source file (build/sources.py --all) into a
# private folder, against the libraries and the R that aapt makes of src/main/res now. Errors go to $1.
set -uo pipefail
cd "$(dirname "$0")/.."
OUT=${1:-/tmp/kcheck.txt}
# at most three compiles at once on this machine
exec 9>/tmp/kcheck.lock.$(( RANDOM % 3 )); flock 9
D=$(mktemp -d /tmp/kcheck.XXXX)
M2=~/.m2/repository; K=$M2/org/jetbrains/kotlin
KCP=$K/kotlin-compiler-embeddable/2.2.10/kotlin-compiler-embeddable-2.2.10.jar:$K/kotlin-stdlib/2.2.10/kotlin-stdlib-2.2.10.jar:$K/kotlin-script-runtime/2.2.10/kotlin-script-runtime-2.2.10.jar:$K/kotlin-reflect/1.6.10/kotlin-reflect-1.6.10.jar:$K/kotlin-daemon-embeddable/2.2.10/kotlin-daemon-embeddable-2.2.10.jar:$M2/org/jetbrains/intellij/deps/trove4j/1.0.20200330/trove4j-1.0.20200330.jar:$M2/org/jetbrains/kotlinx/kotlinx-coroutines-core-jvm/1.8.0/kotlinx-coroutines-core-jvm-1.8.0.jar:$M2/org/jetbrains/annotations/13.0/annotations-13.0.jar
ANDROID=$M2/org/robolectric/android-all/15-robolectric-14663667-2/android-all-15-robolectric-14663667-2.jar
python3 build/sources.py $D/src --all
mkdir -p $D/r
if bash build/aapt.sh $D/res.ap_ $D/gen > $D/aapt.txt 2>&1; then
  javac -nowarn -d $D/r -source 17 -target 17 $(find $D/gen -name R.java) 2>>$D/aapt.txt
else
  cp -r target/r-classes/. $D/r/
fi
CP=$D/r:target/lib-classes:$ANDROID
{
  echo "== kcheck $(date -u +%H:%M:%S) (aapt: $(grep -c error: $D/aapt.txt) errors)"
  java -Xmx10g -Xss8m -cp $KCP org.jetbrains.kotlin.cli.jvm.K2JVMCompiler -no-stdlib -no-reflect \
    -language-version 1.9 -api-version 1.9 -jvm-target 17 -nowarn -Xskip-metadata-version-check -Xno-call-assertions -Xnullability-annotations=@android.annotation:warn \
    -Xplugin=target/plugins/kotlin-parcelize-compiler-2.2.10.jar -cp $CP:$K/kotlin-stdlib/2.2.10/kotlin-stdlib-2.2.10.jar \
    -d $D/kt $D/src 2>&1
  echo "== javac"
  javac -nowarn -proc:none -Xmaxerrs 100000 -d $D/java -cp $D/kt:$CP:$K/kotlin-stdlib/2.2.10/kotlin-stdlib-2.2.10.jar \
    $(find $D/src -name '*.java') 2>&1
  echo "== end"
} | sed "s|$D/src/||g" > $OUT.tmp
mv $OUT.tmp $OUT
# a clean compile is kept in target/kcheck-out for build/runtest.sh
if ! grep -q 'error:' $OUT && [ -f $D/res.ap_ ]; then
  rm -rf target/kcheck-out.new; mkdir -p target/kcheck-out.new
  mv $D/kt $D/java $D/r $D/res.ap_ target/kcheck-out.new/
  rm -rf target/kcheck-out.old; [ -d target/kcheck-out ] && mv target/kcheck-out target/kcheck-out.old
  mv target/kcheck-out.new target/kcheck-out; rm -rf target/kcheck-out.old
fi
rm -rf $D
