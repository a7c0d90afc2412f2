#!/usr/bin/env python3
"""Does Jetifier's work on Glide 4.9.0, which is built against the support library: rewrites the
support classes its class files name to androidx's, as the Android build does with
android.enableJetifier. Only the constant pool's Utf8 entries change; class files refer to
constants by index, so the rest of each file stays as it is."""
import os, struct, sys

NAMES = [(b"android/support/annotation/", b"androidx/annotation/"),
         (b"android/support/v4/util/Pools", b"androidx/core/util/Pools"),
         (b"android/support/v4/util/", b"androidx/collection/"),
         (b"android/support/v4/app/", b"androidx/fragment/app/"),
         (b"android/support/v4/content/", b"androidx/core/content/"),
         (b"android/support/graphics/drawable/", b"androidx/vectordrawable/graphics/drawable/"),
         (b"android/support/v7/", b"androidx/appcompat/")]
SIZES = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 9: 4, 10: 4, 11: 4, 12: 4, 15: 3, 16: 2, 17: 4, 18: 4, 19: 2, 20: 2}


def jetify(data):
    count = struct.unpack_from(">H", data, 8)[0]
    out, pos, i = [data[:10]], 10, 1
    while i < count:
        tag = data[pos]
        if tag == 1:
            length = struct.unpack_from(">H", data, pos + 1)[0]
            text = data[pos + 3:pos + 3 + length]
            for old, new in NAMES:
                text = text.replace(old, new)
            out.append(bytes([1]) + struct.pack(">H", len(text)) + text)
            pos += 3 + length
        else:
            out.append(data[pos:pos + 1 + SIZES[tag]])
            pos += 1 + SIZES[tag]
        i += 2 if tag in (5, 6) else 1
    out.append(data[pos:])
    return b"".join(out)


for root, _, files in os.walk(sys.argv[1]):
    for name in files:
        if name.endswith(".class"):
            path = os.path.join(root, name)
            with open(path, "rb") as f:
                data = f.read()
            if b"android/support/" in data:
                with open(path, "wb") as f:
                    f.write(jetify(data))
