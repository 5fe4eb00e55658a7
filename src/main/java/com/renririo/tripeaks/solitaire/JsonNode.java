/*
 * Models a JSON value as a node in a singly linked tree: containers keep their children as a chain
 * from firstChild through next, and addChild, findChild and the index lookups all walk that chain.
 * writeJson writes a node, and its children recursively, into a StringBuffer, quoting names and
 * strings through appendEscaped. writeJson reads the type codes as 0 null, 1 object, 2 array, 3
 * string, 4 long, 5 boolean and 6 double.
 */
package com.renririo.tripeaks.solitaire;

/**
 * Lightweight dynamic tree representation used by the small JSON engine.
 */
public final class JsonNode {
	public final int type;
	public final String name;
	public String text;
	/**
	 * Has two roles: the value of a long node (type 4) or boolean node (type 5, nonzero is true),
	 * and the child count of a container, kept by addChild and read by hasChildren.
	 */
	public long longValue;
	public double doubleValue;
	/**
	 * Links to the following sibling; it is null on the last child.
	 */
	public JsonNode next;
	public JsonNode firstChild;

	public JsonNode(final int type) {
		this.type = type;
		this.name = null;
		this.text = null;
		this.longValue = 0L;
		this.doubleValue = 0.0D;
		this.next = null;
		this.firstChild = null;
	}

	public JsonNode(final int type, final String name) {
		this.type = type;
		this.name = name;
		this.text = null;
		this.longValue = 0L;
		this.doubleValue = 0.0D;
		this.next = null;
		this.firstChild = null;
	}

	/**
	 * Walks to the tail on each call, so adding n children costs O(n squared) steps. It counts the
	 * child in longValue, so adding to a type 4 or 5 node changes the value that node writes.
	 */
	public final void addChild(final JsonNode child) {
		if (this.firstChild == null) {
			this.firstChild = child;
		} else {
			JsonNode last = this.firstChild;
			while (last.next != null) {
				last = last.next;
			}
			last.next = child;
		}
		++this.longValue;
	}

	/**
	 * Returns the first child whose name matches exactly, so a later child with a duplicate name
	 * is never found. Every child visited before a match needs a non-null name, because compareTo
	 * is called on it.
	 */
	public final JsonNode findChild(final String name) {
		if (this.firstChild == null) {
			return null;
		}
		for (JsonNode child = this.firstChild; child != null; child = child.next) {
			if (child.name.compareTo(name) == 0) {
				return child;
			}
		}
		return null;
	}

	public final boolean hasChild(final String name) {
		return this.findChild(name) != null;
	}

	public final JsonNode getChild(final String name) {
		return this.findChild(name);
	}

	public final boolean hasChildren() {
		return this.longValue != 0L;
	}

	public final String getText() {
		return this.text;
	}

	/**
	 * Follows i next links from firstChild. An i equal to the child count yields null, and i must
	 * not exceed that count, because a null child would then be dereferenced.
	 */
	public final JsonNode getChildAt(final long i) {
		JsonNode child = this.firstChild;
		for (int j = 0; j < i; ++j) {
			child = child.next;
		}
		return child;
	}

	public final JsonNode getChildAtOffset(final long i) {
		JsonNode child = this.firstChild;
		for (int j = 0; j < i; ++j) {
			child = child.next;
		}
		return child;
	}

	/**
	 * Wraps text in double quotes and escapes the quote, the backslash and the five control
	 * characters below. Any other character, including other control characters, is copied
	 * unchanged, so a, tab, b is written as the six characters "a\tb".
	 */
	public static void appendEscaped(final StringBuffer buffer, final String text) {
		buffer.append("\"");
		final int length = text.length();
		for (int i = 0; i != length; ++i) {
			final char current = text.charAt(i);
			switch (current) {
			case '\"':
				buffer.append("\\\"");
				break;
			case '\\':
				buffer.append("\\\\");
				break;
			case '\f':
				buffer.append("\\f");
				break;
			case '\n':
				buffer.append("\\n");
				break;
			case '\r':
				buffer.append("\\r");
				break;
			case '\t':
				buffer.append("\\t");
				break;
			case '\b':
				buffer.append("\\b");
				break;
			default:
				buffer.append(current);
			}
		}
		buffer.append("\"");
	}

	/**
	 * Writes "name": before the value when a name is set, as object members have. tabs only
	 * matters for arrays, where it sets how many tab characters precede the closing bracket. No
	 * line breaks are ever written.
	 */
	public final void writeJson(final StringBuffer buffer, final int tabs) {
		if (this.name != null) {
			appendEscaped(buffer, this.name);
			buffer.append(":");
		}
		switch (this.type) {
		case 0: {
			buffer.append("null");
			break;
		}
		case 5: {
			buffer.append(this.longValue != 0L ? "true" : "false");
			break;
		}
		case 4: {
			buffer.append(this.longValue);
			break;
		}
		case 6: {
			buffer.append(this.doubleValue);
			break;
		}
		case 3: {
			appendEscaped(buffer, this.text);
			break;
		}
		case 2: {
			if (this.firstChild == null) {
				buffer.append("[]");
				break;
			}
			// Each flag stays true only if every child has that one type: [1,2,3] keeps allLongs,
			// while [1,true] clears all three flags.
			boolean allLongs = true;
			boolean allBooleans = true;
			boolean allDoubles = true;
			JsonNode child = this.firstChild;
			while (child != null) {
				final int childType = child.type;
				if (childType != 5) {
					allBooleans = false;
				}
				if (childType != 4) {
					allLongs = false;
				}
				if (childType != 6) {
					allDoubles = false;
				}
				child = child.next;
			}
			// Arrays holding only one scalar kind are written without indentation.
			final boolean canUseSingleLine = allLongs || allBooleans || allDoubles;
			buffer.append("[");
			for (child = this.firstChild; child != null; child = child.next) {
				child.writeJson(buffer, canUseSingleLine ? 0 : (tabs + 1));
				if (child.next != null) {
					buffer.append(",");
				}
			}
			// A mixed array at tabs 2 gets two tab characters before ], and its children were
			// written with tabs 3.
			if (!canUseSingleLine) {
				for (int i = 0; i < tabs; ++i) {
					buffer.append("\t");
				}
			}
			buffer.append("]");
			break;
		}
		case 1: {
			if (this.firstChild == null) {
				buffer.append("{}");
				break;
			}
			buffer.append("{");
			JsonNode child = this.firstChild;
			while (child != null) {
				child.writeJson(buffer, tabs + 1);
				if (child.next != null) {
					buffer.append(",");
				}
				child = child.next;
			}
			buffer.append("}");
			break;
		}
		}
	}
}
