#!/bin/bash
# Starts the program: the backend replacement (stubs/server) on this machine, then TomatoApp and LauncherActivity
# under Robolectric (its host here), pointed at that server by the tomato.server setting. The screen the app shows
# is written to target/start/screen.png.   Usage: bash build/start.sh [PORT]   (default 8080)
set -euo pipefail
cd "$(dirname "$0")/.."
PORT=${1:-8080}
mkdir -p target/start
[ -f target/deps/gson-2.10.1.jar ] || mvn -B -q initialize
bash stubs/server/run.sh "$PORT" > target/start/server.log 2>&1 &
SERVER=$!
trap 'kill $SERVER 2>/dev/null || true' EXIT
for _ in $(seq 1 120); do
  (exec 3<>/dev/tcp/127.0.0.1/"$PORT") 2>/dev/null && break
  sleep 0.5
done
mvn -B -q test -Dtest=LauncherTest#startShowsTheEmailLogin -Dsurefire.failIfNoSpecifiedTests=false \
  -Dtomato.external.server=http://127.0.0.1:"$PORT" -Dtomato.png="$PWD/target/start/screen.png"
echo "The app's screen: target/start/screen.png"
