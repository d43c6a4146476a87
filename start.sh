#!/usr/bin/env bash
# Starts the app as a user would: the server stand-in (when it isn't running already) and the
# launcher MainActivity under Robolectric, which prints what HOME shows.
set -euo pipefail
cd "$(dirname "$0")"
url=$(sed -n 's|.*name="COMMON_URL">\(.*\)</string>.*|\1|p' src/main/res/values/strings.xml)
started=
if ! curl -sf "$url/apicontrollers/getcategory.php" >/dev/null; then
    java stubs/server/wallpaperserver/WallpaperServer.java "${url##*:}" &
    started=$!
    trap 'kill $started' EXIT
    for i in $(seq 60); do curl -sf "$url/apicontrollers/getcategory.php" >/dev/null && break; sleep 0.5; done
fi
mvn -q -B test -Dtest=HomeRun -Dsurefire.failIfNoSpecifiedTests=false 2>&1 | grep -vE "\[Robolectric\] WARN|Invalid ID"
