#!/usr/bin/env bash
# Installs what the build needs, takes the classes out of the .aar packages that main code
# compiles against, then runs Maven with the given goals (default: test).
set -euo pipefail
cd "$(dirname "$0")"
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
    apt-get update && apt-get install -y aapt android-framework-res
fi
for aar in androidx.core:core:1.13.1 androidx.localbroadcastmanager:localbroadcastmanager:1.1.0; do
    name=$(echo "$aar" | cut -d: -f2)-$(echo "$aar" | cut -d: -f3)
    if [ ! -f "target/aar/$name.jar" ]; then
        mvn -q dependency:copy -Dartifact="$aar:aar" -DoutputDirectory=target/aar
        (cd target/aar && jar xf "$name.aar" classes.jar && mv classes.jar "$name.jar")
    fi
done
mvn -B -ntp "${@:-test}"
