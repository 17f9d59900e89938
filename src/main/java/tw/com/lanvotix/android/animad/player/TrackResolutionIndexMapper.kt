/*
 * Maps track indices between the order a source lists its variants and the same variants sorted by
 * height. Either constructor reads the heights, from a media3 TrackGroup or from parsed M3U8
 * playlist entries, and keeps them in source order next to an ascending copy. The two getMapped
 * methods convert an index in one order to the other, and matches tells whether another group or
 * playlist has the same heights in the same order.
 */
package tw.com.lanvotix.android.animad.player

import androidx.media3.common.Format
import androidx.media3.common.TrackGroup

import com.iheartradio.m3u8.data.PlaylistData

class TrackResolutionIndexMapper {

    private lateinit var trackSelectorResolutionList: List<Int>
    private lateinit var sortedResolutionList: List<Int>

    constructor(trackGroup: TrackGroup) {
        buildTrackIndexList(trackGroup)
    }

    constructor(playlistDataList: List<PlaylistData>) {
        buildTrackIndexList(playlistDataList)
    }

    private fun buildResolutionList(resolutionList: List<Int>) {
        trackSelectorResolutionList = resolutionList
        sortedResolutionList = resolutionList.sorted()
    }

    private fun buildTrackIndexList(playlistDataList: List<PlaylistData>) {
        playlistDataList.map {
            it.streamInfo.resolution.height
        }.let {
            buildResolutionList(it)
        }
    }

    private fun buildTrackIndexList(trackGroup: TrackGroup) {
        (0 until trackGroup.length).map {
            trackGroup.getFormat(it).height
        }.let {
            buildResolutionList(it)
        }
    }

    /**
     * Example: heights [720, 360, 1080] sort to [360, 720, 1080], so track 0 (720) maps to sorted
     * index 1, and sorted index 2 (1080) maps back to track 2. indexOf returns the first equal
     * height, so tracks sharing a height map to one index, and an out-of-range index throws.
     */
    fun getMappedSortTrackIndex(trackIndex: Int) =
        sortedResolutionList.indexOf(trackSelectorResolutionList[trackIndex])

    fun getMappedTrackIndex(sortedTrackIndex: Int) =
        trackSelectorResolutionList.indexOf(sortedResolutionList[sortedTrackIndex])

    /**
     * True only for the same count and the same height at each position; an empty playlist matches
     * an empty source.
     */
    fun matches(playlistDataList: List<PlaylistData>): Boolean {
        if (trackSelectorResolutionList.size != playlistDataList.size) {
            return false
        }
        for (i in playlistDataList.indices) {
            if (trackSelectorResolutionList[i] != playlistDataList[i].streamInfo.resolution.height) {
                return false
            }
        }
        return true
    }

    /**
     * Builds a new group ordered by ascending height without reading or changing this mapper's
     * lists; equal heights keep their relative order.
     */
    fun sortTrackGroups(trackGroup: TrackGroup): TrackGroup {
        val sortedFormats = (0 until trackGroup.length)
            .map { trackGroup.getFormat(it) }
            .sortedBy { it.height }
            .toTypedArray()
        return TrackGroup(*sortedFormats)
    }

    fun matches(trackGroup: TrackGroup): Boolean {
        if (trackSelectorResolutionList.size != trackGroup.length) {
            return false
        }
        for (i in 0 until trackGroup.length) {
            if (trackSelectorResolutionList[i] != trackGroup.getFormat(i).height) {
                return false
            }
        }
        return true
    }
}
