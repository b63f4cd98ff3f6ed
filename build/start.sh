#!/usr/bin/env bash
# Starts the app under Robolectric as a first-time user (see src/test/java/com/wellaro/wobai/StartApp.java).
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -DtrimStackTrace=false \
    -Dsurefire.useFile=false 2>&1 | grep -v '^\[Robolectric\] WARN' 
