#!/bin/bash
# fit-excludes.sh [REPO]: maintains build-excludes.txt. Start from an empty list (its first line only) after filling gaps.
# Each round: compile (mvn -o compile), add every file with an error to REPO/build-excludes.txt with its
# first error as the reason, repeat until the rest compiles.
R=${1:-.}; cd "$R" || exit 1
for i in $(seq 1 30); do
  rm -rf target/classes; mvn -B -o compile > target-fit.log 2>&1 && { echo "round $i: compiles"; rm -f target-fit.log; exit 0; }
  grep -E '^\[ERROR\] (file://)?/.*/target/build-src/' target-fit.log | python3 -c '
import sys,re
seen={}
for l in sys.stdin:
    m=re.search(r"target/build-src/(\S+?\.(?:kt|java))\S*\s+(.*)",l)
    if m and m.group(1) not in seen: seen[m.group(1)]=m.group(2).strip()[:110]
for f,r in seen.items(): print(f"{f}   # {r}")' > target-fit.new
  if [ ! -s target-fit.new ]; then echo "round $i: build fails without file errors:"; grep ERROR target-fit.log | head -20; exit 1; fi
  echo "round $i: excluding $(wc -l < target-fit.new)"; cat target-fit.new >> build-excludes.txt; rm -f target-fit.new
done
