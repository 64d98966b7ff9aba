/*
 * Row holder for the FixedTag table. tagNumber may be null.
 */
package app.telnolor;

public final class FixedTagEntity {

    public int fixedTagId;

    public int schoolId;

    public String tagNumber;

}
