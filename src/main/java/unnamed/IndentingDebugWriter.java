/*
 * Collects characters into a buffer, adding newlines and indentation at tag boundaries, then hands
 * the whole text to a Smack debugger callback. open starts a 1024-character buffer, write appends
 * each character with any prefix, and flush delivers and drops the buffer, so they run in that
 * order for each message. With no DebugConfig, each step leaves the buffer alone.
 */
package unnamed;

import org.jivesoftware.smack.debugger.SmackDebugger;
import org.jivesoftware.smack.tcp.XmppTcpTransportModule;

public final class IndentingDebugWriter extends CharWriter {

	public final int indentSize = 2;
	public final DebugConfig output;
	public StringBuilder buffer;

	public IndentingDebugWriter(ParserInput param) {
		output = (DebugConfig) param.value;
	}

	@Override
	public final void open() {
		if (output != null) {
			buffer = new StringBuilder(1024);
		}
	}

	@Override
	public final void write(char ch, int depth, int openTagLen, int closeTagLen) {
		// A prefix is built only when the two lengths differ. Equal lengths append just the
		// character.
		boolean openTag = openTagLen != closeTagLen;

		StringBuilder data = new StringBuilder(openTag ? 16 : 1);
		if (openTag) {
			int offset = 0;
			boolean self = false;
			// the kind decides the indentation and whether a '<' is written after it
			switch (MathUtils.toKind(closeTagLen)) {
				case 0:
					offset = indentSize * (depth + 0);
					break;
				case 1:
					// Kind 1 returns early, so this character never reaches the buffer.
					return;
				case 3:
					// At depth 3 with indentSize 2, kind 3 indents 4 spaces, while kinds 0 and 4
					// indent 6.
					offset = indentSize * (depth - 1);
					self = true;
					break;
				case 4:
					offset = indentSize * (depth + 0);
					self = true;
			}
			// A newline is added only when there is indentation or a '<' to write. So kind 0 at
			// depth 0, or any kind not listed above, adds no prefix.
			if (offset > 0 || self) {
				data.append('\n');
			}
			for (int i = 0; i < offset; i++) {
				data.append(' ');
			}
			if (self) {
				data.append('<');
			}
		}
		data.append(ch);
		if (this.output != null) {
			this.buffer.append(data);
		}
	}

	@Override
	public final void flush() {
		if (this.output != null) {
			StringBuilder buffer = this.buffer;
			SmackDebugger debugger = this.output.debugger;
			// hand the collected text to the debugger callback chosen by the config kind
			switch (this.output.kind) {
				case 0:
					SmackDebugger.a(debugger, buffer);
					break;
				case 2:
					SmackDebugger.d(debugger, buffer);
					break;
				case 4:
					XmppTcpTransportModule.c(debugger, buffer);
					break;
				default:
					XmppTcpTransportModule.b(debugger, buffer);
					break;
			}
			// After this the buffer is null, so open must run again before the next write.
			this.buffer = null;
		}
	}
}
