#!/usr/bin/env python3
"""Stand-in for the forum's web portal, which can't be had here.

Serves the articles and categories of a JSON data file the way the app asks for them:
  /mobile/get-articles/?category=C&limit=N     newest first, at most N
  /mobile/get-articles/?category=C&begin=B&end=E   positions B to E of that order, from 1
  /mobile/get-categories/?parent_code=P        the categories whose parent is P
  /thumb/?path=...&w=W&h=H                     a plain PNG of W x H pixels
  /static/sites/portal/default/images/.7576933556202577798_200_x_145.jpg
                                               the default thumbnail: a 200 x 145 PNG of its own colour
Anything else is 404. Usage: portal.py DATA_FILE [PORT]   (port 80 by default)
"""
import json
import struct
import sys
import zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

ARTICLE_FIELDS = ("id", "subject", "content", "date", "categories", "custom_fields")
CATEGORY_FIELDS = ("id", "code", "caption", "date", "post_count")
DEFAULT_THUMB = "/static/sites/portal/default/images/.7576933556202577798_200_x_145.jpg"


def png(width, height, colour=b"\x5a\x7d\x9a"):
    def chunk(kind, data):
        return (struct.pack(">I", len(data)) + kind + data
                + struct.pack(">I", zlib.crc32(kind + data) & 0xFFFFFFFF))
    rows = (b"\0" + colour * width) * height
    return (b"\x89PNG\r\n\x1a\n"
            + chunk(b"IHDR", struct.pack(">IIBBBBB", width, height, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(rows)) + chunk(b"IEND", b""))


def pick(item, fields):
    return {k: item[k] for k in fields if k in item}


class Portal(BaseHTTPRequestHandler):
    data = {"articles": [], "categories": []}

    def do_GET(self):
        url = urlsplit(self.path)
        query = {k: v[0] for k, v in parse_qs(url.query).items()}
        if url.path == "/mobile/get-articles/":
            articles = sorted((a for a in self.data["articles"] if a["category"] == query.get("category")),
                              key=lambda a: a["date"], reverse=True)
            if "begin" in query:
                articles = articles[int(query["begin"]) - 1:int(query["end"])]
            elif "limit" in query:
                articles = articles[:int(query["limit"])]
            self.send_json([pick(a, ARTICLE_FIELDS) for a in articles])
        elif url.path == "/mobile/get-categories/":
            self.send_json([pick(c, CATEGORY_FIELDS) for c in self.data["categories"]
                            if c["parent"] == query.get("parent_code")])
        elif url.path == "/thumb/":
            self.send(200, "image/png", png(int(query["w"]), int(query["h"])))
        elif url.path == DEFAULT_THUMB:
            self.send(200, "image/png", png(200, 145, b"\xc8\x8a\x3c"))
        else:
            self.send(404, "text/plain", b"not found")

    def send_json(self, value):
        self.send(200, "application/json; charset=utf-8", json.dumps(value, ensure_ascii=False).encode("utf-8"))

    def send(self, status, content_type, body):
        self.send_response(status)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


if __name__ == "__main__":
    with open(sys.argv[1], encoding="utf-8") as f:
        Portal.data = json.load(f)
    port = int(sys.argv[2]) if len(sys.argv) > 2 else 80
    ThreadingHTTPServer(("127.0.0.1", port), Portal).serve_forever()
