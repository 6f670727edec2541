#!/usr/bin/env bash
# Builds when needed, then: no argument starts the pin-configuration program in the workbench;
# "syntax" starts the syntax-check window, "combo" the multi-select combo demo; "test" builds and
# runs all tests. Windows open on $DISPLAY; "test" starts Xvfb when no display is set.
set -euo pipefail
cd "$(dirname "$0")"
if [ -z "${JAVA_HOME:-}" ] || ! "$JAVA_HOME/bin/java" -version 2>&1 | grep -qE 'version "(2[1-9]|[3-9][0-9])'; then
  JAVA_HOME=$(ls -d /usr/lib/jvm/temurin-* 2>/dev/null | sort -V | tail -1)
fi
export JAVA_HOME PATH="$JAVA_HOME/bin:$PATH"
config=target/eclipse/configuration/config.ini

case "${1:-}" in
  test)
    if [ -z "${DISPLAY:-}" ]; then
      Xvfb :97 -screen 0 1600x1000x24 >/dev/null 2>&1 &
      trap "kill $!" EXIT
      export DISPLAY=:97
      sleep 1
    fi
    mvn -B test
    exit ;;
esac

if [ ! -f "$config" ] || [ -n "$(find src META-INF plugin.xml pom.xml data icons -newer "$config" -print -quit)" ]; then
  mvn -B -q process-classes
fi
case "${1:-}" in
  syntax) exec java -cp "target/classes:$(cat target/classpath.txt)" org.cysatra.pinconfigproject.editor.TextStyledText ;;
  combo) exec java -cp "target/classes:$(cat target/classpath.txt)" org.cysatra.pin.config.view.internal.MultipleComboBox ;;
  *) exec java -Dosgi.install.area="$PWD" -Dosgi.framework="file:$(ls "$PWD"/target/eclipse/plugins/org.eclipse.osgi-*.jar)" \
       -jar target/eclipse/plugins/org.eclipse.equinox.launcher-*.jar -configuration target/eclipse/configuration \
       -data target/eclipse/workspace -consoleLog ;;
esac
