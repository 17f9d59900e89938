/*
 * Collects request parameters: plain values are kept as strings in the map itself, while lists,
 * maps, sets, files and input streams go into separate side maps created on first use and keyed by
 * name. Numeric and boolean puts convert their value with String.valueOf and end in the String
 * put, which drops null keys or values without storing anything. Collections stay out of the
 * string entries until chargeCollectionsParams (or one of its three parts) flattens them into
 * bracket-indexed string keys. toString joins only the string entries, so it reflects collections
 * only after that step. Files and streams are held as arrays so that one key can carry several,
 * appended with add.
 */
package tw.com.lanvotix.android.api;

import java.util.concurrent.ConcurrentHashMap;

import java.io.File;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class RequestParams extends ConcurrentHashMap<String, String> {

    /**
     * Each side map stays null until a value of its type is first put, which is why the readers
     * below test for null before use.
     */
    private ConcurrentHashMap<String, List> listMap;
    private ConcurrentHashMap<String, Map> mapMap;
    private ConcurrentHashMap<String, Set> setMap;
    private ConcurrentHashMap<String, File[]> fileMap;
    private ConcurrentHashMap<String, InputStream[]> streamMap;

    public RequestParams() {
    }

    public RequestParams(String key, int value) {
        put(key, value);
    }

    public RequestParams(String key, long value) {
        put(key, value);
    }

    public RequestParams(String key, float value) {
        put(key, value);
    }

    public RequestParams(String key, boolean value) {
        put(key, value);
    }

    public RequestParams(String key, String value) {
        put(key, value);
    }

    public RequestParams(String key, List value) {
        put(key, value);
    }

    public RequestParams(String key, Map value) {
        put(key, value);
    }

    public RequestParams(String key, Set value) {
        put(key, value);
    }

    public RequestParams(String key, File value) {
        put(key, value);
    }

    public RequestParams(String key, File[] value) {
        put(key, value);
    }

    public RequestParams(String key, InputStream value) {
        put(key, value);
    }

    public RequestParams(String key, InputStream[] value) {
        put(key, value);
    }

    @Override
    public String put(String key, String value) {
        // Returning early keeps null keys and values away from ConcurrentHashMap, which throws
        // NullPointerException for either. Every scalar put ends here.
        if (key == null || value == null)
            return null;

        return super.put(key, value);
    }

    public void put(String key, int value) {
        if (key == null)
            return;

        // For example, put("page", 2) stores the string "2".
        put(key, String.valueOf(value));
    }

    public void put(String key, long value) {
        if (key == null)
            return;

        put(key, String.valueOf(value));
    }

    public void put(String key, float value) {
        if (key == null)
            return;

        put(key, String.valueOf(value));
    }

    public void put(String key, boolean value) {
        // There is no key check here, but a null key is still dropped by the String put it calls.
        put(key, String.valueOf(value));
    }

    public void put(String key, List value) {
        if (listMap == null)
            listMap = new ConcurrentHashMap<>();

        // Stored as given and turned into string entries only when chargeListParams runs.
        listMap.put(key, value);
    }

    public void put(String key, Map value) {
        if (mapMap == null)
            mapMap = new ConcurrentHashMap<>();

        mapMap.put(key, value);
    }

    public void put(String key, Set value) {
        if (setMap == null)
            setMap = new ConcurrentHashMap<>();

        setMap.put(key, value);
    }

    public void put(String key, File value) {
        // A single file is wrapped in a one-element array, so it replaces any files already under
        // the key; add appends instead.
        put(key, new File[]{value});
    }

    public void put(String key, File[] value) {
        if (fileMap == null)
            fileMap = new ConcurrentHashMap<>();

        fileMap.put(key, value);
    }

    public void put(String key, InputStream value) {
        put(key, new InputStream[]{value});
    }

    public void put(String key, InputStream[] value) {
        if (streamMap == null)
            streamMap = new ConcurrentHashMap<>();

        streamMap.put(key, value);
    }

    public void add(String key, File value) {
        // Appends by copying the current array into one a slot longer; for example, two stored
        // files become a new three-element array written back under the key. A null value, or no
        // existing non-empty array, falls back to put, which replaces.
        if (value != null && fileMap != null && fileMap.get(key) != null && fileMap.get(key).length > 0) {
            File[] files = fileMap.get(key);
            files = Arrays.copyOf(files, files.length + 1);
            files[files.length - 1] = value;

            put(key, files);
        } else
            put(key, value);
    }

    public void add(String key, InputStream value) {
        // Grows the stream array under the key the same way add grows the file array.
        if (value != null && streamMap != null && streamMap.get(key) != null && streamMap.get(key).length > 0) {
            InputStream[] inputStreams = streamMap.get(key);
            inputStreams = Arrays.copyOf(inputStreams, inputStreams.length + 1);
            inputStreams[inputStreams.length - 1] = value;

            put(key, inputStreams);
        } else
            put(key, value);
    }

    /**
     * For API 也吃陣列或 Map 的格式：List 使用索引、Map 使用鍵，Set 沿用原本的鍵
     */
    public void chargeCollections(String key, Object object) {
        // Recurses so that each list element gets key[i]. For example, a list of 4 and 7 under
        // "ids" yields ids[0]=4 and ids[1]=7, and nested collections extend the key further, such
        // as ids[0][name].
        if (object instanceof List) {
            List list = (List) object;

            for (int i = 0; i < list.size(); i++)
                chargeCollections(key + "[" + i + "]", list.get(i));
        } else if (object instanceof Map) {
            // Map entries use their own key in brackets; for example, a map of type to tv under
            // "filter" yields filter[type]=tv.
            Map map = (Map) object;

            for (Object mapKey : map.keySet())
                chargeCollections(key + "[" + mapKey + "]", map.get(mapKey));
        } else if (object instanceof Set) {
            // Every element is written under the same key, so each one replaces the one before it
            // and the last element iterated is the one kept.
            Set set = (Set) object;

            for (Object setKey : set)
                chargeCollections(key, setKey);
        } else
            put(key, String.valueOf(object));
    }

    /**
     * Should run before toString or any other reader of the string entries once collections have
     * been added. The collections stay in their side maps, so calling it again rewrites the same
     * keys.
     */
    public void chargeCollectionsParams() {
        chargeListParams();
        chargeMapParams();
        chargeSetParams();
    }

    public void chargeListParams() {
        if (listMap != null) {
            for (String key : listMap.keySet()) {
                List list = listMap.get(key);
                chargeCollections(key, list);
            }
        }
    }

    public void chargeMapParams() {
        if (mapMap != null) {
            for (String key : mapMap.keySet()) {
                Map map = mapMap.get(key);
                chargeCollections(key, map);
            }
        }
    }

    public void chargeSetParams() {
        if (setMap != null) {
            for (String key : setMap.keySet()) {
                Set set = setMap.get(key);
                chargeCollections(key, set);
            }
        }
    }

    @Override
    public boolean containsKey(Object key) {
        // A key counts as present if it is a string entry or a key in the list, file or stream
        // map.
        return (super.containsKey(key)
                || (listMap != null && listMap.containsKey(key))
                || (fileMap != null && fileMap.containsKey(key))
                || (streamMap != null && streamMap.containsKey(key)));
    }

    public File getFile(String key) {
        return getFile(key, 0);
    }

    /**
     * An index past the end, or no array for the key, gives null.
     */
    public File getFile(String key, int index) {
        File[] files = getFiles(key);

        return (files != null && files.length > index) ? files[index] : null;
    }

    public Set<String> getFileKeySet() {
        return fileMap.keySet();
    }

    public File[] getFiles(String key) {
        // With no file map an empty array is returned; otherwise the lookup result for the key is
        // returned as is.
        return (fileMap != null) ? fileMap.get(key) : new File[0];
    }

    public InputStream getInputStream(String key) {
        return getInputStream(key, 0);
    }

    public InputStream getInputStream(String key, int index) {
        InputStream[] inputStreams = getInputStreams(key);

        return (inputStreams != null && inputStreams.length > index) ? inputStreams[index] : null;
    }

    public Set<String> getInputStreamKeySet() {
        return streamMap.keySet();
    }

    public InputStream[] getInputStreams(String key) {
        return (streamMap != null) ? streamMap.get(key) : new InputStream[0];
    }

    public boolean isFileExist() {
        return (fileMap != null && fileMap.size() > 0);
    }

    public boolean isListExist() {
        return (listMap != null && listMap.size() > 0);
    }

    public boolean isMapExist() {
        return (mapMap != null && mapMap.size() > 0);
    }

    public boolean isMultiDataExist() {
        // True when at least one file or stream entry exists.
        return (isFileExist() || isStreamExist());
    }

    public boolean isSetExist() {
        return (setMap != null && setMap.size() > 0);
    }

    public boolean isStreamExist() {
        return (streamMap != null && streamMap.size() > 0);
    }

    @Override
    public String remove(Object key) {
        String value = null;

        // Tries the string entries first, then the list, file and stream maps in that order,
        // stopping at the first hit. A side-map hit is returned as its toString text rather than
        // as the stored object.
        if ((value = super.remove(key)) == null && listMap != null)
            value = Objects.toString(listMap.remove(key), null);

        if (value == null && fileMap != null)
            value = Objects.toString(fileMap.remove(key), null);

        if (value == null && streamMap != null)
            value = Objects.toString(streamMap.remove(key), null);

        return value;
    }

    @Override
    public String toString() {
        // Entries are joined in ConcurrentHashMap's iteration order, not insertion order, as
        // key=value pairs separated by &.
        StringBuilder builder = new StringBuilder();
        Set<Entry<String, String>> entries = entrySet();

        for (Entry<String, String> entry : entries) {
            if (builder.length() > 0)
                builder.append("&");

            builder.append(entry.getKey());
            builder.append("=");
            builder.append(entry.getValue());
        }

        return builder.toString();
    }
}
