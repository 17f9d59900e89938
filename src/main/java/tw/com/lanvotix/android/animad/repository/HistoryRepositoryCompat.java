/*
 * Loads the logged-in account's watch history page by page and flattens it into one list for
 * HistoryAdapter, where each month's TitleItem is followed by that month's AnimeItem rows, newest
 * month first. fetchData sends the request and reports PREPARING, PREPARED or FAILED through
 * LiveData. A non-empty response goes through parseJsonToTreeMap, which groups records by month,
 * and then flattenTreeMapToListData, which replaces the list on page 1 and appends to it on later
 * pages. page, noMoreData and initialized are shared by fetchData, clearData and the getters, and
 * an expanded-state array is kept alongside the list.
 */
package tw.com.lanvotix.android.animad.repository;

import android.content.Context;
import android.util.SparseBooleanArray;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import tw.com.lanvotix.android.account.BahamutAccount;
import tw.com.lanvotix.android.animad.HistoryAdapter;
import tw.com.lanvotix.android.animad.account.BahamutResponseHandler;
import tw.com.lanvotix.android.animad.data.HistoryData;
import tw.com.lanvotix.android.animad.status.RequestStatus;
import tw.com.lanvotix.android.api.RequestParams;

import unnamed.ComposeNodeSetter;

/**
 * 暫存觀看記錄資料，以及一些展開/收合狀態。
 */
@Deprecated
public class HistoryRepositoryCompat {
    private static volatile HistoryRepositoryCompat instance;

    private BahamutAccount bahamut;
    /**
     * Mixed TitleItem and AnimeItem objects in display order. The getter hands out this reference,
     * which is replaced rather than cleared on page 1 and on reset.
     */
    private List<HistoryAdapter.BaseItem> data;
    private MutableLiveData<RequestStatus> requestStatus;

    /**
     * Rebuilt only when page 1 is flattened; clearData leaves it as it is.
     */
    private SparseBooleanArray historyExpandedArray;
    private boolean initialized, noMoreData;
    /**
     * Number of the next page to request. It starts at 1 and goes up by one after each non-empty
     * response.
     */
    private int page;

    private HistoryRepositoryCompat(Context context) {
        bahamut = BahamutAccount.getInstance(context);
        data = new ArrayList<>();
        historyExpandedArray = new SparseBooleanArray();
        requestStatus = new MutableLiveData<>();
        noMoreData = false;
        page = 1;
    }

    public static HistoryRepositoryCompat getInstance(Context context) {
        if (instance == null) {
            synchronized (HistoryRepositoryCompat.class) {
                if (instance == null)
                    instance = new HistoryRepositoryCompat(context);
            }
        }
        return instance;
    }

    //檢查同樣的月份標題是否已經在資料中
    private boolean isDateTitleExist(HistoryAdapter.TitleItem item) {
        // Scans the whole list once for each month of a later page. The match is on title text, so
        // two Date keys that produce the same title count as one.
        for (HistoryAdapter.BaseItem adapterItem : data) {
            if (adapterItem instanceof HistoryAdapter.TitleItem
                    && ((HistoryAdapter.TitleItem) adapterItem).getTitle().equals(item.getTitle())) {
                return true;
            }
        }
        return false;
    }

    private String mapDateKeyToDateTitle(Date date) {
        // Calendar.MONTH is zero-based, so a date in March gives 2, and the added 1 turns it into
        // 3 before it is passed on with the year and the 年 and 月 characters.
        Calendar cl = Calendar.getInstance(Locale.TAIWAN);
        cl.setTime(date);
        int year = cl.get(Calendar.YEAR);
        int month = cl.get(Calendar.MONTH) + 1;
        return ComposeNodeSetter.buildDateTitle(new StringBuilder().append(year).append("年"), "月", month);
    }

    /*
        依月份將觀看記錄分組
         * 月份存在TitleItem，視為標題分格，永遠在前方
         * 該月的資訊則在AnimeItem
     */
    private void parseHistoryData(JsonArray array) {
        TreeMap<Date, List<List<HistoryData>>> monthlyWatchMap = parseJsonToTreeMap(array);
        flattenTreeMapToListData(monthlyWatchMap);
    }

    private void flattenTreeMapToListData(TreeMap<Date, List<List<HistoryData>>> monthlyWatchMap) {
        //第一頁就不用檢查資料與標題是否重複了
        if (page == 1) {
            historyExpandedArray = new SparseBooleanArray();
            data = new ArrayList<>();
            for (Map.Entry<Date, List<List<HistoryData>>> yearMonth : monthlyWatchMap.entrySet()) {
                String dateTitle = mapDateKeyToDateTitle(yearMonth.getKey());
                data.add(new HistoryAdapter.TitleItem(dateTitle));
                for (List<HistoryData> historyDataList : yearMonth.getValue()) {
                    data.add(new HistoryAdapter.AnimeItem(historyDataList));
                }
            }
        } else {
            for (Map.Entry<Date, List<List<HistoryData>>> yearMonth : monthlyWatchMap.entrySet()) {
                String dateTitle = mapDateKeyToDateTitle(yearMonth.getKey());
                HistoryAdapter.TitleItem item = new HistoryAdapter.TitleItem(dateTitle);
                // A later page can begin in the month the previous one ended in. For example, if
                // page 1 ended with March rows and page 2 starts with March, no second March title
                // is added and the new rows go to the end of the list, right after the March rows
                // from page 1.
                if (!isDateTitleExist(item)) {
                    data.add(item);
                }
                for (List<HistoryData> historyDataList : yearMonth.getValue()) {
                    data.add(new HistoryAdapter.AnimeItem(historyDataList));
                }
            }
        }
    }

