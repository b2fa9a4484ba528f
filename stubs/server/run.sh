#!/bin/sh
# Backend replacement for tests and local runs: compiles the server into target/server and starts it.
# Usage: stubs/server/run.sh [PORT]   (default 8080)
set -e
ROOT="$(cd "$(dirname "$0")/../.." && pwd)"
PORT="${1:-8080}"
GSON="$ROOT/target/deps/gson-2.10.1.jar"
[ -f "$GSON" ] || GSON="$HOME/.m2/repository/com/google/code/gson/gson/2.10.1/gson-2.10.1.jar"
OUT="$ROOT/target/server"
mkdir -p "$OUT"
javac -nowarn -d "$OUT" -cp "$GSON" $(find "$ROOT/stubs/server/src/main/java" -name '*.java')
exec java -cp "$OUT:$GSON" tomato.server.TomatoServer --port "$PORT" --seed "$ROOT/stubs/server/seed.json"
