/*
 * Turns a playback-detail JSON response into a PlaybackDetailScreenDataModel.
 * parsePlaybackDetailJsonToModel reads the top-level "video" and "anime" objects and the top-level
 * "relatedAnime" array. Required fields are read directly, so a missing or wrongly typed one
 * throws, while optional fields fall back to 0, "" or false. Related entries go through
 * parseRelatedAnime, and a related entry or episode that fails to parse is dropped instead of
 * failing the whole screen. mapRatingToLabel turns the numeric rating into its label.
 */
package tw.com.lanvotix.android.animad.tv.model.parser.screen

import com.google.gson.JsonObject

import tw.com.lanvotix.android.animad.tv.model.datamodel.anime.AnimeDataModel
import tw.com.lanvotix.android.animad.tv.model.datamodel.anime.HighlightTagDataModel
import tw.com.lanvotix.android.animad.tv.model.datamodel.screen.EpisodeDataModel
import tw.com.lanvotix.android.animad.tv.model.datamodel.screen.PlaybackDetailScreenDataModel
import tw.com.lanvotix.android.animad.tv.model.datamodel.screen.WatchingPermissionDataModel

/**
 * 將分級數值轉換為分級名稱，未知數值回傳空字串。
 */
internal fun mapRatingToLabel(rating: Int): String = when (rating) {
    // Ratings 1 to 4 each get their own label, 5 and 6 share one label, and any other value, such
    // as 0 or 7, gives "".
    1 -> "普遍級"
    2 -> "保護級"
    3 -> "輔12級"
    4 -> "輔15級"
    5, 6 -> "限制級"
    else -> ""
}

/**
 * 將 JsonObject 轉換為 PlaybackDetailScreenDataModel。
 * 子物件的解析直接使用 .get() 或 .has() 進行動態存取。
 */
