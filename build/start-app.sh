#!/bin/bash
# Starts the app under Robolectric against the stand-in server: MainActivity, or the screen named here with
# its extras (name=value for a String, name:int=value, name:bool=value). Saves target/<Screen>.png and prints
# the texts the screen shows.  Usage: build/start-app.sh [Screen] [extra ...]
set -euo pipefail
cd "$(dirname "$0")/.."
screen="${1:-MainActivity}"
shift || true
extras=$(IFS=';'; echo "$*")
mvn -B -q -ntp test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -Dscreen="$screen" -Dextras="$extras"
cat target/start-app.txt
