#!/usr/bin/env bash
# Unpacks every AAR in <target>/aar-files: its jars into <target>/classes (so the modules that depend on this one
# see the classes) and the AAR itself into <target>/aars/<name> (res, R.txt, manifest, assets) for aapt.
# Resources are rewritten into what Debian's aapt 1 (framework API 29) accepts. Skipped when the AAR set is unchanged.
set -euo pipefail
target=$1
cd "$target"
stamp=$(ls aar-files | md5sum)
if [ -f aars/.stamp ] && [ "$(cat aars/.stamp)" = "$stamp" ]; then exit 0; fi
rm -rf aars
mkdir -p aars classes
for f in aar-files/*.aar; do
  d=aars/$(basename "$f" .aar)
  unzip -q -o "$f" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d classes -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 2>/dev/null || true
  done
  [ -d "$d/res" ] && bash "$(dirname "$0")/aapt1-compat.sh" "$d/res"
done
echo "$stamp" > aars/.stamp
