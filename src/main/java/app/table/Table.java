package app.table;

import java.nio.ByteBuffer;

import s5.SharedInstanceHolder;

/**
 * Reads a table whose layout is described by a vtable stored in a ByteBuffer.
 */
@SuppressWarnings("unused")
public class Table {

    /**
     * Buffer holding the table data.
     */
    public ByteBuffer bb;
    /**
     * Location in the buffer where the data is located.
     */
    public int bb_pos;
    /**
     * Location in the buffer where the vtable is located.
     */
    public int vtable_start;
    /**
     * Length of the vtable.
     */
    public int vtable_size;

    /**
     * Makes sure the shared instance exists.
     */
    public Table() {
        // Every Table construction makes sure the shared holder exists, and later constructions
        // reuse it.
        if (SharedInstanceHolder.instance == null) {
            SharedInstanceHolder.instance = new SharedInstanceHolder();
        }
    }

    /**
     * Get the value from a certain slot in the vtable.
     */
    public final int __offset(int vtableOffset) {
        // Slots at or beyond the vtable length read as 0, meaning the field is absent. A slot of 4
        // with vtable_size 4 returns 0 without reading.
        return vtableOffset < vtable_size ? bb.getShort(vtable_start + vtableOffset) : 0;
    }

    /**
     * Initialize an instance of the class using a given ByteBuffer and start
     * position to read.
     */
    public final void __init(int bb_pos, ByteBuffer bb) {
        this.bb = bb;
        if (bb != null) {
            this.bb_pos = bb_pos;
            // The int at bb_pos is a signed distance back to the vtable: with bb_pos 100 and a
            // stored 12, the vtable starts at 88.
            vtable_start = this.bb_pos - this.bb.getInt(bb_pos);
            // The first short of the vtable holds its length, which bounds every __offset lookup.
            vtable_size = this.bb.getShort(vtable_start);
        } else {
            // A null buffer zeroes every position, so __offset returns 0 for all slots without
            // touching bb.
            this.bb_pos = 0;
            vtable_start = 0;
            vtable_size = 0;
        }
    }
}
