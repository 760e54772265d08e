#!/usr/bin/env bash
# Compiles the app's resources together with the AARs' resources with Debian's aapt (v1),
# writes the R classes, puts the AARs' classes on the class paths and tells Robolectric
# where the manifest and the resource apk are.
# Usage: android-res.sh BASEDIR TARGETDIR APP_PACKAGE FRAMEWORK_RES EXTRA_R_PACKAGES [ANDROID_ALL_JAR]
set -euo pipefail
base=$1; target=$2; pkg=$3; framework=$4; extra=${5:-}; android_all=${6:-}

command -v aapt >/dev/null || { echo "android-res.sh: aapt is missing (apt-get install aapt android-framework-res)" >&2; exit 1; }
[ -f "$framework" ] || { echo "android-res.sh: $framework is missing (apt-get install android-framework-res)" >&2; exit 1; }

aars="$target/aar"
mkdir -p "$aars" "$target/classes" "$target/test-classes" "$target/generated-sources"
rm -rf "$target/aapt-ids"

res_dirs=()
packages=()
unpack() { # $1 = aar file, $2 = class output dir
  local aar=$1 out=$2 name dir
  name=$(echo "$aar" | sed -E 's#.*/repository/##; s#/[^/]+/[^/]+$##; s#/#.#g')-$(basename "$aar" .aar)
  dir="$aars/$name"
  if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    # aapt v1 cannot read the resources that need API 30 or newer
    find "$dir/res" -maxdepth 1 -type d -regex '.*-v\(3[0-9]\|[4-9][0-9]\)\(-.*\)?' -exec rm -rf {} + 2>/dev/null || true
    if [ -d "$dir/res" ]; then
      # <id name="x"/> -> <item type="id" name="x"/>
      grep -rl '<id ' "$dir/res" --include='*.xml' 2>/dev/null | xargs -r sed -i -E 's#<id (name="[^"]*")( */>|></id>)#<item type="id" \1/>#g' || true
      # format on framework attributes inside declare-styleable
      grep -rl 'name="android:' "$dir/res" --include='*.xml' 2>/dev/null | xargs -r sed -i -E 's#<attr (format="[^"]*" )?name="(android:[^"]*)"( format="[^"]*")?#<attr name="\2"#g' || true
    fi
    touch "$dir/.done"
  fi
  [ -f "$dir/classes.jar" ] && (cd "$out" && unzip -qq -o "$dir/classes.jar" -x 'META-INF/*' 2>/dev/null || true)
  for j in "$dir"/libs/*.jar; do [ -f "$j" ] && (cd "$out" && unzip -qq -o "$j" -x 'META-INF/*' 2>/dev/null || true); done
  # The old com.android.support libraries bring their classes only: their resources are the ones
  # that AndroidX carries under the same names.
  case "$aar" in */com/android/support/*) ;; *) if [ -d "$dir/res" ]; then res_dirs+=("$dir/res"); fi ;; esac
  if [ -f "$dir/AndroidManifest.xml" ]; then
    local p
    p=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | sed 's/package="//;s/"//')
    # an R class only for the libraries whose code reads one
    if [ -n "$p" ] && [ -f "$dir/classes.jar" ] && [ "$(unzip -p "$dir/classes.jar" 2>/dev/null | grep -acF "${p//.//}/R\$")" != 0 ]; then
      packages+=("$p")
    fi
  fi
  return 0
}

IFS=: read -r -a main_aars <<< "$(cat "$target/aar-main.txt" 2>/dev/null || true)"
IFS=: read -r -a test_aars <<< "$(cat "$target/aar-test.txt" 2>/dev/null || true)"
for a in "${main_aars[@]}"; do [ -n "$a" ] && unpack "$a" "$target/classes"; done
for a in "${test_aars[@]}"; do [ -n "$a" ] && unpack "$a" "$target/test-classes"; done

app_res="$base/src/main/res"
all_res=("$app_res" "${res_dirs[@]}")

# Every @+id/ and @id/ name, defined once in a base layer, so that forward references link.
mkdir -p "$target/aapt-ids/res/values"
{
  echo '<?xml version="1.0" encoding="utf-8"?>'
  echo '<resources>'
  grep -rhoE '@\+?id/[A-Za-z0-9_]+' "${all_res[@]}" "$base/src/main/AndroidManifest.xml" 2>/dev/null \
    | sed -E 's#@\+?id/##' | sort -u | sed 's#.*#  <item type="id" name="&"/>#'
  echo '</resources>'
} > "$target/aapt-ids/res/values/ids.xml"

# aapt v1 needs attr to stay the first type: every type that occurs must be pinned in public.xml.
public="$app_res/values/public.xml"
if [ -f "$public" ]; then
  types=$( (for d in "${all_res[@]}"; do
              ls "$d" 2>/dev/null | sed -E 's/-.*//' | grep -v '^values$'
              grep -rhoE '<(string|color|dimen|integer|bool|style|attr|plurals|fraction|string-array|integer-array|array|item type="[a-z]+")[ >]' "$d"/values* 2>/dev/null \
                | sed -E 's/^<//;s/[ >]$//;s/item type="([a-z]+)"/\1/;s/(string|integer)-array/array/' || true
            done) | sort -u)
  pinned=$(grep -oE 'type="[a-z]+"' "$public" | sed -E 's/type="//;s/"//' | sort -u || true)
  missing=$(comm -23 <(echo "$types") <(echo "$pinned") | tr '\n' ' ')
  if [ -n "${missing// }" ]; then
    echo "android-res.sh: public.xml pins no resource of type(s): $missing- aapt would put one of them first" >&2
    exit 1
  fi
fi

extra_packages=$(printf '%s\n' "${packages[@]}" ${extra//:/ } | grep -v "^$pkg\$" | sort -u | paste -sd: -)
args=(package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -I "$framework")
if [ -n "$android_all" ]; then
  bash "$(dirname "$0")/framework-extras.sh" "$target" "$android_all" "$framework"
  args+=(-I "$target/framework-extras.apk")
fi
for d in "${all_res[@]}"; do [ -d "$d" ] && args+=(-S "$d"); done
args+=(-S "$target/aapt-ids/res")
[ -d "$base/src/main/assets" ] && args+=(-A "$base/src/main/assets")
# R goes to a new folder first, so that a failed run leaves the last good R classes in place
rm -rf "$target/r-new" "$target/resources-new.ap_"; mkdir -p "$target/r-new"
args+=(-J "$target/r-new" --extra-packages "$extra_packages" --output-text-symbols "$target" -0 arsc -F "$target/resources-new.ap_")
aapt "${args[@]}" 2>&1 | grep -v 'ResTable_typeSpec entry count inconsistent' >&2 || true
[ -f "$target/resources-new.ap_" ] || { echo "android-res.sh: aapt failed" >&2; exit 1; }
rm -rf "$target/generated-sources/r"; mv "$target/r-new" "$target/generated-sources/r"; mv "$target/resources-new.ap_" "$target/resources.ap_"

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF2
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=$pkg
EOF2
