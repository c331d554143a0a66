#!/bin/sh
# Stand-in for the native library libSSJ (not available): builds stubs/native/ssj.c into
# libSSJ.so for this machine (x86_64 or aarch64) with gcc and the JDK's jni.h.
# Usage: sh stubs/native/build.sh [output dir, default target/native under the project]
# Then run Java with -Djava.library.path=<output dir>, where System.loadLibrary("SSJ") finds it.
set -e
root=$(cd "$(dirname "$0")/../.." && pwd)
out=${1:-$root/target/native}
if [ -z "$JAVA_HOME" ]; then
	JAVA_HOME=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
fi
mkdir -p "$out"
gcc -shared -fPIC -O2 -Wall -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" \
	-o "$out/libSSJ.so" "$root/stubs/native/ssj.c"
