#!/bin/bash
# aapt v1 over the app's res and the libraries' fixed-up res: writes the resources APK ($1) and R sources ($2).
set -euo pipefail
cd "$(dirname "$0")/.."
APK=$1; GEN=$2
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
# dependents before their dependencies: the first -S that holds a name wins
ORDER="material constraintlayout appcompat-resources appcompat"
args=()
for p in $ORDER; do for d in target/lib-res/$p-[0-9]*; do [ -d "$d" ] && args+=(-S "$d"); done; done
for d in target/lib-res/*; do
  n=$(basename "$d" | sed 's/-[0-9][0-9.a-z-]*$//')
  case " $ORDER " in *" $n "*) ;; *) args+=(-S "$d");; esac
done
pkgs=$(for m in target/aar/*/AndroidManifest.xml; do sed -n 's/.*package="\([^"]*\)".*/\1/p' "$m" | head -1; done | sort -u | grep -vx com.zaltador.mrtomato | paste -sd: -)
rm -rf "$GEN"; mkdir -p "$GEN" "$(dirname "$APK")"
appres=(); [ -d src/main/res ] && appres=(-S src/main/res)
# the libraries' assets (libphonenumber's metadata, the rich editor's page) go into the same APK
ASSETS="$GEN-assets"; rm -rf "$ASSETS"; mkdir -p "$ASSETS"
for a in target/aar/*/assets; do [ -d "$a" ] && cp -r "$a"/. "$ASSETS"/; done
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${appres[@]}" "${args[@]}" \
  --extra-packages "$pkgs" -I $FRAMEWORK -A "$ASSETS" -J "$GEN" -F "$APK"
python3 build/fix_r.py "$GEN"
