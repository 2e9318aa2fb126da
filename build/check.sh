#!/bin/bash
# Developer check, without Maven: compiles the given sources (and what they use, found on the source path)
# against the build's class path, with R made afresh from src/main/res. Run `mvn -q generate-sources` once first.
# Usage: build/check.sh path/To/File.java ...   (prints javac's errors; exit code is javac's)
cd "$(dirname "$0")/.."
[ -f target/cp.txt ] || mvn -q dependency:build-classpath -Dmdep.outputFile=target/cp.txt -Dmdep.includeScope=compile >/dev/null
tmp=$(mktemp -d)
trap 'rm -rf "$tmp"' EXIT
res=(); while read -r d; do [ -n "$d" ] && res+=(-S "$d"); done < target/res-dirs.txt
mkdir -p "$tmp/r" "$tmp/out"
aapt package -f --auto-add-overlay -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${res[@]}" -m -J "$tmp/r" >"$tmp/aapt.log" 2>&1 || { grep -v '^\s*$' "$tmp/aapt.log" | sort -u | head -40; exit 1; }
javac -nowarn -encoding UTF-8 -Xmaxerrs 5000 -proc:none -d "$tmp/out" -cp "$(cat target/cp.txt):target/aar-classes" \
  -sourcepath "src/main/java:stubs/java:$tmp/r:target/generated-sources/r-libs" "$@" 2>&1 | grep -v '^Note:'
exit "${PIPESTATUS[0]}"
