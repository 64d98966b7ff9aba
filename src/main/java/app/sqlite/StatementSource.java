/*
 * Supplies its SQL text and binds its own arguments to a given program.
 */
package app.sqlite;

public interface StatementSource {
    String getSql();

    void bind(SqliteProgram program);
}
