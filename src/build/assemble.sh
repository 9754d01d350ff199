#!/usr/bin/env bash
# Lays out target/install, an Eclipse install folder that runs ForeFlight:
#   plugins/   every platform bundle as <symbolicName>_<version>.jar, the batik and jxpath jars
#              wrapped as bundles, and this plug-in as an unpacked folder
#   features/  the ForeFlight feature, which the update manager sees on the local site
#   configuration/config.ini, and foreflight.sh to start it.
# Run by the Maven package phase, after the dependency plug-in has filled target/bundles,
# target/wrap and target/lib.
set -euo pipefail
cd "$(dirname "$0")/../.."
target=target
install=$target/install
rm -rf "$install"
mkdir -p "$install/plugins" "$install/features" "$install/configuration"

# The value of a manifest header, with continuation lines joined and attributes dropped.
header() {
  unzip -p "$1" META-INF/MANIFEST.MF | tr -d '\r' \
    | awk '/^ / { line = line substr($0, 2); next } { if (line != "") print line; line = $0 } END { print line }' \
    | sed -n "s/^$2: *//p" | sed 's/;.*//'
}

for jar in "$target"/bundles/*.jar; do
  cp "$jar" "$install/plugins/$(header "$jar" Bundle-SymbolicName)_$(header "$jar" Bundle-Version).jar"
done

# Wraps plain jars into one bundle that exports all their packages.
wrap() {
  local name=$1 version=$2 imports=$3; shift 3
  local dir=$target/wrap/$name
  rm -rf "$dir"; mkdir -p "$dir"
  for jar in "$@"; do unzip -qo "$jar" -d "$dir"; done
  rm -rf "$dir/META-INF"; mkdir "$dir/META-INF"
  local exports
  exports=$(cd "$dir" && find . -name '*.class' -printf '%h\n' | sort -u | sed 's#^\./##; s#/#.#g' \
    | sed "s/\$/;version=\"$version\"/" | paste -sd, -)
  {
    echo "Manifest-Version: 1.0"
    echo "Bundle-ManifestVersion: 2"
    echo "Bundle-SymbolicName: $name"
    echo "Bundle-Version: $version"
    echo "Export-Package: $exports"
    [ -n "$imports" ] && echo "Import-Package: $imports"
    echo "DynamicImport-Package: *"
  } | fold -w 70 | sed '2,$s/^/ /; s/^ \(Manifest-Version\|Bundle-\|Export-Package\|Import-Package\|DynamicImport\)/\1/' > "$dir/META-INF/MANIFEST.MF"
  (cd "$dir" && jar cfm "../../install/plugins/${name}_$version.jar" META-INF/MANIFEST.MF .)
}
wrap org.apache.batik.css 1.13.0 org.w3c.css.sac "$target"/wrap/batik-*.jar
wrap org.apache.commons.jxpath 1.3.0 "" "$target"/wrap/commons-jxpath-1.3.jar

# This plug-in, unpacked: HibernateUtils opens the airport database by its file path.
plugin=$install/plugins/com.calberen.foreflight_1.0.0
mkdir -p "$plugin/lib" "$plugin/foreflight_data"
cp -r META-INF plugin.xml license.txt images "$plugin/"
cp foreflight_data/foreflight.properties foreflight_data/foreflight.script "$plugin/foreflight_data/"
cp -r "$target"/classes/. "$plugin/"
cp "$target"/lib/*.jar "$plugin/lib/"

mkdir -p "$install/features/com.calberen.foreflight_1.0.0"
cp feature/feature.xml "$install/features/com.calberen.foreflight_1.0.0/"

bundles=$(cd "$install/plugins" && ls | grep -v -e '^org.eclipse.osgi_' -e '^org.eclipse.equinox.launcher_' \
  | sed 's/_[0-9][^_]*$//; s/\.jar$//' | sort -u | sed \
  -e 's/^org.eclipse.equinox.common$/&@2:start/' -e 's/^org.apache.felix.scr$/&@2:start/' \
  -e 's/^org.eclipse.equinox.event$/&@2:start/' -e 's/^org.eclipse.core.runtime$/&@start/' \
  -e 's/^org.eclipse.update.configurator$/&@3:start/' | paste -sd, -)
cat > "$install/configuration/config.ini" <<INI
osgi.bundles=$bundles
osgi.bundles.defaultStartLevel=4
eclipse.application=com.calberen.foreflight.application
eclipse.product=com.calberen.foreflight.product
org.eclipse.update.reconcile=false
INI

cat > "$install/foreflight.sh" <<'SH'
#!/bin/sh
# Starts ForeFlight; its settings and state are kept in ~/.foreflight (or the folder given).
here=$(cd "$(dirname "$0")" && pwd)
# The extension registry's cache goes stale when the update manager installs a newer plug-in.
rm -rf "$here/configuration/org.eclipse.core.runtime"
exec java --add-opens java.base/java.lang=ALL-UNNAMED -jar "$here"/plugins/org.eclipse.equinox.launcher_*.jar \
  -data "${1:-$HOME/.foreflight}" -consoleLog
SH
chmod +x "$install/foreflight.sh"
echo "install folder: $install"
