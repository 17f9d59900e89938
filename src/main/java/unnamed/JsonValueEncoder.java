/*
 * Adapts ValueEncoder to one of two JsonDataEncoderBuilder helpers: type 0 encodes obj as a
 * String, and any other type encodes it as a Boolean. The context is cast to ValueEncoderContext
 * in both cases.
 */
package unnamed;

import com.google.firebase.encoders.ValueEncoder;
import com.google.firebase.encoders.ValueEncoderContext;
import com.google.firebase.encoders.json.JsonDataEncoderBuilder;

import java.io.IOException;

public final class JsonValueEncoder implements ValueEncoder {
    public final int type;

    public JsonValueEncoder(int type) {
        this.type = type;
    }

    @Override
    public void encode(
            Object obj,
            Object encoderContext
    ) throws IOException {

        // obj must match the branch taken, or the cast throws ClassCastException before anything
        // is encoded.
        switch(this.type){
            case 0:
                JsonDataEncoderBuilder.c((String)obj,(ValueEncoderContext)encoderContext);
                break;
            default:
                 JsonDataEncoderBuilder.a((Boolean ) obj,(ValueEncoderContext)encoderContext);
                break;
        }
        }
}
