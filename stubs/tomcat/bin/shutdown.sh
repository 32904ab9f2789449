#!/bin/sh
# Stand-in for the install's Tomcat: stops what startup.sh started.
cd "$(dirname "$0")"
[ -f standin.pid ] && kill "$(cat standin.pid)" && rm -f standin.pid
