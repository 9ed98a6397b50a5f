#!/usr/bin/env bash
# Makes R and the resource apk with Debian's aapt 1.
#   aapt.sh <project root> <app target dir> <android-libs target dir>
# The app's res is staged (navigation graphs become xml resources, aapt 1 syntax), each AAR's res follows it,
# and R classes are written for the app (plus its own extra packages) and for each library package from its R.txt.
set -euo pipefail
root=$1; target=$2; libs=$3
here=$(cd "$(dirname "$0")" && pwd)
stage=$target/res-staged
gen=$target/generated-sources/r
rm -rf "$stage" "$gen" "$target/assets-merged" "$target/r-txt"
mkdir -p "$stage" "$gen" "$target/assets-merged" "$target/r-txt"
cp -r "$root/src/main/res/." "$stage/"
for d in "$stage"/navigation*; do
  [ -d "$d" ] || continue
  x=$stage/xml${d##*/navigation}
  mkdir -p "$x"; mv "$d"/* "$x"/; rmdir "$d"
done
find "$stage" -name '*.xml' -print0 | xargs -0 -r perl -pi -e 's{\@navigation/}{\@xml/}g'
bash "$here/aapt1-compat.sh" "$stage"

args=(-S "$stage")
for r in $(ls -d "$libs"/aars/*/res 2>/dev/null | sort); do args+=(-S "$r"); done
[ -d "$root/src/main/assets" ] && cp -r "$root/src/main/assets/." "$target/assets-merged/"
for a in "$libs"/aars/*/assets; do [ -d "$a" ] && cp -rn "$a/." "$target/assets-merged/"; done

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$root/src/main/AndroidManifest.xml" "${args[@]}" -A "$target/assets-merged" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$gen" --custom-package com.telsaza.app \
  --extra-packages com.google.android.thecore:com.android.ui.helper \
  --output-text-symbols "$target/r-txt" -F "$target/resources.ap_"

# R.navigation: the same ids as the xml resources staged from res/navigation*.
navs=$( (ls "$root"/src/main/res/navigation*/*.xml 2>/dev/null || true) | xargs -r -n1 basename | sed 's/\.xml$//' | sort -u)
export NAVS=$(echo $navs)
if [ -n "$navs" ]; then
  for r in $(find "$gen" -name R.java); do
    perl -0pi -e '
      my @n = split / /, $ENV{NAVS}; my $body = "";
      my ($xml) = /public static final class xml \{(.*?)\}/s;
      for my $n (@n) { defined $xml and $xml =~ /public static final int \Q$n\E=(0x[0-9a-f]+);/ and $body .= "        public static final int $n=$1;\n" }
      s|\n\}\s*$|\n    public static final class navigation {\n$body    }\n}\n|s' "$r"
  done
fi

# Library R classes: each AAR's own symbols, with the ids aapt gave them.
perl "$here/lib-r.pl" "$target/r-txt/R.txt" "$gen" "$libs"/aars/*/
