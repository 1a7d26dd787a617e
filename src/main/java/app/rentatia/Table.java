/*
 * Base reader for tables in a byte buffer. A table's first int points back to a vtable, whose
 * shorts give each field's offset from the table start. init caches the table position and the
 * vtable bounds, and the helpers follow stored relative offsets to fields, vectors and vector
 * lengths.
 */
package app.rentatia;

import java.nio.ByteBuffer;

public class Table {

    protected int pos;
    protected ByteBuffer buffer;
    private int vtableStart;
    private int vtableSize;
    IntCache cache = IntCache.getInstance();

    protected int indirect(int _offset) {
        return _offset + buffer.getInt(_offset);
    }

    // Looks up a field in the vtable; 0 means the field is absent
    protected int offset(int offset) {
        return offset < vtableSize ? buffer.getShort(vtableStart + offset) : 0;
    }

    protected void init(int _offset, ByteBuffer _buffer) {
        buffer = _buffer;
        if (_buffer != null) {
            pos = _offset;
            // Example: a table at 40 that stores 12 has its vtable at 28, and the vtable's first
            // short is its size in bytes.
            vtableStart = _offset - buffer.getInt(_offset);
            vtableSize = buffer.getShort(vtableStart);
        } else {
            pos = 0;
            vtableStart = 0;
            vtableSize = 0;
        }
    }

    protected int vector(int _offset) {
        _offset += pos;
        // The +4 skips the vector's length int, so the result is the first element.
        return _offset + buffer.getInt(_offset) + 4;
    }

    protected int indirectInt(int _offset) {
        _offset += pos;
        // Reads the int at the target of a field's stored offset, such as a vector's length.
        return buffer.getInt(_offset + buffer.getInt(_offset));
    }
}
