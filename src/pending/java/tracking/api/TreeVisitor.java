package tracking.api;

import android.support.annotation.au_2;

@au_2
public interface TreeVisitor<Node> {

    void onEnter(Node node);

    void onExit(Node node);

    void onLeaf(Node node);

    void onSkip(Node node);

}
