# Makes the filter packs beside it (needs Pillow, Debian's python3-pil): <topic>/lut/<name>.png, a LUT of 16x16x16
# points in the layout CoordinateToColor.Type.RGB_TO_XYZ reads (64x64: red along x and green along y in a 16x16
# tile, blue picks the tile, 4 tiles a row), <topic>/thumb/<name>.jpg (a sample picture through it) and
# <topic>/thumb.png. Run: python3 make_luts.py
import colorsys, os
from PIL import Image

PACKS = {
    'basic': {
        'identity': lambda r, g, b: (r, g, b),
        'warm': lambda r, g, b: (r ** 0.7, g, b * 0.75),
        'cool': lambda r, g, b: (r * 0.75, g, b ** 0.7),
    },
    'retro': {
        'mono': lambda r, g, b: (.299 * r + .587 * g + .114 * b,) * 3,
        'sepia': lambda r, g, b: (.393 * r + .769 * g + .189 * b, .349 * r + .686 * g + .168 * b, .272 * r + .534 * g + .131 * b),
    },
}


def rgb(f, color):
    return tuple(round(min(1, max(0, v)) * 255) for v in f(*(c / 255 for c in color)))


sample = Image.new('RGB', (32, 32))
sample.putdata([tuple(round(c * 255) for c in colorsys.hsv_to_rgb(x / 32, 1 - y / 64, 1 - y / 48)) for y in range(32) for x in range(32)])
for topic, filters in PACKS.items():
    for folder in ('lut', 'thumb'):
        os.makedirs(os.path.join(topic, folder), exist_ok=True)
    for name, f in filters.items():
        lut = Image.new('RGB', (64, 64))
        lut.putdata([rgb(f, (x % 16 * 17, y % 16 * 17, (y // 16 * 4 + x // 16) * 17)) for y in range(64) for x in range(64)])
        lut.save(os.path.join(topic, 'lut', name + '.png'), optimize=True)
        thumb = Image.new('RGB', sample.size)
        thumb.putdata([rgb(f, c) for c in sample.getdata()])
        thumb.save(os.path.join(topic, 'thumb', name + '.jpg'), quality=80)
    thumb.save(os.path.join(topic, 'thumb.png'), optimize=True)
