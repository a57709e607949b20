#!/bin/bash
# Build steps that Maven has no plugin for, called by pom.xml: puts the AARs' classes and
# resources to use, links the resources with Debian's aapt v1 and writes Robolectric's test config.
# "build.sh room", after kapt, drops its copy of the sources and Room's copy of the committed ShoppingListDao_Impl.
set -e
T=$PWD/target
if [ "$1" = room ]; then rm -rf $T/kapt-src $T/generated-sources/kapt/compile/com/gallerix/kaimono/data/dao/ShoppingListDao_Impl.java; exit; fi
rm -rf $T/kapt-src $T/lib $T/res $T/gen
mkdir -p $T/classes $T/lib $T/gen $T/test-classes/com/android/tools
# kapt reads the sources without the committed Room code
cp -r src/main/java $T/kapt-src
find $T/kapt-src -name '*_Impl.java' -delete
S= P=
for f in $T/aar/*.aar; do
  d=$T/lib/$(basename $f .aar)
  unzip -qo $f -d $d
  unzip -qo $d/classes.jar -d $T/classes
  [ -d $d/res ] && S="$S -S $d/res"
  [ -s $d/R.txt ] && P=$P:$(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | cut -d'"' -f2)
done
# aapt v1 predates these: ids declared with <id>, and core's attr android:lStar (API 31)
sed -i -e 's/<id name=/<item type="id" name=/' -e 's/<attr name="android:lStar"\/>/<attr name="android_lStar" format="float"\/>/' $T/lib/*/res/values/values.xml
# aapt v1 has no navigation type: the graph goes under xml with an alias, and R.java's ids are pinned
cp -r src/main/res $T/res
mv $T/res/navigation/* $T/res/xml && rmdir $T/res/navigation
awk 'BEGIN { print "<resources><item type=\"navigation\" name=\"nav_graph\">@xml/nav_graph</item>" }
  /final class/ { t = $5 }
  / int / { n = $4; if (t == "style") gsub("_", ".", n); if (t == "id") print "<item type=\"id\" name=\"" n "\"/>"
    printf "<public type=\"%s\" name=\"%s\" id=\"0x%x\"/>\n", t, n, $6 }
  END { print "</resources>" }' src/main/java/com/gallerix/kaimono/R.java > $T/res/values/public.xml
grep -v dataExtractionRules src/main/AndroidManifest.xml > $T/gen/AndroidManifest.xml
aapt package -f -m --auto-add-overlay -M $T/gen/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  -S $T/res $S --extra-packages ${P#:} -J $T/gen -F $T/app.ap_
rm $T/gen/com/gallerix/kaimono/R.java
javac -nowarn -d $T/classes $(find $T/gen -name R.java)
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' $PWD/src/main/AndroidManifest.xml $T/app.ap_ \
  > $T/test-classes/com/android/tools/test_config.properties
