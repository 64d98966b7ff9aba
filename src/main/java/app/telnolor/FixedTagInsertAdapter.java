package app.telnolor;

import b1.g_2;
import b1.n_2;

import app.sqlite.e_2;

public final class FixedTagInsertAdapter extends g_2 {
    public FixedTagInsertAdapter(n_2 database) {
        super(database);
    }

    @Override
    public final String b() {
        // OR ABORT: a constraint conflict fails this statement rather than replacing the row. Bind
        // positions 1 to 3 follow the column list.
        return "INSERT OR ABORT INTO `FixedTag` (`fixedTagId`,`schoolId`,`tagNumber`) VALUES (?,?,?)";
    }

    @Override
    public final void c(e_2 statement, Object value) {
        FixedTagEntity fixedTagEntity = (FixedTagEntity) value;
        statement.G(1, fixedTagEntity.fixedTagId);
        statement.G(2, fixedTagEntity.schoolId);
        String str = fixedTagEntity.tagNumber;
        if (str == null) {
            statement.q(3);
        } else {
            statement.l(3, str);
        }
    }
}
