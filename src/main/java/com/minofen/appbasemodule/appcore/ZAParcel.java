/*
 * Serialises values with DataOutputStream into an in-memory byte buffer; recycle empties the
 * buffer for reuse.
 */
package com.minofen.appbasemodule.appcore;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A flat buffer of values written in order (ints, UTF strings, string arrays with their length
 * first).
 */
public class ZAParcel {
    private ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private DataOutputStream out = new DataOutputStream(bytes);

    public void writeInt(int value) {
        try {
            out.writeInt(value);
        } catch (IOException e) {
            // Writes go to memory, so an IOException is unexpected; if one occurs it surfaces
            // unchecked.
            throw new IllegalStateException(e);
        }
    }

    public void writeString(String value) {
        try {
            // A presence flag precedes each string so null and empty strings stay distinct.
            out.writeBoolean(value != null);
            if (value != null) {
                out.writeUTF(value);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void writeStringArray(String[] values) {
        // Length -1 marks a null array and 0 an empty one; each element then uses writeString's
        // flag-plus-UTF form.
        writeInt(values == null ? -1 : values.length);
        if (values != null) {
            for (String value : values) {
                writeString(value);
            }
        }
    }

    public void recycle() {
        bytes.reset();
    }
}
