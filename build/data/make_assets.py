#!/usr/bin/env python3
"""Writes the data assets: each file under build/data/encoded/ to the same path in the assets, in
the form AssetReader's default decoder reads (URL-safe Base64 of gzip), and the plain placeholder
pictures of build/data/pictures.json.
Run from the repository root: python3 build/data/make_assets.py"""
import base64, gzip, json, os, struct, zlib

ASSETS = "src/main/assets"

def png(path, colour, shape):
    w = h = 48
    r, g, b = (int(colour[i:i + 2], 16) for i in (0, 2, 4))
    rows = b""
    for y in range(h):
        rows += b"\0"
        for x in range(w):
            inside = shape != "circle" or (x - 23.5) ** 2 + (y - 23.5) ** 2 <= 24 ** 2
            rows += bytes([r, g, b, 255]) if inside else b"\0\0\0\0"
    chunk = lambda t, d: struct.pack(">I", len(d)) + t + d + struct.pack(">I", zlib.crc32(t + d) & 0xffffffff)
    data = b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", w, h, 8, 6, 0, 0, 0)) \
        + chunk(b"IDAT", zlib.compress(rows, 9)) + chunk(b"IEND", b"")
    os.makedirs(os.path.dirname(path), exist_ok=True)
    open(path, "wb").write(data)

pictures = json.load(open("build/data/pictures.json"))
for name, (colour, shape) in pictures.items():
    png(os.path.join(ASSETS, name), colour, shape)
for root, _, files in os.walk("build/data/encoded"):
    for name in files:
        source = os.path.join(root, name)
        target = os.path.join(ASSETS, os.path.relpath(source, "build/data/encoded"))
        text = json.dumps(json.load(open(source)), ensure_ascii=False)
        os.makedirs(os.path.dirname(target), exist_ok=True)
        # mtime 0 keeps the output the same from run to run
        open(target, "w").write(base64.urlsafe_b64encode(gzip.compress(text.encode("utf-8"), mtime=0)).decode())
