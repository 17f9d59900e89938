package unnamed;

import android.net.Uri;

/* mode 0 returns the text as it is, any other mode parses it as a Uri */
public final class UriParser extends ValueParser {
    public final int mode;

    /**
     * value and wrapperValue are inherited fields set here. mode alone decides whether parse
     * returns text or a Uri.
     */
    public UriParser(final int mode, final String value, final Boolean wrapperValue) {
        this.mode = mode;
        this.value = value;
        this.wrapperValue = wrapperValue;
    }

    @Override
    public final Object parse(final String text) {
        switch (this.mode) {
            case 0:
                return text;
            default:
                // Uri.parse does not validate, so malformed text still yields a Uri instead of an
                // exception.
                return Uri.parse(text);
        }
    }
}
