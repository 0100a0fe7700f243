# Merges the libraries into lib/android-libs.jar, as Maven takes no AAR.
set -e
rm -rf lib && mkdir -p lib/classes && cd lib
for a in com.davemorrissey.labs:subsampling-scale-image-view:3.10.0:aar com.android.support:support-media-compat:28.0.0:aar \
    com.android.support:support-compat:28.0.0:aar com.android.support:exifinterface:28.0.0:aar \
    com.facebook.fresco:fbcore:1.10.0:aar androidx.test:monitor:1.8.0:aar com.google.code.findbugs:jsr305:3.0.2 \
    com.facebook.infer.annotation:infer-annotation:0.11.2; do
  mvn -q dependency:copy -Dartifact=$a -DoutputDirectory=.
done
cp ../node_modules/react-native/android/com/facebook/react/react-native/0.59.10/*.aar .
cd classes
for f in ../*.aar; do jar xf $f classes.jar && jar xf classes.jar && rm classes.jar; done
for f in ../*.jar; do jar xf $f; done
jar cf ../android-libs.jar .
