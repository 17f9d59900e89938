/*
 * Declares accessors for a byte array, an integer algorithm identifier and an output stream.
 */
package unnamed;

import java.io.OutputStream;

public interface ByteSink2
{
    byte[] getBytes();

    int getAlgorithm();

    OutputStream getOutputStream();
}
