#!/bin/sh
# Makes R and target/resources.ap_ from the app's res and the unpacked AARs' res with Debian's aapt:
# the app's res first, then the support library and android.arch, then the other libraries,
# androidx last (aapt's first -S wins). support-compat's res clashes with androidx.core's, which
# covers it, so it is left out.
set -e
cd "$(dirname "$0")/.."
res() { find target/aars -type d -name res -path "$1" | grep -v /support-compat/ | sort; }
dirs="$(res '*/com/android/support/*') $(res '*/android/arch/*')"
dirs="$dirs $(find target/aars -type d -name res | grep -v -e /com/android/support/ -e /android/arch/ -e /androidx/ | sort)"
dirs="$dirs $(res '*/androidx/*')"
S=""
for d in $dirs; do S="$S -S $d"; done
packages=""
for r in $(find target/aars -name R.txt -size +0); do
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$(dirname "$r")/AndroidManifest.xml" | head -n 1)
  packages="$packages${packages:+:}$p"
done
A=""
for a in $(find target/aars -type d -name assets); do A="$A -A $a"; done
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay --extra-packages "$packages" \
  -M src/main/AndroidManifest.xml -S src/main/res $S $A \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J target/generated-sources/r -F target/resources.ap_
