#!/bin/sh
# Stand-in for the install's Tomcat (the web front end is not part of this repo): answers HTTP with
# an empty page on the Connector port of conf/server.xml, so the monitor's Tomcat start, stop and
# status checks run. Needs socat.
cd "$(dirname "$0")/.."
port=$(sed -n 's/.*<Connector port="\([0-9]*\)".*/\1/p' conf/server.xml)
socat TCP-LISTEN:"$port",bind=127.0.0.1,fork,reuseaddr SYSTEM:'echo HTTP/1.0 200 OK; echo' >/dev/null 2>&1 &
echo $! > bin/standin.pid
