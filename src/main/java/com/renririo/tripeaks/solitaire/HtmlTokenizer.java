package com.renririo.tripeaks.solitaire;

/** Small pull tokenizer for markup stored as 8-bit or UTF-16LE bytes. */
public final class HtmlTokenizer {
	public byte[] buffer = null;
	public int limit = 0;
	/**
	 * 2 reads each char from two bytes, low byte first, and any other value reads one byte per
	 * char.
	 */
	public int encoding;
	/**
	 * Committed cursor. peekChar reads from here and moves it past the char; bytePos is the
	 * scratch cursor readChar advances.
	 */
	public int charPos;
	public int bytePos;
	/**
	 * 0 error or end, 1 tag name read, 2 end tag or "/>" read, 3 attribute read, 4 end of
	 * attributes reached.
	 */
	public int state;
	/**
	 * The name and value ranges below are byte offsets into buffer, with each end exclusive.
	 */
	public int tagNameStart;
	public int tagNameEnd;
	public int attrNameStart;
	public int attrNameEnd;
	public int attrValueStart;
	public int attrValueEnd;
	/**
	 * Set when the last char came from an entity, so that an encoded quote inside a value does not
	 * end the value.
	 */
	public boolean decodedEntity;

	/**
	 * Looks two chars ahead from bytePos and rewinds before readTagName, which reads the '<'
	 * again.
	 */
	public final boolean tryStartTag() {
		if (this.readChar() == '<' && this.readChar() != '/') {
			this.bytePos = this.charPos;
			this.readTagName();
			return true;
		}
		this.bytePos = this.charPos;
		return false;
	}

	public final boolean parseEndTag() {
		int svPos = this.charPos;

		if (this.readChar() == '<') {
			this.peekChar();
			this.skipWhitespace();
			if (this.peekChar() == '/') {
				// Range starts just after the '/'. A tagNameEnd of 0 means not yet found, since
				// '<' and '/' always come before the name.
				this.tagNameStart = this.charPos;
				this.tagNameEnd = 0;
				char c2;
				do {
					int c3 = this.charPos;
					c2 = this.peekChar();
					if ((c2 == ' ' || c2 == '\t') && this.tagNameEnd == 0) {
						this.tagNameEnd = c3;
					}

					if (c2 == '>') {
						if (this.tagNameEnd == 0) {
							this.tagNameEnd = c3;
						}

						this.skipWhitespace();
						this.state = 2;
						return true;
					}
				} while (c2 != '\uFFFF');
				this.state = 0;
				return false;
			}
		}

		this.charPos = svPos;
		this.bytePos = svPos;
		return false;
	}

	/**
	 * On success the cursors stop at the space, '/' or '>' that ended the name, so parseAttribute
	 * sees that char next.
	 */
	public final void readTagName() {
		if (this.readChar() != '<') {
			this.state = 0;
			return;
		}
		this.peekChar();
		this.skipWhitespace();
		this.tagNameStart = this.charPos;
		while (true) {
			this.tagNameEnd = this.charPos;
			char c = this.readChar();
			// The terminator is read through bytePos only and is not taken off charPos.
			if (c == ' ' || c == '\t' || (c == '/' || c == '>') || (c == '\r' || c == '\n')) {
				this.bytePos = this.charPos;
				this.state = 1;
				this.skipWhitespace();
				return;
			}
			int before = this.charPos;
			this.peekChar();
			// Nothing left to read: stop instead of looping forever
			if (this.charPos == before) {
				this.state = 0;
				return;
			}
		}
	}

