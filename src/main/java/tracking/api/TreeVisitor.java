/*
 * Declares four callbacks, each receiving one node of type Node.
 */
package tracking.api;

import android.support.annotation.Keep;

@Keep
public interface TreeVisitor<Node> {

    void onEnter(Node node);

    void onExit(Node node);

    void onLeaf(Node node);

    void onSkip(Node node);

}
