/*
 * Encrypts a session key to one recipient and packages it as a version-3 encrypted-session
 * message. encryptSessionInfo picks the method from the recipient key's algorithm id. Id 18 runs
 * an ephemeral key agreement, on Curve25519 or on the key's own curve, and wraps the padded
 * session key with wrapSessionKey. Other ids run an asymmetric block cipher from ByteUtils. The
 * output is then split into one or two MPIs, or kept whole for id 18, and each part is converted
 * to session data.
 */
package unnamed;

import java.io.IOException;
import java.math.BigInteger;
import java.security.SecureRandom;

public final class SessionKeyEncryptor extends KeyEncryptor
{
    /**
     * Reads the bytes as an unsigned big-endian magnitude, so a set high bit never makes the value
     * negative, then encodes it with BigIntegerValue; any IOException becomes
     * InvalidKeyException2.
     */
    public static byte[] encodeMpi(
        byte[] val)
        throws InvalidKeyException2
    {
        BigInteger bi = new BigInteger(1, val);
        try
        {
            return new BigIntegerValue(bi).getEncoded();
        }
        catch (IOException e)
        {
            throw new InvalidKeyException2("Invalid MPI encoding: " + e.getMessage(), e);
        }
    }

    public SessionInfo parameters;
    /**
     * Filled from SecureRandomProvider on the first encryption when left null, and kept for later
     * calls.
     */
    public SecureRandom random;
    public SessionHelper    helper;

