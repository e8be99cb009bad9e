#!/bin/bash
# Compile app + AAR resources with Debian's aapt2 and put AAR classes on the class path
# (unzipped into target/classes and, for test-scoped AARs, target/test-classes).
# usage: aapt.sh <basedir> <project.build.directory>
# Expects maven-dependency-plugin (copy-dependencies, includeTypes=aar) to have copied every AAR
# into <build>/aar/main/*.aar (compile/runtime scope) and <build>/aar/test/*.aar (test scope).
set -euo pipefail
BASE=$1
OUT=$2
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
GEN=$OUT/generated-sources/r
FLAT=$OUT/aapt2-flat

# 0. unzip each AAR next to itself: aar/main/foo-1.0.aar -> aar/main/foo-1.0/
for aar in "$OUT"/aar/main/*.aar "$OUT"/aar/test/*.aar; do
  [ -f "$aar" ] || continue
  d=${aar%.aar}
  rm -rf "$d"; mkdir -p "$d"
  unzip -qo "$aar" -d "$d"
done

# 1. classes.jar of every AAR -> target/classes (main) / target/test-classes (test scope)
mkdir -p "$OUT/classes" "$OUT/test-classes"
for jar in "$OUT"/aar/main/*/classes.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$OUT/classes"; done
for jar in "$OUT"/aar/test/*/classes.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$OUT/test-classes"; done

# 2. aapt2: each AAR's res, then the app's res last (it wins); R.java for the app package,
#    com.dormetix.tools and every AAR package, all from this one link, so their ids match resources.ap_.
rm -rf "$FLAT"; mkdir -p "$FLAT"
overlays=()
pkgs=(com.dormetix.tools)
for d in "$OUT"/aar/main/*/; do
  name=$(basename "$d")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    aapt2 compile --dir "$d/res" -o "$FLAT/$name.zip"
    overlays+=(-R "$FLAT/$name.zip")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && pkgs+=("$pkg")
done
aapt2 compile --dir "$BASE/src/main/res" -o "$FLAT/app.zip"
overlays+=(-R "$FLAT/app.zip")
assets=()
[ -d "$BASE/src/main/assets" ] && assets=(-A "$BASE/src/main/assets")
rm -rf "$GEN"; mkdir -p "$GEN"
extra=$(IFS=:; echo "${pkgs[*]}")
aapt2 link --auto-add-overlay \
  --manifest "$BASE/src/main/AndroidManifest.xml" \
  -I "$FRAMEWORK" \
  "${overlays[@]}" "${assets[@]}" \
  --extra-packages "$extra" \
  --java "$GEN" \
  -o "$OUT/resources.ap_"
echo "aapt2: $(find "$GEN" -name R.java | wc -l) R.java files, $(stat -c %s "$OUT/resources.ap_") bytes resources.ap_"
