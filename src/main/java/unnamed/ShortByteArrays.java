package unnamed;

public class ShortByteArrays {

    /**
     * Converts a short array to a byte array, keeping the low 8 bits of each entry
     *
     * @param shortArray The short[] array to be converted
     * @return A byte[] array
     */
    public static byte[] shortsToBytes(short[] shortArray)
    {
        // Allocate the array that will be returned
        byte[] byteArray = new byte[shortArray.length];
        // For each element in the input array, copy it to
        // the return array as an byte
        for (int i = 0; i < shortArray.length; i++)
        {
            // The cast keeps only the low 8 bits, so 300 becomes 44 and 200 becomes -56.
            byteArray[i] = (byte) shortArray[i];
        }
        // A round trip through bytesToShorts restores only values 0 to 255; -1 comes back as 255.
        return byteArray;
    }

    /**
     * Converts a byte array to into a short array without any negative numbers
     *
     * @param byteArray The byte[] array to be converted
     * @return A short[] array
     */
    public static short[] bytesToShorts(byte[] byteArray)
    {
        // Allocate the array that will be returned
        short[] shortArray = new short[byteArray.length];
        // For each element in the input array, copy it to the return array as short
        // In order to avoid getting negative numbers, use a bitmask to cut off the top 8 bits
        for (int i = 0; i < byteArray.length; i++)
        {
            // Mask off everything but the low 8 bits
            shortArray[i] = (short) (byteArray[i] & 0xff);
        }
        return shortArray;
    }

    /**
     * Converts a 2D short array to a 2D byte array, keeping the low 8 bits of each entry
     *
     * @param shortArray The short[][] array to be converted
     * @return A byte[][] array
     */
    public static byte[][] shorts2dToBytes2d(short[][] shortArray)
    {
        // Allocate the array that will be returned
        byte[][] byteArray = new byte[shortArray.length][shortArray[0].length];
        // For each element in the input array, copy it to
        // the return array as an byte
        for (int x = 0; x < shortArray.length; x++)
        {
            // Every row is sized and walked by row 0's length. Shorter rows throw
            // ArrayIndexOutOfBoundsException, and extra entries in longer rows are dropped. An
            // empty outer array already fails at allocation when reading shortArray[0].
            for (int y = 0; y < shortArray[0].length; y++)
            {
                byteArray[x][y] = (byte) shortArray[x][y];
            }
        }
        return byteArray;
    }

    /**
     * Converts a 2D byte array to into a 2D short array without any negative numbers
     *
     * @param byteArray The byte[][] array to be converted
     * @return A short[][] array
     */
    public static short[][] bytes2dToShorts2d(byte[][] byteArray)
    {
        // Allocate the array that will be returned
        short[][] shortArray = new short[byteArray.length][byteArray[0].length];
        // For each element in the input array, copy it to the return array as short
        // In order to avoid getting negative numbers, use a bitmask to cut off the top 8 bits
        for (int x = 0; x < byteArray.length; x++)
        {
            // Same rule as the 2D short version: row 0's length sets the width, and an empty outer
            // array fails at allocation.
            for (int y = 0; y < byteArray[0].length; y++)
            {
               shortArray[x][y] = (short) (byteArray[x][y] & 0xff);
            }
        }
        return shortArray;
    }

    /**
     * Converts a 3D short array to a 3D byte array, keeping the low 8 bits of each entry
     *
     * @param shortArray The short[][][] array to be converted
     * @return A byte[][][] array
     */
    public static byte[][][] shorts3dToBytes3d(short[][][] shortArray)
    {
        // Allocate the array that will be returned
        byte[][][] byteArray = new byte[shortArray.length][shortArray[0].length][shortArray[0][0].length];
        // For each element in the input array, copy it to
        // the return array as an byte
        for (int x = 0; x < shortArray.length; x++)
        {
            // Both inner sizes come from shortArray[0] and shortArray[0][0], so the array must be
            // rectangular up to those sizes.
            for (int y = 0; y < shortArray[0].length; y++)
            {
                // Longer innermost arrays are truncated, and shorter ones throw
                // ArrayIndexOutOfBoundsException.
                for (int z = 0; z < shortArray[0][0].length; z++)
                {
                    byteArray[x][y][z] = (byte) shortArray[x][y][z];
                }
            }
        }
        return byteArray;
    }

    /**
     * Converts a 3D byte array to into a 3D short array without any negative numbers
     *
     * @param byteArray The byte[][][] array to be converted
     * @return A short[][][] array
     */
    public static short[][][] bytes3dToShorts3d(byte[][][] byteArray)
    {
        // Allocate the array that will be returned
        short[][][] shortArray = new short[byteArray.length][byteArray[0].length][byteArray[0][0].length];
        // For each element in the input array, copy it to the return array as short
        // In order to avoid getting negative numbers, use a bitmask to cut off the top 8 bits
        for (int x = 0; x < byteArray.length; x++)
        {
            // Like the short version, sizes come from byteArray[0] and byteArray[0][0], so ragged
            // input throws or is truncated.
            for (int y = 0; y < byteArray[0].length; y++)
            {
                for (int z = 0; z < byteArray[0][0].length; z++)
                {
                    shortArray[x][y][z] = (short) (byteArray[x][y][z] & 0xff);
                }
            }
        }
        return shortArray;
    }

    /**
     * Compares two short[] arrays for equality.
     *
     * @param array1 one short[] to compare.
     * @param array2 the other short[] to compare.
     * @return true if the two arrays are equal
     */
    public static boolean shortArraysEqual(short[] array1, short[] array2)
    {
        // Null arguments throw NullPointerException, and two empty arrays compare equal.
        boolean arraysEqual = true;

        // If the arrays aren't the same length, return false
        if(array1.length != array2.length)
            return false;

        // Compare each value in the arrays for equality
        for(int i = 0; i < array1.length; i++)
        {
            // The &= does not stop at the first mismatch, so the whole array is always scanned.
            arraysEqual &= array1[i] == array2[i];
        }

        return arraysEqual;
    }

    /**
     * Compares two 2D short[][] arrays for equality.
     *
     * @param array1 one short[][] to compare.
     * @param array2 the other short[][] to compare.
     * @return true if the two arrays are equal
     */
    public static boolean shortArrays2dEqual(short[][] array1, short[][] array2)
    {
        boolean arraysEqual = true;

        // If the arrays aren't the same length, return false
        if(array1.length != array2.length)
            return false;

        // Compare each value in the arrays for equality using the 1D helper method
        for(int i = 0; i < array1.length; i++)
        {
            // Rows are compared with their own lengths, so ragged arrays are fine, but a null row
            // throws.
            arraysEqual &= (shortArraysEqual(array1[i], array2[i]));
        }

        return arraysEqual;
    }

}
