/*
 * Reads a root table from a byte buffer. The int at the buffer's position gives the distance to
 * the root. Field slot 4 holds a version int and slot 6 holds a vector of element tables; absent
 * fields read as 0, or as null for elements.
 */
package app.rentatia;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class FlatTable extends Table {

    public static FlatTable getRootAsTable(ByteBuffer _bb) {
        return initWith(_bb, new FlatTable());
    }

    public static FlatTable initWith(ByteBuffer _bb, FlatTable obj) {
        // Sets the caller's buffer to little-endian before any read. Example: if position 0 stores
        // 16, the root table starts at byte 16.
        _bb.order(ByteOrder.LITTLE_ENDIAN);
        return obj.initAt(_bb.getInt(_bb.position()) + _bb.position(), _bb);
    }

    public FlatTable initAt(int _i, ByteBuffer _bb) {
        initTable(_i, _bb);
        return this;
    }

    public void initTable(int _i, ByteBuffer _bb) {
        this.init(_i, _bb);
    }

    public ElementTable getElement(ElementTable obj, int j) {
        int offset = offset(6);
        // Element j's slot lies j*4 bytes past the vector start, and indirect follows that slot's
        // relative offset to the child table.
        return offset != 0 ? obj.initAt(indirect(vector(offset) + j * 4), buffer) : null;
    }

    public int getCount() {
        int offset = offset(6);
        return offset != 0 ? indirectInt(offset) : 0;
    }

    public int getVersion() {
        int offset = offset(4);
        return offset != 0 ? buffer.getInt(offset + pos) : 0;
    }
}
