#!/usr/bin/env bash
# Starts the program: the app runs in Robolectric, its host here, from its launcher, with the
# backend stand-in on loopback, and plays a game's session (see src/test/java/com/dj/game/GameStart.java).
set -euo pipefail
cd "$(dirname "$0")"
bash build.sh test -Dtest=GameStart -Dsurefire.failIfNoSpecifiedTests=false
