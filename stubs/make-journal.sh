#!/usr/bin/env bash
# Makes a stand-in old journal (see journal.sql) in the folder given: Journal_Database,
# support_files/ and lib/. Run from the repository root after the build.
# Usage: bash stubs/make-journal.sh <folder>
set -euo pipefail
folder="${1:?usage: bash stubs/make-journal.sh <folder>}"
mkdir -p "$folder/support_files" "$folder/lib"
java -cp "target/lib/*" -Dderby.ui.codeset=UTF-8 \
    -Dij.database="jdbc:derby:$folder/Journal_Database;create=true" \
    org.apache.derby.tools.ij stubs/journal.sql
