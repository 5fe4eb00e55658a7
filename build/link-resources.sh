#!/usr/bin/env bash
# Build step (run by Maven in generate-sources): the AARs that maven-dependency-plugin copied into
# target/aar-files are unpacked into target/aars (and target/test-aars); they get their classes onto the class path (unpacked into
# target/classes, target/test-classes), and Debian's aapt links the app's resources with theirs into
# target/resources.ap_, the resource package Robolectric loads, writing the R classes of the AAR
# packages. The app's own R is not taken from aapt: the committed R.java is, and
# src/main/res/values/public.xml pins its ids.
set -euo pipefail
framework=$1
root=$(cd "$(dirname "$0")/.." && pwd)
target=$root/target
command -v aapt >/dev/null || { echo "aapt is missing: apt-get install aapt android-framework-res" >&2; exit 1; }

python3 - "$target" <<'EOF'
import os, sys, zipfile, glob
target = sys.argv[1]
for kind, dst in (("main", "aars"), ("test", "test-aars")):
    for aar in glob.glob(os.path.join(target, "aar-files", kind, "*.aar")):
        out = os.path.join(target, dst, os.path.basename(aar)[:-4])
        if not os.path.isdir(out):
            zipfile.ZipFile(aar).extractall(out)
for src, dst in (("aars", "classes"), ("test-aars", "test-classes")):
    out = os.path.join(target, dst)
    stamp = os.path.join(out, ".aar-classes")
    if os.path.exists(stamp):
        continue
    os.makedirs(out, exist_ok=True)
    jars = glob.glob(os.path.join(target, src, "*", "classes.jar")) + glob.glob(os.path.join(target, src, "*", "libs", "*.jar"))
    for jar in sorted(jars):
        with zipfile.ZipFile(jar) as z:
            for n in z.namelist():
                if n.endswith("/") or n.upper().endswith((".SF", ".RSA", ".DSA")) or n.endswith("MANIFEST.MF"):
                    continue
                z.extract(n, out)
    open(stamp, "w").close()
EOF

res_args=()
packages=()
for aar in "$target"/aars/*/; do
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
    # Debian's aapt (API 29) reads <id name=".."/> only as <item type="id" name=".."/>.
    { grep -rl '<id name=' "$aar/res" || true; } | xargs -r sed -i 's/<id name=/<item type="id" name=/g'
    res_args+=(-S "$aar/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)
    packages+=("$pkg")
  fi
done
gen=$target/generated-sources/aapt
rm -rf "$gen"; mkdir -p "$gen"
assets=()
[ -d "$root/src/main/assets" ] && assets=(-A "$root/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$root/src/main/AndroidManifest.xml" -I "$framework" \
  -S "$root/src/main/res" "${res_args[@]}" "${assets[@]}" \
  -J "$gen" --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -F "$target/resources.ap_"
rm -f "$gen/com/renririo/tripeaks/solitaire/R.java"

config=$target/test-classes/com/android/tools
mkdir -p "$config"
cat > "$config/test_config.properties" <<EOF
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$root/src/main/assets
android_resource_apk=$target/resources.ap_
android_custom_package=com.renririo.tripeaks.solitaire
EOF