fun parsePlaybackDetailJsonToModel(json: JsonObject): PlaybackDetailScreenDataModel {
    // Both blocks are required, and nothing below checks whether either one is missing.
    val videoJson = json.getAsJsonObject("video")
    val animeJson = json.getAsJsonObject("anime")

    // 1. 解析 video 區塊
    val videoSn = videoJson.get("videoSn").asLong
    // These two ids are read from the anime block, not the video block.
    val animeSn = animeJson.get("animeSn").asLong
    val acgSn = animeJson.get("acgSn").asLong
    // The video title becomes the screen model's episode field, while the anime title becomes its
    // title.
    val title = videoJson.get("title").asString
    // The raw number is kept as ratingIndex, and it is also mapped to a label.
    val rating = videoJson.get("rating").asInt
    val ratingLabel = mapRatingToLabel(rating)
    // The has-and-not-null guard is needed because calling asString on a JSON null throws. Absent
    // and null both give "".
    val ratingDesc =
        if (videoJson.has("ratingDesc") && !videoJson.get("ratingDesc").isJsonNull)
            videoJson.get("ratingDesc").asString
        else ""
    val upTime = videoJson.get("upTime").asString
    // This field is required, unlike prevVideoSn. The model's hasNextEpisode is true only when
    // this value is above 0.
    val nextVideoSn = videoJson.get("nextVideoSn").asLong
    // An absent or null value becomes 0L.
    val prevVideoSn =
        if (videoJson.has("prevVideoSn") && !videoJson.get("prevVideoSn").isJsonNull)
            videoJson.get("prevVideoSn").asLong
        else 0L
    // This is true only when the key is present, not null, and true.
    val requestParentPassword =
        videoJson.has("requestParentPassword") && !videoJson.get("requestParentPassword").isJsonNull &&
            videoJson.get("requestParentPassword").asBoolean

    // 2. 解析 watchingPermission
    val watchingPermission: WatchingPermissionDataModel = if (
        videoJson.has("watchingPermission") && videoJson.get("watchingPermission").isJsonObject
    ) {
        // code and message are read only when pass is false. For example, {"pass":true,"code":5}
        // still yields (true, 0, "").
        val wpJson = videoJson.getAsJsonObject("watchingPermission")
        val pass = wpJson.get("pass").asBoolean
        val code = if (!pass && wpJson.has("code") && !wpJson.get("code").isJsonNull)
            wpJson.get("code").asInt else 0
        val message = if (!pass && wpJson.has("message") && !wpJson.get("message").isJsonNull)
            wpJson.get("message").asString else ""
        WatchingPermissionDataModel(pass, code, message)
    } else {
        // Used when the key is absent or its value is not a JSON object.
        WatchingPermissionDataModel()
    }

    // 3. 解析 anime 區塊其他欄位
    val animeTitle = animeJson.get("title").asString
    val animeCover = animeJson.get("cover").asString
    // The poster and background both use the anime cover URL.
    val videoCover = animeCover
    val animeContent = animeJson.get("contentHtml").asString
    val score = animeJson.get("score").asFloat
    // reviewCount feeds the model's scoreCount.
    val videoCount = animeJson.get("reviewCount").asInt
    // Only an explicit JSON null falls back to 0; the key itself must be present.
    val popular = if (!animeJson.get("popular").isJsonNull) animeJson.get("popular").asInt else 0
    val favorite = animeJson.get("favorite").asBoolean

    // 4. 解析 tags
    val tags: List<String> = if (animeJson.has("tags") && animeJson.get("tags").isJsonArray) {
        val arr = animeJson.getAsJsonArray("tags")
        val tagList = mutableListOf<String>()
        for (elem in arr) {
            tagList.add(elem.asString)
        }
        tagList
    } else {
        emptyList()
    }

    // 5. 解析 relatedAnime (List<AnimeDataModel>)，無法解析的項目略過
    val relatedAnime: List<AnimeDataModel> = if (json.has("relatedAnime") && json.get("relatedAnime").isJsonArray) {
        val arr = json.getAsJsonArray("relatedAnime")
        val relList = mutableListOf<AnimeDataModel>()
        for (elem in arr) {
            // Any element that is not an object, or that lacks a required field such as title or
            // cover, is skipped. The result can therefore be shorter than the array.
            try {
                val relObj = elem.asJsonObject
                relList.add(parseRelatedAnime(relObj))
            } catch (e: Throwable) {
            }
        }
        relList
    } else {
        emptyList()
    }

    // 6. 解析 episodes，無法解析的集數略過
    val episodes: Map<Int, List<EpisodeDataModel>> = if (
        animeJson.has("episodes") && animeJson.get("episodes").isJsonObject
    ) {
        val epsObj = animeJson.getAsJsonObject("episodes")
        val outerMap = mutableMapOf<Int, List<EpisodeDataModel>>()
        for (entry in epsObj.entrySet()) {
            // Keys that are not integers are ignored. For example, "2" becomes season 2 and "abc"
            // is skipped.
            val seasonIndex = entry.key.toIntOrNull() ?: continue
            // This is outside the try, so a season value that is not an array makes the whole
            // parse throw.
            val innerArr = entry.value.asJsonArray
            val epList = mutableListOf<EpisodeDataModel>()
            for (epJsonElem in innerArr) {
                // An episode missing episode, videoSn or state is dropped. Its season is still
                // recorded, possibly with an empty list.
                try {
                    val epObj = epJsonElem.asJsonObject
                    val ep = epObj.get("episode").asString
                    val vs = epObj.get("videoSn").asLong
                    val st = epObj.get("state").asInt
                    epList.add(EpisodeDataModel(ep, vs, st))
                } catch (e: Throwable) {
                }
            }
            // Keys that parse to the same number overwrite each other. For example, "1" and "01"
            // both land in season 1, and the later entry wins.
            outerMap[seasonIndex] = epList
        }
        outerMap
    } else {
        emptyMap()
    }

    // 7. 組裝最終的 PlaybackDetailScreenDataModel
    return PlaybackDetailScreenDataModel(
        title = animeTitle,
        episode = title,
        ratingIndex = rating,
        contentRating = ratingLabel,
        ratingDescription = ratingDesc,
        releaseDate = upTime,
        viewCount = popular,
        score = score,
        scoreCount = videoCount,
        posterImageUrl = animeCover,
        backgroundImageUrl = videoCover,
        isFavorite = favorite,
        hasNextEpisode = nextVideoSn > 0,
        prevVideoSn = prevVideoSn,
        nextVideoSn = nextVideoSn,
        tags = tags,
        summary = animeContent,
        relatedAnimes = relatedAnime,
        acgSn = acgSn,
        animeSn = animeSn,
        videoSn = videoSn,
        episodes = episodes,
        requestParentPassword = requestParentPassword,
        watchingPermission = watchingPermission
    )
}

