#!/usr/bin/env python3
"""Writes src/main/assets/leaderboard_rank_ribbons.anm, the placeholder rank ribbons that
GameState.drawRankRibbon draws (object and animation "rank_ribbons"), in the .anm format that
AnimationPlayer.loadSheet reads: header, a bit-packed piece table, the embedded PNG, the JSON.
Eight frames, style * 4 + rank (1st, 2nd, 3rd, any other) for styles 0 and 1, each one cell of a
plain four-colour strip (gold, silver, bronze, blue) that build/Placeholders.java draws.
Run from the project's root:  python3 build/rank_ribbons_anm.py
"""
import json, os, subprocess, tempfile

W, H = 256, 160
tmp = tempfile.mkdtemp()
with open(os.path.join(tmp, "strip.txt"), "w") as f:
    f.write("strip.png %d %d round #FFFFD700,#FFC8C8C8,#FFCD7F32,#FF4A90D9\n" % (4 * W, H))
subprocess.run(["java", "build/Placeholders.java", os.path.join(tmp, "strip.txt"), tmp], check=True)
png = open(os.path.join(tmp, "strip.png"), "rb").read()

out, acc, nb = [], 0, 0
def put(value, bits):  # most significant bit first, as InputQueue.readBits reads
    global acc, nb
    for i in range(bits - 1, -1, -1):
        acc, nb = (acc << 1) | ((value >> i) & 1), nb + 1
        if nb == 8:
            out.append(acc); acc, nb = 0, 0

# Field widths: image, source x, source y, width, height, offset x, offset y, next piece.
widths = [1, 11, 1, 9, 9, 2, 2, 1]
put(1, 16)   # images
put(8, 16)   # pieces
for w in widths:
    put(w, 4)
for k in range(8):
    for value, w in zip([0, (k % 4) * W, 0, W, H, 0, 0], widths):
        put(value, w)
    put(0, 1)  # no next piece
while nb:
    put(0, 1)
clips = [{"Duration": 1000, "Files": [0], "Frames": [k]} for k in range(8)]
sheet = {"Objects": [{"Name": "rank_ribbons", "Coords": {"Width": [W]}, "Animations": [
    {"Name": "rank_ribbons", "Facings": [{"ImgBaseIndex": [0]}], "SequenceData": clips}]}]}
data = bytes([0, 2, 0, 0]) + bytes(out) + png + json.dumps(sheet, separators=(",", ":")).encode()
open("src/main/assets/leaderboard_rank_ribbons.anm", "wb").write(data)
print("src/main/assets/leaderboard_rank_ribbons.anm: %d bytes" % len(data))
