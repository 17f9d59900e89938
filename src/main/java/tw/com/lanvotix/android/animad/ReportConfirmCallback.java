/*
 * Dialog callback that, on confirm, runs either the report action or the block action of
 * DanmakuReportFragment for one stored danmaku entry.
 */
package tw.com.lanvotix.android.animad;

import tw.com.lanvotix.android.animad.data.DanmakuData;

public final class ReportConfirmCallback implements DanmakuReportFragment.DialogCallback {
    public final DanmakuReportFragment fragment;
    public final DanmakuData data;
    public final int kind;

    public ReportConfirmCallback(DanmakuReportFragment fragment, DanmakuData data, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.data = data;
    }

    public final void onConfirm() {
        // Kind 0 reports the entry and any other kind blocks it; both calls pass the same fragment
        // and data given to the constructor.
        switch (kind) {
            case 0:
                DanmakuReportFragment.onReportConfirmed(fragment, data);
                break;
            default:
                DanmakuReportFragment.onBlockConfirmed(fragment, data);
        }
    }
}
