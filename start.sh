#!/usr/bin/env bash
# Builds the applet, serves its code base (target/web: the jar, the JNLP and res/) over HTTP on
# 127.0.0.1 and opens it in IcedTea-Web's javaws. The server stops when javaws ends.
# The port is the first argument, else HOMING_PORT, else 8000.
set -eu
cd "$(dirname "$0")"
port=${1:-${HOMING_PORT:-8000}}

mvn -q -B -DskipTests package

python3 -m http.server "$port" --bind 127.0.0.1 --directory target/web >/dev/null 2>&1 &
server=$!
trap 'kill "$server" 2>/dev/null' EXIT
until (exec 3<>"/dev/tcp/127.0.0.1/$port") 2>/dev/null; do
	kill -0 "$server" 2>/dev/null || { echo "start.sh: no server on 127.0.0.1:$port" >&2; exit 1; }
	sleep 0.2
done

javaws "http://127.0.0.1:$port/Homing.jnlp"
