/*
 * A Runnable that, when run, acts on a party activity object: it either requests party info or
 * shows the reconnect dialog for a disconnect or for a connecting state, chosen by an integer task
 * type.
 */
package tw.com.lanvotix.android.animad.party.ui;

public final class PartyActivityTask implements Runnable {
    public final int taskType;
    public final PartyActivity$3 activity;
    public PartyActivityTask(PartyActivity$3 partyPartyActivity$3, int i) {
        this.taskType = i;
        this.activity = partyPartyActivity$3;
    }

    @Override
    public final void run() {
        switch (taskType) {
            case 0:
                PartyActivity$3.callRequestPartyInfo(activity);
                break;
            case 1:
                PartyActivity$3.callReconnectDialogOnDisconnect(activity);
                break;
            // Type 2 and above, and also negative values, all show the connecting dialog.
            default:
                PartyActivity$3.callReconnectDialogOnConnecting(activity);
        }

    }
}
