"""Writes the API stand-in's placeholder images into data/images: plain PNGs, one colour per item.
Frames are a coloured border around a clear middle; lights are a thinner coloured band along the edges.
Run from this folder: python3 make_images.py"""
import struct, zlib

W, H = 180, 320
FRAMES = {"frame_red": "E53935", "frame_green": "43A047", "frame_blue": "1E88E5",
          "frame_yellow": "FDD835", "frame_purple": "8E24AA", "frame_gold": "FFB300"}
LIGHTS = {"light_violet": "7E57C2", "light_warm": "FFCC80", "light_pink": "F48FB1",
          "light_cyan": "4DD0E1", "light_lime": "C0CA33", "light_coral": "FF7043"}

def png(path, pixel):
    rows = b"".join(b"\0" + b"".join(pixel(x, y) for x in range(W)) for y in range(H))
    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data))
    with open(path, "wb") as f:
        f.write(b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", W, H, 8, 6, 0, 0, 0))
                + chunk(b"IDAT", zlib.compress(rows, 9)) + chunk(b"IEND", b""))

def rgba(hex_colour):
    return bytes.fromhex(hex_colour) + b"\xff"

CLEAR = b"\0\0\0\0"
for name, colour in FRAMES.items():
    c = rgba(colour)
    png("data/images/%s.png" % name,
        lambda x, y: c if min(x, y, W - 1 - x, H - 1 - y) < 12 else CLEAR)
for name, colour in LIGHTS.items():
    c = rgba(colour)
    png("data/images/%s.png" % name,
        lambda x, y: c if min(x, y, W - 1 - x, H - 1 - y) < 6 else CLEAR)
