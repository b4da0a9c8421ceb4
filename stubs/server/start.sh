#!/bin/sh
# Starts the replacement for the app's API server: start.sh [data.json] [port] [mediaDir]
dir=$(dirname "$0")
exec java -Dkeystore="$dir/api-server.p12" "$dir/ApiServer.java" "${1:-$dir/data.json}" "${2:-3001}" ${3:+"$3"}
