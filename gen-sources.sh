#!/bin/bash
# Unpacks the AARs, makes R with aapt and the AIDL interfaces.
set -e
cd "$(dirname "$0")"
t=target; g=$t/gen; rm -rf $g; mkdir -p $g $t/classes
res=(); pk=()
for a in $t/aar/*.aar; do
  d=${a%.aar}; rm -rf $d; unzip -qo $a -d $d
  [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d $t/classes
  [ -n "$(ls -A $d/res 2>/dev/null)" ] && res+=(-S $d/res)
  pk+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml))
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $g -F $t/resources.ap_ --extra-packages $(IFS=:; echo "${pk[*]}")
aidl --lang=java -I src/main/aidl -o $g $(find src/main/aidl -name '*.aidl')
