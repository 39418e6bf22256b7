#!/usr/bin/env python3
"""Writes the data assets from build/data/*.json: the json/ files in the form AssetReader's
default decoder reads (URL-safe Base64 of gzip), and the plain placeholder pictures they name.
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
for name in sorted(os.listdir("build/data")):
    if name.endswith(".json") and name != "pictures.json":
        text = json.dumps(json.load(open(os.path.join("build/data", name))), ensure_ascii=False)
        encoded = base64.urlsafe_b64encode(gzip.compress(text.encode("utf-8"))).decode()
        os.makedirs(os.path.join(ASSETS, "json"), exist_ok=True)
        open(os.path.join(ASSETS, "json", name), "w").write(encoded)
