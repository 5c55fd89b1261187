#!/usr/bin/env bash
# Builds the native-library stand-ins in stubs/native with the machine's gcc (run by
# exec-maven-plugin, see pom.xml):  bash tools/build-native.sh <basedir> <build dir> <java home>
# Output: <build dir>/native/files/lib<name>.so, one per stubs/native/<name>.c (which share relink.h),
# and a link to it as <build dir>/native/lib<name>.so; surefire puts <build dir>/native on java.library.path.
set -euo pipefail
BASEDIR=$1; OUT=$2/native; JHOME=$3
CC=${CC:-gcc}
if ! command -v "$CC" >/dev/null; then
  echo "build-native: '$CC' not found; the native stand-ins need a C compiler: apt-get install -y gcc libc6-dev" >&2
  exit 1
fi
INC=$JHOME/include
if [ ! -f "$INC/jni.h" ] && [ -f "$JHOME/../include/jni.h" ]; then INC=$JHOME/../include; fi
if [ ! -f "$INC/jni.h" ]; then
  echo "build-native: jni.h not found under $JHOME/include: a full JDK is needed" >&2; exit 1
fi
rm -rf "$OUT"
mkdir -p "$OUT/files"
for src in "$BASEDIR"/stubs/native/*.c; do
  name=$(basename "$src" .c)
  "$CC" -shared -fPIC -O2 -I"$INC" -I"$INC/linux" -o "$OUT/files/lib$name.so" "$src"
  ln -s "files/lib$name.so" "$OUT/lib$name.so"
done
