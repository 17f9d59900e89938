@file:JvmName("ScreenDataMapperImplKt")

package tw.com.lanvotix.android.animad.mapping.mapper.datatoui.screen

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Comparator
import java.util.Date
import java.util.Locale
import java.util.TreeMap

import tw.com.lanvotix.android.animad.domain.model.anime.HistoryAnimeDataModel
import tw.com.lanvotix.android.animad.mapping.function.anime.toUiModel
import tw.com.lanvotix.android.animad.model.ui.screen.HistoryScreenModel

/** Flatten history anime map to list format data, each history group preceded by its group title data */
private fun flattenHistoryTreeMapToListData(historyMap: TreeMap<Date, List<HistoryAnimeDataModel>>): List<HistoryScreenModel> {

    val flattenList = mutableListOf<HistoryScreenModel>()

    // Iterates in the map's reverse date order, so newer months come first. Every group holds at
    // least one entry, and empty input gives an empty list.
    for ((key: Date, value: List<HistoryAnimeDataModel>) in historyMap) {

        //Add group major title
        val groupTitle: String = mapHistoryDateKeyToDateTitle(key)
        flattenList.add(HistoryScreenModel.GroupTitle(groupTitle))

        //Add anime history data
        val animes = value.map { animeData ->
            HistoryScreenModel.AnimeHistory(animeData.toUiModel())
        }
        flattenList.addAll(animes)
    }

    return flattenList
}

/** Create history group title from map Date key */
private fun mapHistoryDateKeyToDateTitle(date: Date): String {

    // Uses the default time zone, as the SimpleDateFormat that produced the key does, so year and
    // month read back as parsed.
    val calendar = Calendar.getInstance(Locale.TAIWAN).apply {
        time = date
    }

    // Calendar.MONTH is zero-based, hence the +1. A May key gives "<year>年5月", with no zero
    // padding.
    val dateDisplay = Pair(
        first = calendar.get(Calendar.YEAR),
        second = calendar.get(Calendar.MONTH) + 1
    )

    return "${dateDisplay.first}年${dateDisplay.second}月"
}

/** Map animes data into history screen data model */
fun mapToHistoryScreenModel(animes: List<HistoryAnimeDataModel>): List<HistoryScreenModel> {

    //Group animes into map by month
    val animeMap: TreeMap<Date, List<HistoryAnimeDataModel>> = parseJsonToTreeMap(animes)

    //Flatten map to list data
    return flattenHistoryTreeMapToListData(animeMap)
}

/** Group history anime data with date by Year-Month format */
private fun parseJsonToTreeMap(model: List<HistoryAnimeDataModel>): TreeMap<Date, List<HistoryAnimeDataModel>> {

    //Declare empty map, newest month first
    val animeHistoryMap = TreeMap<Date, List<HistoryAnimeDataModel>>(Comparator.reverseOrder())

    //Declare temporary variable
    var previousDate: Date? = null
    // Runs are built from adjacent entries only. Input should already be ordered so each month's
    // entries sit together.
    var animeList: MutableList<HistoryAnimeDataModel> = mutableListOf()

    //Classify anime into empty map
    for (animeHistoryData: HistoryAnimeDataModel in model) {

        //Pre-parse string to compare months
        val dateFormat = SimpleDateFormat("yyyy-MM", Locale.TAIWAN)

        //Try to parse history watch time to Date object
        val parsedDate: Date = try {
            // Only the leading "yyyy-MM" is read and trailing text is ignored. Every day of a
            // month parses to that month's first day at midnight, so they share one key.
            dateFormat.parse(animeHistoryData.watchTime)
        } catch (error: ParseException) {
            // An entry whose watch time can't be parsed is dropped without error.
            continue
        }

        //If current Date is new -> start a new list
        if (previousDate == null || previousDate.compareTo(parsedDate) != 0) {
            // A fresh list keeps the previous month's list, already stored in the map, from being
            // changed.
            animeList = mutableListOf()
            previousDate = parsedDate
        }

        //Add anime to the list
        animeList.add(animeHistoryData)

        //Put list into TreeMap under its date
        animeHistoryMap[parsedDate] = animeList
    }

    return animeHistoryMap
}
