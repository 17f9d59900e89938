/*
 * A refresh task that, when run, restarts the material pull-to-refresh header's animation using
 * the header's own `k` field.
 */
package unnamed;

import in.srain.cube.views.ptr.header.MaterialHeader;

public final class HeaderRefreshTask extends RefreshTask {
    public final MaterialHeader header;

    public HeaderRefreshTask(MaterialHeader materialHeader) {
        super();
        this.header = materialHeader;
    }

    @Override
    public final void run() {
        MaterialHeader materialHeader = this.header;
        materialHeader.startAnimation(materialHeader.k);
    }
}
