/*
 * Adjusts two named specs inherited from the superclass so that both bind to the same view id, the
 * bottom one with offsetRatio 1.0.
 */
package unnamed;

public class OverviewRowStyles extends GridPositionAligner {
    public OverviewRowStyles() {
        ((GridItemSpec) findSpec("overviewRowTop")).viewId = 2131427805;
        GridItemSpec gridItemSpec = (GridItemSpec) findSpec("overviewRowBottom");
        gridItemSpec.viewId = 2131427805;
        gridItemSpec.offsetRatio = 1.0F;
    }
}
