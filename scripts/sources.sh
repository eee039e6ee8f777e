#!/bin/bash
# Lays out target/src: every file under src/main/java except those named in
# scripts/outside-build.txt (the compiled twins of Kotlin sources), as links, so that kotlinc and
# javac compile exactly that set; and the stand-ins and replacements for outside parts in
# stubs/android/java (see README.md).
set -e
cd "$(dirname "$0")/.."
rm -rf target/src && mkdir -p target/src
grep -v '^\s*#' scripts/outside-build.txt | sed 's/\s*#.*//' | grep -v '^\s*$' | sort -u > target/outside-build.lst
(cd src/main/java && find . -type f -name '*.kt' -o -type f -name '*.java') | sed 's#^\./##' | sort \
  | comm -23 - target/outside-build.lst | while read -r f; do
  mkdir -p "target/src/$(dirname "$f")"
  ln -s "$PWD/src/main/java/$f" "target/src/$f"
done
cp -rs "$PWD/stubs/android/java/." target/src/
