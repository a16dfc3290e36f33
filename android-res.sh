#!/usr/bin/env bash
# android-res.sh - run by exec-maven-plugin at generate-sources, after dependency:copy-dependencies put every AAR of
# the build into target/aar-files/. It
#  1. unzips each AAR once into target/aar/<artifactId-version>/ (classes.jar, libs/, res/, assets/, manifest, R.txt);
#  2. unzips every classes.jar and libs/*.jar into target/classes, so kotlinc, javac and surefire see them;
#  3. links the app's res (src/main/res, then stubs/libs/res) over all AAR res with Debian's aapt2 against Debian's
#     framework-res.apk into target/resources.ap_ (with src/main/assets) - what Robolectric loads. The ids of the
#     first commit's hand-written R.java files are pinned (--stable-ids), so those files stay as they are;
#  4. writes R.java for the manifest package, for every AAR package (only the symbols of its R.txt) and for the
#     packages of r-packages.txt (full copies) into target/generated-sources/r.
# Needs: aapt android-framework-res (apt-get install), unzip, perl, cksum.
# Usage: android-res.sh <project basedir> <build dir>
set -euo pipefail
BASE=$(cd "${1:-.}" && pwd); OUT=${2:-$BASE/target}
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=$BASE/src/main/AndroidManifest.xml
APP_RES=("$BASE/src/main/res" "$BASE/stubs/libs/res")
APP_ASSETS=$BASE/src/main/assets
SRC=$BASE/src/main/java
EXTRA_R_PACKAGES=$(cat "$BASE/r-packages.txt" 2>/dev/null | tr '\n' ':' || true)
GEN=$OUT/generated-sources/r
command -v aapt2 >/dev/null || { echo "android-res.sh: aapt2 not found (apt-get install aapt android-framework-res)" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "android-res.sh: $FRAMEWORK not found (apt-get install android-framework-res)" >&2; exit 1; }

mkdir -p "$OUT/classes" "$GEN" "$OUT/aar"
dirs=()
for f in "$OUT"/aar-files/*.aar; do
  d=$OUT/aar/$(basename "$f" .aar); dirs+=("$d")
  sum=$(cksum < "$f")
  [ -f "$d/.stamp" ] && [ "$(cat "$d/.stamp")" = "$sum" ] && continue
  rm -rf "$d"; mkdir -p "$d"
  unzip -qqo "$f" classes.jar 'libs/*' 'res/*' 'assets/*' AndroidManifest.xml R.txt -d "$d" 2>/dev/null || [ $? -eq 11 ]
  echo "$sum" > "$d/.stamp"
done
declare -A pkg_of
for d in "${dirs[@]}"; do
  [ -f "$d/classes.jar" ] && unzip -qqo "$d/classes.jar" -d "$OUT/classes"
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qqo "$j" -d "$OUT/classes"; done
  [ -f "$d/AndroidManifest.xml" ] && pkg_of[$d]=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
done
IFS=: read -r -a extra <<< "$EXTRA_R_PACKAGES"
APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)

# stable ids from the hand-written R.java files: "<app package>:<type>/<name> = 0x7f......"
STABLE=$OUT/stable-ids.txt
find "$SRC" -name R.java -print0 | xargs -0 -r perl -ne '
  BEGIN { $pkg = shift @ARGV; }
  if (/static final class (\w+)/) { $t = $1; }
  if ($t ne "styleable" && /static final int (\w+) = (-?\d+);/) { $k = "$t/$1"; printf "%s:%s = 0x%08x\n", $pkg, $k, $2 unless $seen{$k}++; }' "$APP_PKG" > "$STABLE"

rm -rf "$GEN" "$OUT/rtxt" && mkdir -p "$GEN" "$OUT/rtxt"
assets=(); [ -d "$APP_ASSETS" ] && assets=(-A "$APP_ASSETS")
# later -R overlays win: libraries first (material and appcompat last among them), the app's res last
flat=$OUT/aapt2-flat; rm -rf "$flat"; mkdir -p "$flat"; overlays=()
for pass in rest material appcompat; do
  for d in "${dirs[@]}"; do
    n=$(basename "$d"); [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] || continue
    case "$pass:$n" in rest:material-*|rest:appcompat-[0-9]*) continue ;; rest:*) ;; material:material-*|appcompat:appcompat-[0-9]*) ;; *) continue ;; esac
    z=$flat/$n.zip; aapt2 compile --dir "$d/res" -o "$z"; overlays+=(-R "$z")
  done
done
i=0; for r in "${APP_RES[@]}"; do [ -d "$r" ] || continue; i=$((i+1)); aapt2 compile --dir "$r" -o "$flat/app$i.zip"; overlays+=(-R "$flat/app$i.zip"); done
aapt2 link -I "$FRAMEWORK" --manifest "$MANIFEST" --auto-add-overlay --stable-ids "$STABLE" "${overlays[@]}" \
  "${assets[@]}" --java "$GEN" --output-text-symbols "$OUT/rtxt/R.txt" -o "$OUT/resources.ap_"
APP_R=$GEN/${APP_PKG//.//}/R.java

# R classes for the other packages: each AAR package gets the symbols of its own R.txt with the final ids;
# the packages of r-packages.txt get a full copy. A package whose R.java is hand-written in src/main/java is skipped.
handwritten() { [ -f "$SRC/${1//.//}/R.java" ]; }
declare -A done_pkg=(["$APP_PKG"]=1)
for d in "${dirs[@]}"; do
  p=${pkg_of[$d]:-}; [ -z "$p" ] && continue; [ -n "${done_pkg[$p]:-}" ] && continue; done_pkg[$p]=1
  [ -s "$d/R.txt" ] || continue
  handwritten "$p" && continue
  mkdir -p "$GEN/${p//.//}"
  perl -e '
    my ($appr, $librtxt, $pkg) = @ARGV; my %v;
    open(my $a, "<", $appr) or die; while (<$a>) { chomp; if (/^(int(?:\[\])?) (\w+) (\w+) (.*)$/) { $v{"$2 $3"} = [$1, $4]; } }
    open(my $l, "<", $librtxt) or die; my %by;
    while (<$l>) { if (/^int(?:\[\])? (\w+) (\w+) /) { my $e = $v{"$1 $2"}; next unless $e; $by{$1}{$2} = $e; } }
    print "/* generated by android-res.sh from R.txt */\npackage $pkg;\n\npublic final class R {\n";
    for my $t (sort keys %by) { print "  public static final class $t {\n";
      for my $n (sort keys %{$by{$t}}) { my ($ty, $val) = @{$by{$t}{$n}};
        if ($ty eq "int[]") { $val =~ s/[{}]//g; $val =~ s/^\s+|\s+$//g; print "    public static final int[] $n = { $val };\n"; }
        else { print "    public static final int $n = $val;\n"; } }
      print "  }\n"; }
    print "}\n";' "$OUT/rtxt/R.txt" "$d/R.txt" "$p" > "$GEN/${p//.//}/R.java"
done
for p in "${extra[@]}"; do
  [ -z "$p" ] && continue; [ -n "${done_pkg[$p]:-}" ] && continue; done_pkg[$p]=1
  handwritten "$p" && continue
  mkdir -p "$GEN/${p//.//}"
  sed "s/^package $APP_PKG;/package $p;/" "$APP_R" > "$GEN/${p//.//}/R.java"
done
echo "android-res.sh: ${#dirs[@]} AARs, R for $(find "$GEN" -name R.java | wc -l) packages, $(wc -l < "$STABLE") pinned ids"
