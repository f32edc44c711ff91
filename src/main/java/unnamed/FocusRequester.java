/*
 * Sends a focus request to the focus targets found below the nodes attached to a requester.
 * visitFocusChildren first rejects the shared Default and Cancel instances, and it prints a
 * warning when no node is attached. Then, for each attached node in turn, it runs a depth-first
 * search with its own stack. That node's search stops at the first focus target whose
 * requestFocus(7) returns true.
 */
package unnamed;

/**
 * Requérant de focus : regroupe les nœuds attachés auxquels une requête de focus est transmise.
 */
public final class FocusRequester {
    /**
     * Shared sentinel instances; visitFocusChildren compares fr against Default and Cancel by
     * identity.
     */
    public static final FocusRequester Cancel;
    public static final FocusRequester Default;
    public static final FocusRequester Active;
    public final NodeVector nodes = new NodeVector(new FocusRequesterNode[16]);

    static {
        Default = new FocusRequester();
        Cancel = new FocusRequester();
        Active = new FocusRequester();
    }

    /**
     * Parcourt les descendants de chaque nœud attaché et transmet la requête de focus
     * aux cibles de focus rencontrées.
     * Sans nœud attaché, un avertissement est affiché.
     */
    public static void visitFocusChildren(final FocusRequester fr) {
        // Throws NullPointerException when fr is null.
        fr.getClass();
        if (fr == Default) {
            // Default and Cancel get the same message, and in both cases the method returns
            // without visiting anything.
            RequestChecks.fail("\n    Please check whether the focusRequester is FocusRequester.Cancel or FocusRequester.Default\n    before invoking any functions on the focusRequester.\n");
            return;
        }
        if (fr == Cancel) {
            RequestChecks.fail("\n    Please check whether the focusRequester is FocusRequester.Cancel or FocusRequester.Default\n    before invoking any functions on the focusRequester.\n");
            return;
        }

        NodeVector attached = fr.nodes;
        final int n = attached.size;
        if (n == 0) {
            System.out.println((Object) "FocusRelatedWarning: \n   FocusRequester is not initialized. Here are some possible fixes:\n\n   1. Remember the FocusRequester: val focusRequester = remember { FocusRequester() }\n   2. Did you forget to add a Modifier.focusRequester() ?\n   3. Are you attempting to request focus during composition? Focus requests should be made in\n   response to some event. Eg Modifier.clickable { focusRequester.requestFocus() }\n");
            return;
        }
        Object[] elements = attached.content;
        for (int i = 0; i < n; i++) {
            FocusRequesterNode node = (FocusRequesterNode) elements[i];
            // Each attached node must itself be attached before its descendants are walked.
            if (!((ModifierNode) node).node.attached) {
                StateChecks.fail("visitChildren called on an unattached node");
            }
            NodeVector stack = new NodeVector(new ModifierNode[16]);
            ModifierNode node2 = ((ModifierNode) node).node;
            ModifierNode child = node2.child;
            // The search is seeded with the next node in the chain or, when the chain has ended,
            // with the node's children.
            if (child == null) {
                NodeChildren.addChildren(stack, node2);
            } else {
                stack.add(child);
            }
            search:
            while (true) {
                int size = stack.size;
                if (size == 0) {
                    break;
                }
                size--;
                // Nodes are popped from the end, so the subtree pushed most recently is explored
                // first.
                ModifierNode current = (ModifierNode) stack.removeAt(size);
                // 0x400 : bit de type des cibles de focus
                if ((current.childKinds & 0x400) == 0) {
                    // When childKinds lacks the bit, this chain is skipped and the search moves on
                    // to this node's children.
                    NodeChildren.addChildren(stack, current);
                    continue;
                }
                // Walks the chain to the first node that carries the bit. Only that node is
                // handled, and the break below ends the chain without pushing its children.
                for (; current != null; current = current.child) {
                    if ((current.kinds & 0x400) != 0) {
                        NodeVector pending = null;
                        while (current != null) {
                            if (current instanceof FocusTarget) {
                                // A true result ends the search for this attached node only; the
                                // outer loop still goes on to the next one. A false result falls
                                // through to the next pending delegate.
                                if (((FocusTarget) current).requestFocus(7)) {
                                    break search;
                                }
                            } else if ((current.kinds & 0x400) != 0 && current instanceof NodeDelegator) {
                                ModifierNode delegate = ((NodeDelegator) current).delegate;
                                int j = 0;
                                for (; delegate != null; delegate = delegate.child) {
                                    if ((delegate.kinds & 0x400) != 0) {
                                        // A single matching delegate is followed directly. A
                                        // second match moves the first match, and every later one,
                                        // into pending.
                                        if (++j == 1) {
                                            current = delegate;
                                        } else {
                                            if (pending == null) {
                                                pending = new NodeVector(new ModifierNode[16]);
                                            }
                                            if (current != null) {
                                                pending.add(current);
                                                current = null;
                                            }
                                            pending.add(delegate);
                                        }
                                    }
                                }
                                if (j == 1) {
                                    continue;
                                }
                            }
                            // Takes the next pending node. This is how the walk moves on when no
                            // delegate matched or a target refused.
                            current = NodeChildren.pop(pending);
                        }
                        break;
                    }
                }
            }
        }
    }
}
