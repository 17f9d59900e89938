/*
 * Builds Encoder instances only for encodings in the configured set, passing the two stored
 * collaborators to each one.
 */
package unnamed;

import java.util.Set;

/**
 * Creates encoders for the supported encoding types.
 */
public final class EncoderFactory
        implements EncoderFactoryApi {

    public final Set<EncodingType> supportedEncodings;
    public final ContextIdHolder encoderFactory;
    public final ku3 decoderFactory;

    public EncoderFactory(Set<EncodingType> supportedEncodings, ContextIdHolder encoderFactory, ku3 decoderFactory) {
        this.supportedEncodings = supportedEncodings;
        this.encoderFactory = encoderFactory;
        this.decoderFactory = decoderFactory;
    }

    public Encoder create(
            String transport,
            EncodingType encodingType,
            EncodeOptions encodeOptions
    ) {
        // Membership uses the set's own lookup on EncodingType. An unsupported type is logged
        // along with the allowed set, and null is returned, so callers must check the result.
        if (!supportedEncodings.contains(encodingType)) {
            ErrorLogger.error("%s is not supported byt this factory. Supported encodings are: %s.",
                    new Object[]{encodingType, supportedEncodings});

            return null;
        }

        // The Encoder constructor takes encoderFactory first and decoderFactory last, with the
        // call arguments between them.
        return new Encoder(encoderFactory, transport, encodingType, encodeOptions, decoderFactory);
    }
}
