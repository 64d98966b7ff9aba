package app.telnolor;

import b1.g_2;
import b1.n_2;

import app.sqlite.e_2;

public final class FixedTagUpdateAdapter extends g_2 {
    public FixedTagUpdateAdapter(n_2 database) {
        super(database);
    }

    @Override
    public final String b() {
        return "UPDATE OR ABORT `FixedTag` SET `fixedTagId` = ?,`schoolId` = ?,`tagNumber` = ? WHERE `fixedTagId` = ?";
    }

    @Override
    public final void c(e_2 statement, Object value) {
        FixedTagEntity data = (FixedTagEntity) value;
        statement.G(1, data.fixedTagId);
        statement.G(2, data.schoolId);
        String str = data.tagNumber;
        if (str == null) {
            statement.q(3);
        } else {
            statement.l(3, str);
        }
        // Position 4 is the WHERE id and equals position 1, so the row keeps its id. If no row
        // matches, nothing changes.
        statement.G(4, data.fixedTagId);
    }
}
