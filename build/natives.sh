#!/usr/bin/env bash
# Builds the native-library stand-in (stubs/jni/natives.c) for this machine, once under each
# library name the Java code loads, into target/jni (surefire's java.library.path).
set -euo pipefail
cd "$(dirname "$0")/.."
java_home="$1"
out=target/jni
mkdir -p "$out"
gcc -shared -fPIC -O2 -I"$java_home/include" -I"$java_home/include/linux" \
    -o "$out/libstandin.so" stubs/jni/natives.c
for name in c++_shared skwai FaceMagic ffmpeg ksaudioprocesslib ycnn2 daenerys videoprocessor \
    ksvideorendersdkjni kpg CGE CGEExt; do
  cp "$out/libstandin.so" "$out/lib$name.so"
done
