#!/bin/sh
# Stand-in for the desktop's web browser: it records each address it is given, one a line, in
# $HOME/stand-in-browser.log (or $STANDIN_BROWSER_LOG), and shows nothing.
#   stubs/browser.sh --install [DIR]   registers it as the desktop's handler for http, https and
#       html, and as the firefox command in DIR (/usr/local/bin by default), which is what the
#       workbench's external browser runs on Linux
#   stubs/browser.sh ADDRESS     what the desktop runs for each address
if [ "$1" = "--install" ]; then
  here=$(cd "$(dirname "$0")" && pwd)
  apps="${XDG_DATA_HOME:-$HOME/.local/share}/applications"
  mkdir -p "$apps" "${XDG_CONFIG_HOME:-$HOME/.config}"
  cat > "$apps/stand-in-browser.desktop" <<DESKTOP
[Desktop Entry]
Type=Application
Name=Stand-in browser
Exec=$here/browser.sh %u
MimeType=text/html;x-scheme-handler/http;x-scheme-handler/https;
NoDisplay=true
DESKTOP
  cat > "${XDG_CONFIG_HOME:-$HOME/.config}/mimeapps.list" <<LIST
[Default Applications]
text/html=stand-in-browser.desktop
x-scheme-handler/http=stand-in-browser.desktop
x-scheme-handler/https=stand-in-browser.desktop
LIST
  ln -sf "$here/browser.sh" "${2:-/usr/local/bin}/firefox"
  exit 0
fi
echo "$1" >> "${STANDIN_BROWSER_LOG:-$HOME/stand-in-browser.log}"
