#!/usr/bin/env bash
# Starts the app under Robolectric with its stand-in servers on 127.0.0.1 (see README "Start").
#   stubs/start.sh [hall|zjh] [seconds]
# Prints each screen the app opens (activity and visible texts); screenshots go to target/launch/.
set -euo pipefail
cd "$(dirname "$0")/.."
program=${1:-hall}
mvn -B -q test -Dtest="AppLauncher#$program" -Dsurefire.failIfNoSpecifiedTests=false \
  -Dlaunch.seconds="${2:-20}" -DtrimStackTrace=false -Dsurefire.useFile=false -DredirectTestOutputToFile=false