	public final void parseAttribute() {
		int startPos = this.charPos;

		// Reading "/>" takes two calls: the first returns state 4 and the second returns state 2.
		char c = this.peekChar();
		if (c == '/') {
			if (this.peekChar() != '>') {
				this.state = 0;
			}
			else {
				if (this.state != 4) {
					// "/>": report the end of the attributes first, the closed tag on the next call
					this.state = 4;
					this.charPos = startPos;
					return;
				}
				this.state = 2;
			}
		}
		else if (c == '>') {
			this.state = 4;
		}
		else {
			this.state = 3;
			// The name is everything up to the '=', with no other delimiter, and the value must be
			// quoted.
			this.attrNameStart = startPos;
			char c3;
			do {
				this.attrNameEnd = this.charPos;
				c3 = this.peekChar();
				if (c3 == '=') {
					char quote = this.peekChar();
					char c4;
					if (quote != '\'' && quote != '"') {
						this.state = 0;
						return;
					}
					this.attrValueStart = this.charPos;
					do {
						this.attrValueEnd = this.charPos;
						c4 = this.peekChar();
						if (c4 == quote && !this.decodedEntity) {
							this.skipWhitespace();
							return;
						}
					}
					while (c4 != '\uFFFF');
					break;
				}
			} while (c3 != '\uFFFF');
			this.state = 0;
			return;
		}

		this.skipWhitespace();
	}

	/**
	 * "-42" gives -42 and an empty value gives 0. Any non-digit, as in "12px", leaves result at 0
	 * because result is only set once the end of the range is reached.
	 */
	public final int parseIntValue() {
		if (this.attrValueEnd <= this.attrValueStart) {
			return 0;
		}

		int v = this.charPos;
		this.bytePos = this.attrValueStart;
		this.charPos = this.attrValueStart;
		int value = 0;
		int result = 0;
		boolean first = true;
		boolean neg = false;

		while (true) {
			if (this.charPos >= this.attrValueEnd) {
				result = value;
				break;
			}

			char c = this.peekChar();
			if (first && c == '-') {
				neg = true;
				continue;
			}
			if (c < '0' || c > '9') {
				break;
			}
			value = value * 10 + (c - '0');
			first = false;
		}

		this.bytePos = v;
		this.charPos = v;
		if (neg) {
			result = -result;
		}
		return result;
	}

	/**
	 * The range must spell tag exactly: for the range "d", "div" fails because index stops at 1,
	 * not 3. Entities in the range count as one char each.
	 */
	public final boolean matchesAt(int start, int end, String tag) {
		int len = tag.length();
		int v = this.charPos;
		this.bytePos = start;
		this.charPos = start;
		int index = 0;
		boolean matched;

		while (true) {
			if (this.charPos >= end) {
				matched = true;
				break;
			}
			if (index >= len || this.peekChar() != tag.charAt(index)) {
				matched = false;
				break;
			}
			index++;
		}

		this.bytePos = v;
		this.charPos = v;
		if (index != len) {
			return false;
		}
		return matched;
	}

	public final char peekChar() {
		this.bytePos = this.charPos;
		char c = this.readChar();
		this.charPos = this.bytePos;
		return c;
	}

