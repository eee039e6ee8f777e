package bd.gov.bpdb.bidyutsheba.ui.screens;

import N4.a_2;

import t0.X_2;

public final class MainScreenStateAction implements a_2 {
    public final int kind;
    public final X_2 $replyInput;
    public final X_2 replyState;

    public MainScreenStateAction(X_2 replyInput, X_2 replyState, int kind) {
        this.kind = kind;
        this.$replyInput = replyInput;
        this.replyState = replyState;
    }

    @Override
    public final Object invoke() {
        // Both branches take the two holders in the same order. kind only chooses resetReplyState
        // (0) or clearReplyInput (any other).
        switch (this.kind) {
            case 0:
                return MainScreensKt.resetReplyState(this.$replyInput, this.replyState);
            default:
                return MainScreensKt.clearReplyInput(this.$replyInput, this.replyState);
        }
    }
}