/**
 * 將 related 動畫物件解析為 AnimeDataModel。
 */
private fun parseRelatedAnime(relObj: JsonObject): AnimeDataModel {
    // The camelCase key is checked before the snake_case key. A present but null value is not
    // skipped here, unlike videoSn.
    val acgSn = when {
        relObj.has("acgSn") -> relObj.get("acgSn").asLong
        relObj.has("acg_sn") -> relObj.get("acg_sn").asLong
        else -> 0L
    }
    val animeSn = when {
        relObj.has("animeSn") -> relObj.get("animeSn").asLong
        relObj.has("anime_sn") -> relObj.get("anime_sn").asLong
        else -> 0L
    }
    // A null value falls through to the next key. For example, {"videoSn":null,"video_sn":42}
    // yields 42.
    val videoSn = when {
        relObj.has("videoSn") && !relObj.get("videoSn").isJsonNull -> relObj.get("videoSn").asLong
        relObj.has("video_sn") && !relObj.get("video_sn").isJsonNull -> relObj.get("video_sn").asLong
        else -> 0L
    }
    // title and cover are required. If either is missing, the throw makes the caller skip this
    // entry.
    val title = relObj.get("title").asString
    val videoCover = relObj.get("cover").asString
    val videoInfo =
        if (relObj.has("info") && !relObj.get("info").isJsonNull)
            relObj.get("info").asString
        else ""
    val popular = if (relObj.has("popular") && !relObj.get("popular").isJsonNull)
        relObj.get("popular").asInt
    else 0
    val favorite = (relObj.has("favorite") && !relObj.get("favorite").isJsonNull &&
        relObj.get("favorite").asBoolean)
    // dcC1 and dcC2 each default to 0 when absent or null.
    val dcC1 = if (relObj.has("dcC1") && !relObj.get("dcC1").isJsonNull)
        relObj.get("dcC1").asInt
    else 0
    val dcC2 = if (relObj.has("dcC2") && !relObj.get("dcC2").isJsonNull)
        relObj.get("dcC2").asInt
    else 0

    // A non-null value that is not an object fails the cast, so the caller drops the entry.
    val highlightTagObj =
        if (relObj.has("highlightTag") && !relObj.get("highlightTag").isJsonNull)
            relObj.getAsJsonObject("highlightTag")
        else null
    val highlightTag = if (highlightTagObj != null) {
        // flag is read from the related object itself, not from highlightTag.
        HighlightTagDataModel(
            bilingual = (highlightTagObj.has("bilingual") && !highlightTagObj.get("bilingual").isJsonNull &&
                highlightTagObj.get("bilingual").asBoolean),
            flag =
                if (relObj.has("flag") && !relObj.get("flag").isJsonNull)
                    relObj.get("flag").asInt
                else 0,
            edition =
                if (highlightTagObj.has("edition") && !highlightTagObj.get("edition").isJsonNull)
                    highlightTagObj.get("edition").asString
                else "",
            vipTime =
                if (highlightTagObj.has("vipTime") && !highlightTagObj.get("vipTime").isJsonNull)
                    highlightTagObj.get("vipTime").asString
                else ""
        )
    } else {
        // Used when highlightTag is absent or null.
        HighlightTagDataModel()
    }

    return AnimeDataModel(
        acgSn = acgSn,
        animeSn = animeSn,
        videoSn = videoSn,
        title = title,
        dcC1 = dcC1,
        dcC2 = dcC2,
        favorite = favorite,
        cover = videoCover,
        info = videoInfo,
        popular = popular,
        highlightTag = highlightTag
    )
}
