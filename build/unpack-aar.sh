#!/bin/sh
# Unpacks one AAR ($2, from the local repository $1) into target/aars/<its repository folder>,
# and its jars' classes into target/classes (androidx.test's into target/test-classes).
set -e
cd "$(dirname "$0")/.."
dir="target/aars/$(dirname "${2#$1/}")"
mkdir -p "$dir"
unzip -o -q "$2" -d "$dir"
case "$dir" in
  */androidx/test/*) out=target/test-classes ;;
  *) out=target/classes ;;
esac
for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
  [ -f "$jar" ] && unzip -o -q "$jar" -d "$out"
done
exit 0