    @Override
    public final BaseMessage encryptSessionInfo(
        int     keyAlgorithm,
        byte[]  encodedSessionKey)
        throws InvalidKeyException2
    {
        long            keyID = parameters.keyId;
        int             alg = parameters.publicKeyPacket.algorithm;
        byte[][]        keyData;

        if (random == null)
        {
            random = SecureRandomProvider.get();
        }

        byte[] enc;

        try
        {
            AsymmetricKey     secKey = SessionHelper.getSecretKey(parameters);

            if (parameters.publicKeyPacket.algorithm == 18)
            {
                KeyDescriptor keyDescriptor = ((KeyDescriptor) parameters.publicKeyPacket.key);
                // Parameters encoded from the recipient's public key packet, used with the shared
                // secret for key derivation in wrapSessionKey.
                byte[] sessionKeySpec = SessionUtils.encodeParameters(
                    parameters.publicKeyPacket,
                    new SessionDataSpec());

                // Curve25519 recipients take their own branch; any other curve gets a fresh key
                // pair generated on the recipient key's own EcParams.
                if (keyDescriptor.curveOid.isSameAs(CurveOID.CURVE_25519))
                {
                    KeyGenBuilder keyGenBuilder = new KeyGenBuilder();
                    keyGenBuilder.random = random;

                    // A fresh ephemeral key pair is made on every call, so the shared secret
                    // changes each time even for the same recipient.
                    KeyMaterial kp1 = keyGenBuilder.generateKeyPair();

                    X25519Signer x25519Agreement = new X25519Signer();

                    x25519Agreement.privateKey =
                        (X25519PrivateKey) kp1.privateKey;

                    // S = Curve25519(our priv, recipient's pub);

                    byte[] S = new byte[32];
                    x25519Agreement.calculateAgreement(secKey, S);

                    // The ephemeral public key goes out as one fixed leading byte followed by its
                    // 32 key bytes, 33 in total; buff.length - 1 copies exactly those 32.
                    byte[] buff = new byte[33];
                    buff[0] = (byte)0x40;
                    System.arraycopy(((X25519PublicKey) kp1.publicKey).keyBytes, 0, buff, 1, buff.length - 1);

                    enc = wrapSessionKey(keyDescriptor, encodedSessionKey, S, sessionKeySpec, buff);
                }
                else
                {
                    EcPrivateKeyWrapper ecPrivateKey = (EcPrivateKeyWrapper) secKey;
                    EcParams ecParams = (EcParams) ecPrivateKey.parameters;

                    EcKeyGenBuilder ecKeyGenBuilder = new EcKeyGenBuilder();

                    ecParams.order.bitLength();
                    ecKeyGenBuilder.random = random;
                    ecKeyGenBuilder.params = ecParams;
                    if (random == null)
                    {
                        ecKeyGenBuilder.random = SecureRandomProvider.get();
                    }

                    KeyMaterial kp1 = ecKeyGenBuilder.generateKeyPair();

                    RsaEncryptor ec =
                        new RsaEncryptor();

                    ec.privateKey =
                        (RsaKeyMaterial)kp1.privateKey;

                    byte[] S = ec.calculateAgreement(secKey);
                    // Fixes the secret at the field size in bytes; for example, a 256-bit field
                    // gives (256 + 7) / 8 = 32 and a 521-bit field gives 66.
                    S = BigIntegerUtils.toFixedLength(S, (((EcParams) ec.privateKey.parameters).curve.getFieldSize() + 7) / 8);

                    // The encoded ephemeral public point is passed as enc and ends up at the front
                    // of the wrapped result.
                    enc = wrapSessionKey(keyDescriptor, encodedSessionKey, S, sessionKeySpec, ((EcPrivateKeyWrapper) kp1.publicKey).point.encode());
                }
            }
            else
            {
                AsymmetricCipher cipher = ByteUtils.createAsymmetricCipher(alg);

                cipher.init(true, new KeyWithRandom(secKey, random));

                enc = cipher.processBlock(encodedSessionKey.length, encodedSessionKey);
            }
        }
        catch (EncryptionException ex)
        {
            String msg = "exception encrypting session info: " + ex.getMessage();

            throw new InvalidKeyException2(msg, ex);
        }
        catch (IOException e)
        {
            String msg = "exception encrypting session info: " + e.getMessage();

            throw new InvalidKeyException2(msg, e);
        }

        switch (parameters.publicKeyPacket.algorithm)
        {
        case 1:
        case 2:
            keyData = new byte[][] { encodeMpi(enc) };
            break;
        case 16:
        case 20:
            // Ids 16 and 20 carry two values in one buffer split at the midpoint; for example, 256
            // bytes become two 128-byte halves, each encoded as its own MPI.
            int hlfLen = enc.length / 2;

            byte[] b1 = new byte[hlfLen];
            byte[] b2 = new byte[enc.length / 2];

            System.arraycopy(enc, 0, b1, 0, b1.length);
            System.arraycopy(enc, b1.length, b2, 0, b2.length);

            keyData = new byte[][] { encodeMpi(b1), encodeMpi(b2) };
            break;
        case 18:
            // The output of wrapSessionKey is already laid out, so it is stored without MPI
            // encoding.
            keyData = new byte[][] { enc };
            break;
        default:
            throw new InvalidKeyException2("unknown asymmetric algorithm: " + parameters.publicKeyPacket.algorithm);
        }

        // keyId and algorithm come from the values captured at the start of the call.
        EncryptedSession encryptedSession = new EncryptedSession();
        encryptedSession.version = 3;
        encryptedSession.keyId = keyID;
        encryptedSession.algorithm = alg;
        encryptedSession.sessionData = new byte[keyData.length][];

        for (int k = 0; k != keyData.length; k++)
        {
            encryptedSession.sessionData[k] = ByteUtils.toSessionData(keyData[k]);
        }

        return encryptedSession;
    }

