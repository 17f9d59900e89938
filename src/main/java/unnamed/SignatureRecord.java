/*
 * Holds signature record data and writes it in wire order: a fixed header, the signer name, then
 * the raw signature bytes. toString renders the same fields as text, with both dates in UTC as
 * yyyyMMddHHmmss and the signature encoded by ByteUtils.
 */
package unnamed;

import java.util.TimeZone;

import java.io.DataOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class SignatureRecord extends DnsRdata {
	public final DnsEntry typeCovered;

	public final byte algorithmByte;

	public final byte labels;
	public final RecordType algorithm;
	public final long originalTtl;
	public final Date signatureExpiration;
	public final Date signatureInception;
	public final int keyTag;
	public final SignerName signerName;
	public final byte[] signature;
	/**
	 * Text form of signature, filled on the first toString call and then reused; transient, so it
	 * is not serialized.
	 */
	public transient String signatureText;

	public SignatureRecord(DnsEntry typeCovered, byte algorithmByte, byte labels, long originalTtl, Date signatureExpiration, Date signatureInception, int keyTag, SignerName signerName, byte[] signature) {
		this.typeCovered = typeCovered;
		this.algorithmByte = algorithmByte;
		// The lookup runs once here; writeHeader still emits the raw algorithmByte.
		this.algorithm = RecordType.fromByte(algorithmByte);
		this.labels = labels;
		this.originalTtl = originalTtl;
		this.signatureExpiration = signatureExpiration;
		this.signatureInception = signatureInception;
		this.keyTag = keyTag;
		this.signerName = signerName;
		this.signature = signature;
	}

	@Override
	public final void writeTo(DataOutputStream dataOutputStream) throws IOException {
		writeHeader(dataOutputStream);
		dataOutputStream.write(this.signature);
	}

	public final void writeHeader(DataOutputStream dataOutputStream) throws IOException {
		// Widths are fixed: 2 bytes type code, 1 algorithm, 1 labels, 4 TTL, 4 and 4 for the two
		// times, 2 key tag, then the name.
		dataOutputStream.writeShort(this.typeCovered.getCode());
		dataOutputStream.writeByte(this.algorithmByte);
		dataOutputStream.writeByte(this.labels);
		// The int cast keeps the low 32 bits, so a TTL of 4294967295 is written as four 0xFF
		// bytes.
		dataOutputStream.writeInt((int) this.originalTtl);
		// Date holds milliseconds; dividing by 1000 drops the remainder, e.g. 1999 ms is written
		// as 1 second.
		dataOutputStream.writeInt((int) (this.signatureExpiration.getTime() / 1000));
		dataOutputStream.writeInt((int) (this.signatureInception.getTime() / 1000));
		dataOutputStream.writeShort(this.keyTag);
		this.signerName.write(dataOutputStream);
	}

	@Override
	public final String toString() {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		StringBuilder sb = new StringBuilder();
		sb.append(this.typeCovered);
		sb.append(' ');
		sb.append(this.algorithm);
		sb.append(' ');
		// The byte is sign-extended, so a labels value above 127 prints as negative.
		sb.append((int) this.labels);
		sb.append(' ');
		sb.append(this.originalTtl);
		sb.append(' ');
		sb.append(simpleDateFormat.format(this.signatureExpiration));
		sb.append(' ');
		sb.append(simpleDateFormat.format(this.signatureInception));
		sb.append(' ');
		sb.append(this.keyTag);
		sb.append(' ');
		sb.append(this.signerName);
		sb.append(". ");
		if (this.signatureText == null) {
			this.signatureText = ByteUtils.encodeBytes(this.signature);
		}
		sb.append(this.signatureText);
		return sb.toString();
	}
}
