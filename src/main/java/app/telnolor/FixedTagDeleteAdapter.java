package app.telnolor;

import b1.g_2;
import b1.n_2;

import app.sqlite.e_2;

public final class FixedTagDeleteAdapter extends g_2 {
    public FixedTagDeleteAdapter(n_2 database) {
        super(database);
    }

    @Override
    public final String b() {
        // Matches on fixedTagId only; the entity's other fields play no part.
        return "DELETE FROM `FixedTag` WHERE `fixedTagId` = ?";
    }

    @Override
    public final void c(e_2 statement, Object entity) {
        statement.G(1, ((FixedTagEntity) entity).fixedTagId);
    }
}
