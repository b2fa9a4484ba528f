#!/bin/bash
# Runs aapt alone over src/main/res and the libraries' res into a private folder: prints aapt's errors.
set -euo pipefail
cd "$(dirname "$0")/.."
[ -f target/libs.stamp ] || { echo "run build/prepare.sh once first"; exit 1; }
D=$(mktemp -d /tmp/rescheck.XXXX)
bash build/aapt.sh $D/res.ap_ $D/gen && echo "aapt: ok ($D/gen holds R)"
