/*
 * Holds a named array of path segments and updates it either by replacing it with a copy or by
 * overwriting the existing segments in place.
 */
package unnamed;

public abstract class VectorPathHolder extends ScrollCapability {
    public PathSegment[] pathData;
    public int flags = 0;
    public String pathName;

    public VectorPathHolder() {
        this.pathData = null;
    }

    public PathSegment[] getPathData() {
        return this.pathData;
    }

    public String getPathName() {
        return this.pathName;
    }

    public void setPathData(PathSegment[] pathDataToBeCopied) {
        // When arraysEqual reports a match, the existing segment objects are reused. The loop
        // indexes them by the incoming lengths, so each current segment needs at least as many
        // params as its counterpart.
        if (!Preconditions.arraysEqual(this.pathData, pathDataToBeCopied)) {
            this.pathData = Preconditions.copyOf(pathDataToBeCopied);
            return;
        }
        PathSegment[] pathSegmentArr = this.pathData;
        for (int i = 0; i < pathDataToBeCopied.length; i++) {
            pathSegmentArr[i].type = pathDataToBeCopied[i].type;
            int i2 = 0;
            while (true) {
                float[] fArr = pathDataToBeCopied[i].params;
                if (i2 < fArr.length) {
                    pathSegmentArr[i].params[i2] = fArr[i2];
                    i2++;
                } else {
                    break;
                }
            }
        }
    }

    public VectorPathHolder(VectorPathHolder copy) {
        this.pathData = null;
        this.pathName = copy.pathName;
        this.pathData = Preconditions.copyOf(copy.pathData);
    }
}
