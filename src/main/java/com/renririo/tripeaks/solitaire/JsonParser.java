/*
 * Parses JSON from a byte array into a tree of JsonNode objects by recursive descent. data, limit
 * and position form a cursor shared by every method: parseBytes must set them first. readValue
 * then looks at the first non-whitespace byte and dispatches to arrays, objects, numbers, literals
 * or readString, each leaving position just past what it consumed. Errors set the shared failed
 * flag instead of throwing, and parseBytes turns any failure into a null result; parseString first
 * loads the bytes from an asset path.
 */
package com.renririo.tripeaks.solitaire;

// Node kinds: 0 null, 1 object, 2 array, 3 string, 4 integer, 5 boolean, 6 decimal.
public final class JsonParser {
    public byte[] data = null;
    /**
     * Exclusive end index; every read checks position against it, not against data.length.
     */
    public int limit = 0;
    public int position;
    /**
     * Set by any syntax error; while it is set, readString returns null at once.
     */
    public boolean failed;

    public final JsonNode parseBytes(int offset, int length, byte[] buf) {
        data = buf;
        // length is stored directly as the end index, so it is compared with position, which
        // starts at offset, rather than being added to offset.
        limit = length;
        position = offset;
        failed = false;
        JsonNode node = readValue(null);
        // Whenever failed is set the result is null, whether or not a partial tree was built.
        return (failed && node != null) ? null : node;
    }

    public final JsonNode parseString(String path) {
        byte[] buf = AssetChecker.loadBytes(path, false);
        if (buf == null) {
            return null;
        }
        // The end index is taken from getThreadFlag on the applet rather than from buf.length.
        return parseBytes(0, GS60_Android_Main.applet.getThreadFlag(), buf);
    }

    /**
     * Expects position on an opening quote and leaves it just past the closing one. Each byte
     * becomes one char in the range 0-255, so multibyte sequences come through as separate chars.
     * Reaching limit before the closing quote returns the text gathered so far without setting
     * failed.
     */
    public final String readString() {
        if (failed) {
            return null;
        }
        int pos = position;
        if (pos == limit) {
            return null;
        }
        byte[] buf = data;
        int i = pos + 1;
        position = i;
        if (buf[pos] != '"') {
            failed = true;
            return null;
        }
        StringBuffer sb = new StringBuffer(32767);
        while (position != limit) {
            if (position == limit) {
                break;
            } else {
                i = position;
                position = i + 1;
                char ch = (char) (buf[i] & 0xff);
                if (ch == '"') {
                    break;
                }
                // An escape letter not listed below appends nothing.
                if (ch != '\\') {
                    sb.append(ch);
                } else {
                    if (position == limit) {
                        break;
                    }
                    pos = position;
                    i = pos + 1;
                    position = i;
                    char esc = (char) (buf[pos] & 0xff);
                    if (esc == '"') {
                        sb.append('"');
                    } else if (esc == '\\') {
                        sb.append('\\');
                    } else if (esc == '/') {
                        sb.append('/');
                    } else if (esc == 'b') {
                        sb.append('\b');
                    } else if (esc == 'f') {
                        sb.append('\f');
                    } else if (esc == 'n') {
                        sb.append('\n');
                    } else if (esc == 'r') {
                        sb.append('\r');
                    } else if (esc == 't') {
                        sb.append('\t');
                    } else if (esc == 'u') {
                        int hx = 0;
                        for (int q = 0; q < 4; q++) {
                            if (position == limit) {
                                hx = -1;
                                break;
                            }
                            pos = position;
                            position = pos + 1;
                            int v = buf[pos];
                            if (v >= 48 && v <= 57) {
                                v -= 48;
                            } else if (v >= 97 && v <= 102) {
                                v -= 97;
                                v += 10;
                            } else if (v >= 65 && v <= 70) {
                                v -= 65;
                                v += 10;
                            }
                            hx = (hx << 4) + (v & 0xff);
                        }
                        if (hx == -1) {
                            break;
                        }
                        sb.append((char) hx);
                    }
                }
            }
        }
        return sb.toString();
    }

