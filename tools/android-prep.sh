#!/usr/bin/env bash
# Stages the sources, makes the AAR dependencies usable without the Android Gradle plugin, then runs aapt.
# Called by the pom at generate-sources:  tools/android-prep.sh <basedir> <builddir> "<excluded paths>"
#   * src/main/java + stubs/java, less the pom's exclusion list     -> <builddir>/staged (what is compiled)
# Inputs: <builddir>/aar-main.txt and aar-test.txt, written by maven-dependency-plugin:build-classpath
# (includeTypes=aar; runtime scope resp. test scope), in Maven's resolution order.
#   * classes.jar + libs/*.jar of runtime AARs   -> <builddir>/classes       (javac/kotlinc/surefire see them)
#   * classes.jar + libs/*.jar of test-only AARs -> <builddir>/test-classes  (e.g. androidx.test:monitor)
#   * res/ of every AAR, fixed for aapt v1 (tools/AarResFix.java), + src/main/res
#       -> aapt -> <builddir>/generated-sources/r (R.java for the app and every library package)
#                  <builddir>/resources.ap_        (resource APK; Robolectric loads it, see test_config.properties)
#   * assets/ of src/main and every AAR         -> <builddir>/merged-assets
set -euo pipefail
BASE=$(cd "${1:-.}" && pwd); OUT=${2:-$BASE/target}
TOOLS=$(cd "$(dirname "${BASH_SOURCE[0]}")" && pwd)
AAPT=${AAPT:-aapt}
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
if ! command -v "$AAPT" >/dev/null || [ ! -f "$FW" ] || ! command -v unzip >/dev/null; then
  echo "android-prep: needs Debian's aapt, framework-res.apk and unzip:" >&2
  echo "  apt-get update && apt-get install -y aapt android-framework-res unzip" >&2
  exit 1
fi
# 0. the staged sources
rm -rf "$OUT/staged"; mkdir -p "$OUT/staged"
cp -r "$BASE/src/main/java/." "$OUT/staged/"
[ -d "$BASE/stubs/java" ] && cp -r "$BASE/stubs/java/." "$OUT/staged/"
for path in ${3:-}; do
  [ -e "$BASE/src/main/java/$path" ] || { echo "android-prep: excluded path not found: $path" >&2; exit 1; }
  rm -rf "$OUT/staged/$path"
done

read_list() { if [ -s "$1" ]; then tr ':' '\n' < "$1" | grep -v '^$' || true; fi; }
mapfile -t MAIN < <(read_list "$OUT/aar-main.txt")
mapfile -t ALL  < <(read_list "$OUT/aar-test.txt")
declare -A IS_MAIN=(); for a in "${MAIN[@]}"; do IS_MAIN[$a]=1; done

rm -rf "$OUT/aar" "$OUT/generated-sources/r" "$OUT/merged-assets"
mkdir -p "$OUT/aar" "$OUT/classes" "$OUT/test-classes" "$OUT/generated-sources/r" "$OUT/merged-assets"
[ -d "$BASE/src/main/assets" ] && cp -r "$BASE/src/main/assets/." "$OUT/merged-assets/"
RES_ARGS=(); PKGS=()
for aar in "${MAIN[@]}" "${ALL[@]}"; do
  dir="$OUT/aar/$(basename "$aar" .aar)"
  [ -d "$dir" ] && continue                      # main list comes first
  mkdir -p "$dir"
  unzip -qo "$aar" -d "$dir"
  dest="$OUT/test-classes"; [ -n "${IS_MAIN[$aar]:-}" ] && dest="$OUT/classes"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$dest"; fi
  done
  if [ -d "$dir/assets" ]; then cp -rn "$dir/assets/." "$OUT/merged-assets/"; fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    RES_ARGS+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    if [ -n "$pkg" ]; then PKGS+=("$pkg"); fi
  fi
done
java "$TOOLS/AarResFix.java" "$OUT/aar"      # aapt2-only syntax -> aapt syntax; writes _ids/res
APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$BASE/src/main/AndroidManifest.xml" | head -1)
EXTRA=$(printf '%s\n' "${PKGS[@]}" | grep -vx "$APP_PKG" | sort -u | paste -sd: - || true)
ASSETS=(); if [ -n "$(ls -A "$OUT/merged-assets")" ]; then ASSETS=(-A "$OUT/merged-assets"); fi
CMD=("$AAPT" package -f -m --auto-add-overlay
  -M "$BASE/src/main/AndroidManifest.xml" -I "$FW"
  -S "$BASE/src/main/res" "${RES_ARGS[@]}" -S "$OUT/aar/_ids/res" "${ASSETS[@]}"
  ${EXTRA:+--extra-packages "$EXTRA"}
  -J "$OUT/generated-sources/r" -F "$OUT/resources.ap_")
echo "${CMD[*]}" > "$OUT/aapt-command.txt"
"${CMD[@]}" || { echo "android-prep: aapt failed; command in $OUT/aapt-command.txt" >&2; exit 1; }
