/*
 * Turns encoded public keys into PublicKey objects through the keyFactory that KeyFactoryBase
 * provides, and reshapes signature bytes for verification. keyType is fixed by the constructor and
 * picks the layout: 0 reads a subprime, prime, base and public value into a DSA spec, and any
 * other value reads an exponent and modulus into an RSA spec. Read errors become KeyIOException
 * carrying a copy of the input bytes, and rejected specs become KeySpecException.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.DSAPublicKeySpec;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.RSAPublicKeySpec;

public final class AsymmetricKeyCodec extends KeyFactoryBase {
	/**
	 * Both methods branch on this value; only 0 and 1 are ever assigned.
	 */
	public final int keyType;

	public AsymmetricKeyCodec(String option) throws NoSuchAlgorithmException {
		super("RSA", option);
		this.keyType = 1;
	}

	/**
	 * Any algorithm name is accepted here, but keyType 0 makes both methods use the DSA layout.
	 */
	public AsymmetricKeyCodec(String algorithm, String option) throws NoSuchAlgorithmException {
		super(algorithm, option);
		this.keyType = 0;
	}

	@Override // unnamed.KeyFactoryBase
	public final PublicKey decodePublicKey(EncodedKey encodedKey) throws KeyIOException, KeySpecException {
		KeyFactory keyFactory = this.keyFactory;
		switch (this.keyType) {
			case 0: {
				DataInputStream dataInputStream = encodedKey.stream();
				BigInteger subprime;
				BigInteger prime;
				BigInteger base;
				BigInteger publicValue;
				try {
					// The first byte sizes the three later values: each is sizeIndex*8+64 bytes,
					// so 0 gives 64 bytes and 8 gives 128, while the subprime is always 20 bytes.
					int sizeIndex = dataInputStream.readUnsignedByte();
					byte[] subprimeBytes = new byte[20];
					dataInputStream.readFully(subprimeBytes);
					// Signum 1 reads each array as an unsigned magnitude, so a high first bit
					// never makes the value negative.
					subprime = new BigInteger(1, subprimeBytes);
					byte[] primeBytes = new byte[(sizeIndex * 8) + 64];
					dataInputStream.readFully(primeBytes);
					prime = new BigInteger(1, primeBytes);
					byte[] baseBytes = new byte[(sizeIndex * 8) + 64];
					dataInputStream.readFully(baseBytes);
					base = new BigInteger(1, baseBytes);
					byte[] publicValueBytes = new byte[(sizeIndex * 8) + 64];
					dataInputStream.readFully(publicValueBytes);
					publicValue = new BigInteger(1, publicValueBytes);
				} catch (IOException e) {
					throw new KeyIOException(e, (byte[]) encodedKey.encoded.clone());
				}
				try {
					return keyFactory.generatePublic(new DSAPublicKeySpec(publicValue, prime, subprime, base));
				} catch (InvalidKeySpecException e) {
					throw new KeySpecException(e);
				}
			}
			default: {
				byte[] encoded = encodedKey.encoded;
				DataInputStream dataInputStream2 = encodedKey.stream();
				BigInteger exponent;
				BigInteger modulus;
				try {
					// The modulus takes every byte left after the header and exponent; e.g. a
					// 131-byte key with length byte 3 leaves 131 - (1 + 3) = 127 modulus bytes.
					int exponentLength = dataInputStream2.readUnsignedByte();
					int headerLength;
					// A zero length byte means the exponent length follows as an unsigned short
					if (exponentLength == 0) {
						exponentLength = dataInputStream2.readUnsignedShort();
						headerLength = 3;
					} else {
						headerLength = 1;
					}
					byte[] exponentBytes = new byte[exponentLength];
					dataInputStream2.readFully(exponentBytes);
					exponent = new BigInteger(1, exponentBytes);
					byte[] modulusBytes = new byte[encoded.length - (headerLength + exponentLength)];
					dataInputStream2.readFully(modulusBytes);
					modulus = new BigInteger(1, modulusBytes);
				} catch (IOException e) {
					throw new KeyIOException(e, (byte[]) encoded.clone());
				}
				try {
					return keyFactory.generatePublic(new RSAPublicKeySpec(modulus, exponent));
				} catch (InvalidKeySpecException e) {
					throw new KeySpecException(e);
				}
			}
		}
	}

	@Override // unnamed.KeyFactoryBase
	public final byte[] encodeSignature(SignatureRecord signatureRecord) throws KeyIOException {
		switch (this.keyType) {
			case 0: {
				// Throws NullPointerException for a null record before anything is read.
				signatureRecord.getClass();
				byte[] signature = signatureRecord.signature;
				DataInputStream dataInputStream = new DataInputStream(new ByteArrayInputStream(signature));
				ByteArrayOutputStream byteArrayOutputStream;
				try {
					// The first signature byte is skipped; r and s follow as 20 bytes each.
					dataInputStream.readByte();
					byte[] rBytes = new byte[20];
					dataInputStream.readFully(rBytes);
					byte rFirst = rBytes[0];
					int rOffset = 0;
					int rLength;
					// Leading zeros are stripped; a negative first byte needs an extra zero byte
					if (rFirst == 0) {
						// Backing up one place keeps a single zero before a negative byte, e.g. 00
						// 00 85 gives rOffset 1 and rLength 19.
						while (rOffset < 20 && rBytes[rOffset] == 0) {
							rOffset++;
						}
						if (rOffset < 20 && rBytes[rOffset] < 0) {
							rOffset--;
						}
						rLength = 20 - rOffset;
					} else if (rFirst < 0) {
						rLength = 21;
					} else {
						rLength = 20;
					}
					byte[] sBytes = new byte[20];
					dataInputStream.readFully(sBytes);
					byte sFirst = sBytes[0];
					int sOffset = 0;
					// Starts at 21, the case of a negative first byte, and otherwise follows the
					// same rules as r.
					int sLength = 21;
					if (sFirst == 0) {
						while (sOffset < 20 && sBytes[sOffset] == 0) {
							sOffset++;
						}
						if (sOffset < 20 && sBytes[sOffset] < 0) {
							sOffset--;
						}
						sLength = 20 - sOffset;
					} else if (sFirst >= 0) {
						sLength = 20;
					}
					byteArrayOutputStream = new ByteArrayOutputStream();
					DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
					// Output is byte 48 and the total rLength+sLength+4, then for each value byte
					// 2, its length, a zero pad when the length is 21, and its bytes from the
					// offset; with both first bytes positive and non-zero that is 2+44 bytes.
					dataOutputStream.writeByte(48);
					dataOutputStream.writeByte(rLength + sLength + 4);
					dataOutputStream.writeByte(2);
					dataOutputStream.writeByte(rLength);
					if (rLength > 20) {
						dataOutputStream.writeByte(0);
					}
					dataOutputStream.write(rBytes, rOffset, 20 - rOffset);
					dataOutputStream.writeByte(2);
					dataOutputStream.writeByte(sLength);
					if (sLength > 20) {
						dataOutputStream.writeByte(0);
					}
					dataOutputStream.write(sBytes, sOffset, 20 - sOffset);
				} catch (IOException e) {
					throw new KeyIOException(e, (byte[]) signature.clone());
				}
				return byteArrayOutputStream.toByteArray();
			}
			default:
				// Other key types return a copy, so the record's own array is never handed out.
				return (byte[]) signatureRecord.signature.clone();
		}
	}
}
