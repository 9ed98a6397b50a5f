#!/usr/bin/env bash
# Rewrites a res folder in place into the syntax that aapt 1 (framework API 29) reads.
set -euo pipefail
res=$1
find "$res" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r perl -0pi -e '
  s{<id name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g;
  s{<id name="([^"]+)"\s*>\s*</id>}{<item type="id" name="$1"/>}g;
  s{<attr name="android:lStar"\s*/>}{}g;
  s{<attr(?:\s+format="[^"]*")?\s+name="(android:[^"]+)"(?:\s+format="[^"]*")?\s*/>}{<attr name="$1"/>}g;
  s{<dimen name="([^"]+)">([0-9.]+%)</dimen>}{<item name="$1" type="dimen" format="fraction">$2</item>}g;
'
find "$res" -name '*.xml' ! -path '*/values*' -print0 | xargs -0 -r perl -pi -e 's{"\@id/}{"\@+id/}g; s{\s*android:lStar="[^"]*"}{}g'
# Material You system colours (API 31) become an opaque grey of the same lightness.
find "$res" -name '*.xml' -print0 | xargs -0 -r perl -pi -e '
  s{\@android:color/system_(?:accent|neutral)\d_(\d+)}{sprintf("#FF%02X%02X%02X", (255 * (1000 - $1) / 1000) x 3)}ge'
