/*
 * Static helper that appends a number and then a suffix onto a caller's builder.
 */
package unnamed;

public final class ComposeNodeSetter {

    private ComposeNodeSetter() {
    }

    /**
     * Earlier builder content is kept: a builder holding "Ep ", value 3 and suffix "/12" give "Ep
     * 3/12".
     */
    public static String buildDateTitle(StringBuilder builder, String suffix, int value) {
        return builder.append(value).append(suffix).toString();
    }
}