	public final char readChar() {
		this.decodedEntity = false;
		int v1 = this.bytePos;
		char endFlag = (char)this.readByte();
		// A '<' that does not start "<!" is read again from v1, so that it is returned as an
		// ordinary char.
		skip: while (true) {
			if (endFlag == '<') {
				char endFlag1 = (char)this.readByte();
				if (endFlag1 == '!') {
					// skip a "<!...>" block and continue with the character after it
					do {
						endFlag1 = (char)this.readByte();
						if (endFlag1 == '>') {
							v1 = this.bytePos;
							endFlag = (char)this.readByte();
							continue skip;
						}
					} while (endFlag1 != '\uFFFF');
					return '\uFFFF';
				}
				this.bytePos = v1;
				endFlag = (char)this.readByte();
			}
			break;
		}

		// decode character and entity references
		if (endFlag == '&') {
			this.decodedEntity = true;
			char second = (char)this.readByte();
			if (second == 'a') {
				second = (char)this.readByte();
				if (second == 'm') {
					if (this.readByte() != 'p') {
						this.state = 0;
						return '\uFFFF';
					}

					if (this.readByte() != ';') {
						this.state = 0;
						return '\uFFFF';
					}

					return '&';
				}

				if (second == 'p') {
					if (this.readByte() != 'o') {
						this.state = 0;
						return '\uFFFF';
					}

					if (this.readByte() != 's') {
						this.state = 0;
						return '\uFFFF';
					}

					if (this.readByte() != ';') {
						this.state = 0;
						return '\uFFFF';
					}

					return '\'';
				}

				this.state = 0;
				return '\uFFFF';
			}

			if (second == 'q') {
				if (this.readByte() != 'u') {
					this.state = 0;
					return '\uFFFF';
				}

				if (this.readByte() != 'o') {
					this.state = 0;
					return '\uFFFF';
				}

				if (this.readByte() != 't') {
					this.state = 0;
					return '\uFFFF';
				}

				if (this.readByte() != ';') {
					this.state = 0;
					return '\uFFFF';
				}

				return '"';
			}

			if (second == 'l') {
				if (this.readByte() != 't') {
					this.state = 0;
					return '\uFFFF';
				}

				if (this.readByte() != ';') {
					this.state = 0;
					return '\uFFFF';
				}

				return '<';
			}

			if (second == 'g') {
				if (this.readByte() != 't') {
					this.state = 0;
					return '\uFFFF';
				}

				if (this.readByte() != ';') {
					this.state = 0;
					return '\uFFFF';
				}

				return '>';
			}

			if (second != '#') {
				this.state = 0;
				return '\uFFFF';
			}

			second = (char)this.readByte();
			// Held in a char, so the value wraps modulo 65536: "&#65601;" yields 'A' (65), and
			// "&#;" yields 0.
			char num = 0;
			if (second == 'x') {
				char hexChar = (char)this.readByte();

				while (hexChar != ';') {
					if (hexChar >= '0' && hexChar <= '9') {
						num = (char)(num * 16 + (hexChar - '0'));
					}
					else if (hexChar >= 'a' && hexChar <= 'f') {
						num = (char)(num * 16 + (hexChar - 'a' + 10));
					}
					else {
						if (hexChar < 'A' || hexChar > 'F') {
							this.state = 0;
							return '\uFFFF';
						}

						num = (char)(num * 16 + (hexChar - 'A' + 10));
					}
					hexChar = (char)(this.readByte());
				}
			}
			else {
				while (second != ';') {
					if (second >= '0' && second <= '9') {
						num = (char)(num * 10 + (second - '0'));
					}
					else {
						this.state = 0;
						return '\uFFFF';
					}

					second = (char)this.readByte();
				}

			}

			return num;
		}

		return endFlag;
	}

	public final char readByte() {
		if (this.bytePos >= this.limit) {
			if (this.state != 0) {
				this.state = 0;
			}
			else this.state = 0;

			return '\uFFFF';
		}

		byte[] bytes = this.buffer;
		int v = this.bytePos;
		this.bytePos = v + 1;
		// Masking with 255 maps bytes 0x80 to 0xFF to U+0080 to U+00FF instead of sign-extending
		// them. In encoding 2, the bytes 0x41 0x00 give 'A'.
		char c = (char)(bytes[v] & 255);
		if (this.encoding == 2) {
			// An odd trailing byte cannot make a full char, so it counts as end of input.
			if (this.bytePos >= this.limit) {
				this.state = 0;
				c = 65535;
				return c;
			}

			v = this.bytePos;
			this.bytePos = v + 1;
			c |= (char)((bytes[v] & 255) << 8);
		}

		return c;
	}

	/**
	 * Both cursors end up on the first char that is not whitespace. Whitespace written as an
	 * entity, such as "&#32;", is skipped as well.
	 */
	public final void skipWhitespace() {
		int pos;
		char c;
		do {
			pos = this.bytePos;
			if (pos >= this.limit) {
				break;
			}
			c = this.readChar();
		} while (c == ' ' || c == '\t' || c == '\n' || c == '\r');

		this.bytePos = pos;
		this.charPos = pos;
	}
}