    /**
     * key is the member name when called for an object member, and null for array elements and the
     * root. Returns null only when limit is reached before a value starts or inside a number.
     */
    public final JsonNode readValue(String key) {
        skipWhitespace();
        int pos = position;
        if (pos == limit) {
            return null;
        }
        byte[] buf = data;
        JsonNode node = null;
        byte c = buf[pos];
        if (c != '"') {
            if (c == '[') {
                node = new JsonNode(2, key);
                if (pos == limit) {
                    return null;
                } else {
                    int i = pos + 1;
                    position = i;
                    int n = 0;
                    // Each pass skips whitespace, closes on ']', reads one element, then needs ','
                    // to continue or ']' to finish. The ']' check at the top accepts both "[]" and
                    // a trailing comma such as "[1,]". longValue receives the element count, so
                    // "[1, 2]" gives 2.
                    do {
                        skipWhitespace();
                        if (position == limit) {
                            failed = true;
                            return node;
                        }
                        pos = position;
                        if (buf[pos] == ']') {
                            node.longValue = n;
                            if (pos == limit) {
                                failed = true;
                                return node;
                            }
                            position = pos + 1;
                            return node;
                        }
                        // A null child is not attached but is still counted in n.
                        JsonNode child = readValue(null);
                        if (child != null) {
                            node.addChild(child);
                        }
                        n++;
                        skipWhitespace();
                        if (position == limit) {
                            failed = true;
                            return node;
                        }
                        pos = position;
                        i = pos + 1;
                        position = i;
                        c = buf[pos];
                    } while (c == ',');
                    if (c != ']') {
                        failed = true;
                        return node;
                    }
                    node.longValue = n;
                    return node;
                }
            }
            if (c != 'f') {
                if (c != 'n') {
                    if (c != 't') {
                        if (c != '{') {
                            // A number may start with '-', '.' or a digit; only '-' is consumed
                            // before the digit loop.
                            if (c != '-' && c != '.'
                                    && c != 48 && c != 49 && c != 50 && c != 51
                                    && c != 52 && c != 53 && c != 54 && c != 55
                                    && c != 56 && c != 57) {
                                failed = true;
                                return node;
                            }
                            long intVal = 0;
                            double frac = 0;
                            int fracCount = -1;
                            boolean negative = false;
                            if (pos == limit) {
                                return null;
                            }
                            if (c == '-') {
                                negative = true;
                                if (position == limit) {
                                    return null;
                                }
                                int i = position;
                                position = i + 1;
                            }
                            // offset counts every character read, the dot included
                            int offset = 0;
                            // Digits before the dot build intVal; each later digit is divided by
                            // 10 raised to its distance from the dot. For "12.34" the dot is at
                            // offset 2, so '3' at offset 3 adds 3/10 and '4' at offset 4 adds
                            // 4/100, giving 12.34. The first non-digit byte is left unconsumed.
                            do {
                                // A number that runs up to limit with no byte after it yields
                                // null.
                                if (position == limit) {
                                    return null;
                                }
                                pos = position;
                                position = pos + 1;
                                c = buf[pos];
                                if (c == '.') {
                                    fracCount = offset;
                                } else if (c < '0' || c > '9') {
                                    position = pos;
                                    break;
                                } else if (fracCount == -1) {
                                    intVal = intVal * 10L + (c - 48);
                                } else {
                                    long e = 1L;
                                    for (int q = fracCount; q != offset; q++) {
                                        e *= 10L;
                                    }
                                    frac = (double) (c - 48) / e + frac;
                                }
                                offset++;
                            } while (true);
                            // Without a dot the node is an integer (kind 4) held in longValue;
                            // with one it is a decimal (kind 6) held in doubleValue. In both cases
                            // the sign is applied last.
                            if (fracCount == -1) {
                                node = new JsonNode(4, key);
                                node.longValue = intVal * (negative ? -1 : 1);
                            } else {
                                node = new JsonNode(6, key);
                                node.doubleValue = (double)(intVal + frac) * (negative ? -1 : 1);
                            }
                            return node;
                        }
                        node = new JsonNode(1, key);
                        if (pos == limit) {
                            return null;
                        }
                        int i = pos + 1;
                        position = i;
                        do {
                            skipWhitespace();
                            if (position == limit) {
                                failed = true;
                                return node;
                            }
                            // A '}' right after '{' or after a comma closes the object, so "{}"
                            // is accepted. Otherwise a member name must be a quoted string, and
                            // anything else sets failed.
                            pos = position;
                            if (buf[pos] == '}') {
                                position = pos + 1;
                                return node;
                            }
                            // readString sets failed when the member name does not start with a
                            // quote.
                            String childKey = readString();
                            skipWhitespace();
                            // Input ending right after a member name returns the object without
                            // setting failed.
                            if (position == limit) {
                                return node;
                            }
                            pos = position;
                            i = pos + 1;
                            position = i;
                            if (buf[pos] != ':') {
                                failed = true;
                                return node;
                            }
                            JsonNode child = readValue(childKey);
                            if (child != null) {
                                node.addChild(child);
                            }
                            skipWhitespace();
                            if (position == limit) {
                                failed = true;
                                return node;
                            }
                            pos = position;
                            i = pos + 1;
                            position = i;
                            c = buf[pos];
                        } while (c == ',');
                        // Any byte other than ',' or '}' after a member is an error.
                        if (c != '}') {
                            failed = true;
                            return node;
                        }
                    } else {
                        // true is kind 5 with longValue 1. The three following bytes must be
                        // "rue"; fewer than three left or a mismatch sets failed, but position
                        // still moves by three.
                        node = new JsonNode(5, key);
                        node.longValue = 1;
                        if (pos == limit) {
                            return null;
                        }
                        int i = pos + 1;
                        position = i;
                        if (limit - i < 3
                                || buf[i + 0] != 'r'
                                || buf[i + 1] != 'u'
                                || buf[i + 2] != 'e') {
                            failed = true;
                        }
                        position = i + 3;
                    }
                } else {
                    // null is kind 0 and is checked the same way against "ull".
                    node = new JsonNode(0, key);
                    if (pos == limit) {
                        return null;
                    }
                    int i = pos + 1;
                    position = i;
                    if (limit - i < 3
                            || buf[i + 0] != 'u'
                            || buf[i + 1] != 'l'
                            || buf[i + 2] != 'l') {
                        failed = true;
                    }
                    position = i + 3;
                }
            } else {
                // false is kind 5 with longValue 0, checked against the four bytes "alse".
                node = new JsonNode(5, key);
                node.longValue = 0;
                if (pos == limit) {
                    return null;
                }
                int i = pos + 1;
                position = i;
                if (limit - i < 4
                        || buf[i + 0] != 'a'
                        || buf[i + 1] != 'l'
                        || buf[i + 2] != 's'
                        || buf[i + 3] != 'e') {
                    failed = true;
                }
                position = i + 4;
            }
        } else {
            node = new JsonNode(3, key);
            node.text = readString();
        }
        return node;
    }

    /**
     * Advances past tab, LF, CR and space, stopping on the first other byte or at limit. The inner
     * step may consume one extra LF or CR at once, which the outer loop would skip anyway.
     */
    public final void skipWhitespace() {
        while (position != limit) {
            int i = position;
            int m = limit;
            byte c = data[i];
            if (c != '\t' && c != 10 && c != 13 && c != 32) {
                return;
            }
            if (i != m) {
                position = i + 1;
                i = position;
                if (i != m
                        && (data[i] == 10 || data[i] == 13)
                        && i != m) {
                    position = i + 1;
                }
            }
        }
    }

}
