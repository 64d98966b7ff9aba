/*
 * Holds a named node with its id and depth; children starts null until code outside the
 * constructor sets a list.
 */
package app.boarding;

import java.util.List;

public final class TreeNode {
    public String name;
    public int id;
    public int depth;
    public List<TreeNode> children;

    public TreeNode(int id, String name, int depth) {
        this.id = id;
        this.name = name;
        this.depth = depth;
        this.children = null;
    }
}