    private TreeMap<Date, List<List<HistoryData>>> parseJsonToTreeMap(JsonArray array) {
        // Later months are larger Dates, so the reversed comparator puts them first.
        TreeMap<Date, List<List<HistoryData>>> monthlyWatchMap = new TreeMap<>(Comparator.reverseOrder()); //讓最新的資料在第一筆
        List<List<HistoryData>> monthlyWatchList = new ArrayList<>();
        Date dateKey = null;
        // Each element becomes one group: its own record first, then one record for each item in
        // its "history" array.
        for (JsonElement element : array) { //從歷史紀錄裡面一筆一筆來
            List<HistoryData> generatedMonthWatchRecordData = new ArrayList<>();
            JsonObject jsonObject = element.getAsJsonObject();
            HistoryData historyData = new HistoryData(jsonObject); //先把這筆資訊本身抓出丟進去
            generatedMonthWatchRecordData.add(historyData);

            Date historyDataDate;
            // A pattern of year and month only is used, so records from the same month parse to
            // equal Date keys.
            DateFormat dbDeviceFormat = new SimpleDateFormat("yyyy-MM", Locale.TAIWAN);
            try {
                historyDataDate = dbDeviceFormat.parse(historyData.watchDate);
            } catch (ParseException e) {
                // A record whose watchDate does not parse is dropped together with its nested
                // history before any of it reaches the map.
                continue;
            }

            //這筆資料中的所有歷史紀錄
            JsonArray historyArray = jsonObject.get("history").getAsJsonArray();
            for (JsonElement childElement : historyArray) {
                JsonObject childObject = childElement.getAsJsonObject();
                HistoryData generatedDayWatchRecordData = new HistoryData(childObject); //塞每一筆歷史紀錄資料
                generatedMonthWatchRecordData.add(generatedDayWatchRecordData);
            }

            // Grouping follows input order. Consecutive records of the same month share one list,
            // and a new list starts whenever the month differs from the previous record's month.
            if (dateKey == null || dateKey.compareTo(historyDataDate) != 0) { //換月了
                dateKey = historyDataDate;
                monthlyWatchList = new ArrayList<>(); //新的月份用新的清單
            }

            monthlyWatchList.add(generatedMonthWatchRecordData);
            // While the month stays the same, this stores the same list object again under the
            // same key, so the map points at the list that is being filled.
            monthlyWatchMap.put(dateKey, monthlyWatchList);
        }
        return monthlyWatchMap;
    }

    /**
     * Resets paging and the list but not requestStatus or the expanded states. The next fetchData
     * then asks for page 1.
     */
    public void clearData() {
        data = new ArrayList<>();
        initialized = false;
        noMoreData = false;
        page = 1;
    }

    /**
     * Does nothing when the account is not logged in. With clean it first resets the same fields
     * as clearData, and once noMoreData is set it sends no request. LiveData.setValue must run on
     * the main thread, so this method has to be called there.
     */
    public void fetchData(boolean clean) {
        if (bahamut.isLogged()) {
            if (clean) {
                data = new ArrayList<>();
                initialized = false;
                noMoreData = false;
                page = 1;
            }

            if (!noMoreData) {
                RequestParams params = new RequestParams();
                params.put("page", page);

                requestStatus.setValue(RequestStatus.PREPARING);

                bahamut.get("https://api.service.example/anime/v3/history.php", params, new BahamutResponseHandler() {
                    @Override
                    public void onSuccess(JsonObject result) {
                        if (result.has("history") && !result.get("history").isJsonNull()) {
                            JsonArray history = result.get("history").getAsJsonArray();
                            if (!history.isEmpty()) {
                                // Parsing runs before page++, so flattenTreeMapToListData still
                                // sees this request's page number and takes the replace branch for
                                // page 1.
                                parseHistoryData(history);
                                initialized = true;
                                page++;
                                requestStatus.setValue(RequestStatus.PREPARED);
                            } else { //no more data
                                noMoreData = true;
                                initialized = true;
                                requestStatus.setValue(RequestStatus.PREPARED);
                            }
                        } else {
                            // A response whose history field is missing or null counts as a
                            // failure and leaves page and the flags unchanged.
                            requestStatus.setValue(RequestStatus.FAILED);
                        }
                    }

                    @Override
                    public void onError(int statusCode, String errorMessage) {
                        requestStatus.setValue(RequestStatus.FAILED);
                    }
                });
            }
        }
    }

    public int getCurrentPage() {
        return page;
    }

    public List<HistoryAdapter.BaseItem> getHistoryData() {
        return data;
    }

    public SparseBooleanArray getHistoryExpandedState() {
        return historyExpandedArray;
    }

    public LiveData<RequestStatus> getRequestStatusLiveData() {
        return requestStatus;
    }

    public boolean hasNoMoreData() {
        return noMoreData;
    }

    public boolean isInitialized() {
        return initialized;
    }
}
