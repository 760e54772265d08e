#!/usr/bin/env bash
# Builds target/framework-extras.apk: the framework resources of newer Android versions that Debian's
# framework-res.apk (API 29) lacks (e.g. android:attr/lStar, read by androidx.core >= 1.7), with their
# real ids, taken from the public constants of android.R in the android-all jar. aapt links the app
# against both. At run time Robolectric uses its own framework, where these ids are the real ones.
# Usage: framework-extras.sh TARGETDIR ANDROID_ALL_JAR FRAMEWORK_RES
set -euo pipefail
target=$1; jar=$2; framework=$3
out="$target/framework-extras.apk"
[ -f "$out" ] && [ "$out" -nt "$jar" ] && exit 0
work="$target/framework-extras"
rm -rf "$work"; mkdir -p "$work/res/values"
aapt dump resources "$framework" | grep -oE 'spec resource 0x[0-9a-f]+ android:[a-z]+/[A-Za-z0-9_.]+' \
  | sed -E 's#.*android:##' | sort -u > "$work/have.txt"
{
  echo '<?xml version="1.0" encoding="utf-8"?>'
  echo '<resources>'
  for type in attr color dimen integer bool string id; do
    javap -cp "$jar" -constants "android.R\$$type" | grep -oE 'public static final int [A-Za-z0-9_]+ = -?[0-9]+;' \
      | sed -E 's/public static final int ([A-Za-z0-9_]+) = (-?[0-9]+);/\1 \2/' | while read -r name value; do
        grep -qxF "$type/$name" "$work/have.txt" && continue
        printf '  <public type="%s" name="%s" id="0x%08x"/>\n' "$type" "$name" "$(( value & 0xffffffff ))"
        case $type in
          attr) echo "  <attr name=\"$name\" format=\"reference|string|color|dimension|boolean|integer|float|fraction\"/>" ;;
          color) echo "  <color name=\"$name\">#00000000</color>" ;;
          dimen) echo "  <dimen name=\"$name\">0dp</dimen>" ;;
          integer) echo "  <integer name=\"$name\">0</integer>" ;;
          bool) echo "  <bool name=\"$name\">false</bool>" ;;
          string) echo "  <string name=\"$name\"></string>" ;;
          id) echo "  <item type=\"id\" name=\"$name\"/>" ;;
        esac
      done
  done
  echo '</resources>'
} > "$work/res/values/extras.xml"
cat > "$work/AndroidManifest.xml" <<'EOF'
<?xml version="1.0" encoding="utf-8"?>
<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>
EOF
aapt package -f -x -M "$work/AndroidManifest.xml" -S "$work/res" -F "$out" 2>&1 | grep -v 'entry count inconsistent' >&2 || true
[ -f "$out" ] || { echo "framework-extras.sh: aapt failed" >&2; exit 1; }