    /**
     * Derives a key-encryption key from S and the encoded parameters, pads the session key to 40
     * bytes and wraps it in six passes over five 8-byte blocks. It returns the encoded ephemeral
     * key, then one length byte, then the wrapped bytes.
     */
    public final byte[] wrapSessionKey(KeyDescriptor keyDescriptor,
                                  byte[] sessionKeyMaterial,
                                  byte[] S,
                                  byte[] session,
                                  byte[] enc)
        throws IOException, InvalidKeyException2
    {
        KeyCipherSpec keyCipherSpec = new PacketFactory().get(keyDescriptor.hashAlgorithm);
        AesKeyWrap kdf = new AesKeyWrap(
            (HashSpec) keyCipherSpec,
            keyDescriptor.symmetricAlgorithm);

        byte[] Z = kdf.deriveKey(S, session);

        WrappedKey wrappedKey = new WrappedKey(Z);

        // pad the session key to 40 bytes, every pad byte holding the pad length
        byte[] paddedKey = new byte[40];

        System.arraycopy(sessionKeyMaterial, 0, paddedKey, 0, sessionKeyMaterial.length);

        // The pad value equals the pad length; for example, a 19-byte key gives 40 - 19 = 21, so
        // bytes 19 to 39 all hold 21. A key longer than 40 bytes makes the copy above throw.
        byte padVal = (byte)(paddedKey.length - sessionKeyMaterial.length);

        for (int i = sessionKeyMaterial.length; i != paddedKey.length; i++)
        {
            paddedKey[i] = padVal;
        }

        CipherSelector aesKeyWrap = ByteUtils.createKeyWrapper(keyDescriptor.symmetricAlgorithm);

        aesKeyWrap.init(true, new KeyWithRandom(wrappedKey, random));

        BlockCipherEngine engine = (BlockCipherEngine) aesKeyWrap.engine;
        // Output is produced only when the wrapper was initialised for wrapping; otherwise
        // Exceptions.throwIllegalState is called.
        if (aesKeyWrap.forWrapping)
        {
            byte[] iv = (byte[]) aesKeyWrap.iv;
            // C holds the IV followed by the 40 padded bytes; with an 8-byte IV it is 48 bytes
            // long, and each working block is 16 bytes.
            int wrappedLength = iv.length + 40;
            byte[] C = new byte[wrappedLength];
            byte[] block = new byte[iv.length + 8];

            System.arraycopy(iv, 0, C, 0, iv.length);
            System.arraycopy(paddedKey, 0, C, ((byte[]) aesKeyWrap.iv).length, 40);

            engine.init(true, (WrappedKey) aesKeyWrap.key);

            // key wrap: 6 rounds over the five 8-byte blocks following the IV
            for (int round = 0; round != 6; round++)
            {
                for (int blockIndex = 1; blockIndex <= 5; blockIndex++)
                {
                    // Each step enciphers the current IV part together with one 8-byte data block,
                    // then splits the result: the first 8 bytes replace the IV part and the rest
                    // replace that data block.
                    System.arraycopy(C, 0, block, 0, ((byte[]) aesKeyWrap.iv).length);
                    int offset = blockIndex * 8;
                    System.arraycopy(C, offset, block, ((byte[]) aesKeyWrap.iv).length, 8);
                    engine.processBlock(block, 0, 0, block);

                    // xor the step counter into the tail of the IV part
                    int counter = 5 * round + blockIndex;
                    // The counter 5 * round + blockIndex runs from 1 to 30 and is XORed in byte by
                    // byte, starting from the IV part's last byte; values up to 30 change only
                    // that last byte.
                    int shift = 1;
                    while (counter != 0)
                    {
                        int pos = ((byte[]) aesKeyWrap.iv).length - shift;
                        block[pos] = (byte) ((byte) counter ^ block[pos]);
                        counter >>>= 8;
                        shift++;
                    }

                    System.arraycopy(block, 0, C, 0, 8);
                    System.arraycopy(block, 8, C, offset, 8);
                }
            }

            BigInteger bi = new BigInteger(1, enc);
            byte[] pEnc = new BigIntegerValue(bi).getEncoded();

            byte[] rv = new byte[pEnc.length + 1 + C.length];

            System.arraycopy(pEnc, 0, rv, 0, pEnc.length);

            // One byte holds the wrapped length, for example 48 for an 8-byte IV, and the wrapped
            // bytes follow it.
            rv[pEnc.length] = (byte)C.length;

            System.arraycopy(C, 0, rv, pEnc.length + 1, C.length);

            return rv;
        }

        Exceptions.throwIllegalState("not set for wrapping");
        return null;
    }
}
