/*
 * Fixed filter tag labels for anime browsing, kept as three lists picked by the index constants
 * below; each list starts with the all-items label at position zero.
 */
package tw.com.lanvotix.android.animad.data

object AnimeTags {
    /**
     * Indexes into defaultAnimeTags, so these values must match the order of the lists below.
     */
    const val Genre = 0
    const val Category = 1
    const val Target = 2

    /**
     * 0: Genre 題材分類
     * 1: Category 作品分類
     * 2: Target 播映分級
     */
    val defaultAnimeTags = listOf(
        listOf(
            "全部", "動作", "冒險", "奇幻", "異世界", "魔法", "超能力", "科幻", "機甲", "校園",
            "搞笑", "戀愛", "日常", "青春", "勵志", "溫馨", "悠閒", "料理",
            "親情", "感人", "運動", "競技", "偶像", "音樂", "職場",
            "推理", "懸疑", "燒腦", "時間穿越", "歷史", "戰爭", "血腥暴力", "靈異神怪",
            "黑暗", "特攝", "BL", "GL",
        ),
        listOf(
            "全部", "電影", "OVA", "雙語", "泡麵番", "真人演出"
        ),
        listOf(
            "全部", "闔家觀賞", "年齡限制", "付費會員"
        )
    )
}
