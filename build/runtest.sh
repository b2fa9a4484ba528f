#!/bin/bash
# Runs Robolectric test classes apart from Maven, for developers working side by side: compiles the given test
# sources (with src/test helpers and stubs/server) against the last clean build/kcheck.sh output
# (target/kcheck-out) into a private folder and runs them with JUnit.
# Usage: build/runtest.sh FILE.kt... [-- TEST_CLASS...]   (classes default to the files' names)
set -euo pipefail
cd "$(dirname "$0")/.."
[ -d target/kcheck-out ] || { echo "no clean compile yet (target/kcheck-out)"; exit 1; }
[ -f target/test-cp.txt ] || mvn -B -q dependency:build-classpath -Dmdep.outputFile=target/test-cp.txt -Dmdep.includeScope=test
files=(); classes=()
while [ $# -gt 0 ]; do [ "$1" = "--" ] && { shift; classes=("$@"); break; }; files+=("$1"); shift; done
# at most three runs at once on this machine
exec 9>/tmp/runtest.lock.$(( RANDOM % 3 )); flock 9
D=$(mktemp -d /tmp/runtest.XXXX); cp -r target/kcheck-out $D/main
M2=~/.m2/repository; K=$M2/org/jetbrains/kotlin
KCP=$(ls $K/kotlin-compiler-embeddable/2.2.10/*.jar $K/kotlin-stdlib/2.2.10/kotlin-stdlib-2.2.10.jar $K/kotlin-script-runtime/2.2.10/*.jar $K/kotlin-reflect/1.6.10/*.jar $K/kotlin-daemon-embeddable/2.2.10/*.jar $M2/org/jetbrains/intellij/deps/trove4j/1.0.20200330/*.jar $M2/org/jetbrains/kotlinx/kotlinx-coroutines-core-jvm/1.8.0/kotlinx-coroutines-core-jvm-1.8.0.jar $M2/org/jetbrains/annotations/13.0/annotations-13.0.jar | grep -v sources | paste -sd:)
CP=$D/main/kt:$D/main/java:$D/main/r:target/lib-classes:target/aar-test/monitor-1.8.0/classes.jar:$(cat target/test-cp.txt)
helpers=$(grep -L '@Test' $(find src/test/java -name '*.kt') 2>/dev/null || true)
mkdir -p $D/test/com/android/tools
java -Xmx2g -cp $KCP org.jetbrains.kotlin.cli.jvm.K2JVMCompiler -no-stdlib -no-reflect -language-version 1.9 -api-version 1.9 \
  -jvm-target 17 -nowarn -Xskip-metadata-version-check -Xnullability-annotations=@android.annotation:warn -cp $CP:$K/kotlin-stdlib/2.2.10/kotlin-stdlib-2.2.10.jar \
  -d $D/test "${files[@]}" $helpers stubs/server/src/main/java
javac -nowarn -d $D/test -cp $D/test:$CP $(find stubs/server/src/main/java -name '*.java')
cp src/test/resources/* $D/test/
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.zaltador.mrtomato\n' \
  "$PWD/src/main/AndroidManifest.xml" "$D/main/res.ap_" > $D/test/com/android/tools/test_config.properties
if [ ${#classes[@]} -eq 0 ]; then
  for f in "${files[@]}"; do classes+=("$(grep -m1 '^package ' "$f" | sed 's/package //').$(basename "$f" .kt)"); done
fi
java -Xmx3g -Xss8m -Drobolectric.usePreinstrumentedJars=false --add-opens java.base/java.io=ALL-UNNAMED ${RUNTEST_OPTS:-} -cp $D/test:$CP org.junit.runner.JUnitCore "${classes[@]}"
rm -rf $D
