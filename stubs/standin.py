#!/usr/bin/env python3
"""Stand-in for the servers that ForeFlight talks to and that can't be had here: the aviation
weather service (METAR and TAF pages, station list), the news feed, the update site and the
registration server. It answers from the files in a folder (stubs/site by default):

  metars/ICAO.txt   that station's METARs, one a line, newest first
  tafs/ICAO.txt     that station's TAF
  anything else     served as the plain file at the request's path (the station list at
                    weather/surface/stations.txt, the news feed at planenews.php, the update
                    site under updates/)

The registration server always refuses. Requests may come straight (the host names pointed at
this machine, for instance with -Djdk.net.hosts.file=stubs/hosts) or through it as a web proxy
(the program's Network preferences).

    python3 stubs/standin.py [--port 80] [--root stubs/site]
"""
import argparse
import html
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

ROOT = os.path.join(os.path.dirname(os.path.abspath(__file__)), "site")


def read(*parts):
    path = os.path.join(ROOT, *parts)
    if not os.path.realpath(path).startswith(os.path.realpath(ROOT) + os.sep) or not os.path.isfile(path):
        return None
    with open(path, "rb") as f:
        return f.read()


def station_file(folder, query):
    station = parse_qs(query).get("station_ids", [""])[0].strip().upper()
    data = read(folder, station + ".txt") if station.isalnum() else None
    return station, (data or b"").decode("ascii", "replace").strip()


def metar_page(query):
    station, text = station_file("metars", query)
    reports = "".join("<FONT FACE=\"Monospace,Courier\">%s</FONT><BR>\n" % html.escape(line.strip())
                      for line in text.splitlines() if line.strip())
    if not reports:
        reports = "<P>No METARs found for %s</P>\n" % html.escape(station)
    return "<HTML><BODY>\n%s</BODY></HTML>\n" % reports


def taf_page(query):
    station, text = station_file("tafs", query)
    body = "<PRE>%s</PRE>" % html.escape(text) if text else "<P>No TAFs found for %s</P>" % html.escape(station)
    return "<HTML><BODY>\n%s\n</BODY></HTML>\n" % body


REFUSAL = ("<?xml version=\"1.0\"?>\n<response><result>false</result>"
           "<message>This registration could not be confirmed.</message></response>\n")


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlsplit(self.path)
        if url.path == "/metars/index.php":
            self.answer(200, metar_page(url.query).encode(), "text/html")
        elif url.path == "/tafs/index.php":
            self.answer(200, taf_page(url.query).encode(), "text/html")
        elif url.path == "/php/check.php":
            self.answer(200, REFUSAL.encode(), "text/xml")
        else:
            data = read(*[p for p in url.path.split("/") if p])
            if data is None:
                self.answer(404, b"Not found\n", "text/plain")
            else:
                self.answer(200, data, "application/xml" if url.path.endswith((".xml", ".php")) else "text/plain")

    def answer(self, status, body, content_type):
        self.send_response(status)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


def main():
    global ROOT
    parser = argparse.ArgumentParser(description="Stand-in for ForeFlight's outside servers")
    parser.add_argument("--port", type=int, default=80)
    parser.add_argument("--bind", default="127.0.0.1")
    parser.add_argument("--root", default=ROOT)
    args = parser.parse_args()
    ROOT = os.path.abspath(args.root)
    server = ThreadingHTTPServer((args.bind, args.port), Handler)
    print("stand-in serving %s on %s:%d" % (ROOT, args.bind, args.port), file=sys.stderr, flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
